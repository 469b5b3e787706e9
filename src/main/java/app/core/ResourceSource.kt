package app.core

/**
 * Something that owns resources to release.
 */
interface ResourceSource
