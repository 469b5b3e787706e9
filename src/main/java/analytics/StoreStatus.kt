/*
 * Three store status constants: SUCCESS, EMPTY and FAIL, compared by identity.
 */
package analytics

enum class StoreStatus { SUCCESS, EMPTY, FAIL }
