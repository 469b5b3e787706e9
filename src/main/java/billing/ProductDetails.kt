/*
 * Alias that lets this package name the billing library's ProductDetails by its short name.
 */
package billing

typealias ProductDetails = com.android.billingclient.api.ProductDetails
