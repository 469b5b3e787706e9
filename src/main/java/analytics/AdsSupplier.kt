/*
 * Enumerates the two ad networks, ADMOB and APPLOVIN, as plain constants.
 */
package analytics

enum class AdsSupplier { ADMOB, APPLOVIN }
