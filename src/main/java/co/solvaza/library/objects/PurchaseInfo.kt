/*
 * Gives the billing library's Purchase and SkuInfo shorter alias names.
 */
package co.solvaza.library.objects

import com.android.billingclient.api.Purchase

typealias PurchaseInfo = Purchase

typealias SkuDetail = SkuInfo
