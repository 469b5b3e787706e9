package app.serialization

import kotlinx.serialization.json.Json

/**
 * The Json configuration a tree decoder or encoder works with.
 */
class JsonTree(val json: Json)
