/*
 * Gives app.http.Response the shorter name ApiResponse. Both names refer to the same type.
 */
package app.api

typealias ApiResponse = app.http.Response
