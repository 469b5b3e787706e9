package app.viewmodel

/**
 * Monitor object for synchronized blocks.
 */
class LockObject
