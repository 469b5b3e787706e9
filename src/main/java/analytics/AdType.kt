/*
 * The ad formats for which AdsConfigHolder looks up the mediation extras of a request.
 */
package analytics

enum class AdType { BANNER, NATIVE, INTER, REWARD, OPEN }
