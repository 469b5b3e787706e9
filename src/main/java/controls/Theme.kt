package controls

typealias Theme = app.theme.ColorScheme
