// Stands in for Google Mobile Ads' AdMob adapter class (play-services-ads, not served): only a key for network extras
package com.google.ads.mediation.admob

class AdMobAdapter
