/*
 * Gives Gson a concrete List<Any> type that generic erasure would otherwise drop.
 */
package app.common

import com.google.gson.reflect.TypeToken

class ObjectListTypeToken : TypeToken<List<Any>>()
