/*
 * Three category constants: DEFAULT, next to the subscription and in-app kinds.
 */
package analytics

enum class Category { DEFAULT, SUBSCRIPTION, IN_APP }
