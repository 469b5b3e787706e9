package app.input

class InputBindingStore
