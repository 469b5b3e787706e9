package app.scope

/**
 * Names the module a result source belongs to.
 */
class ModuleScope(val name: String)
