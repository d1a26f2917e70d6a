/*
 * Ad service that never has an interstitial loaded and shows nothing.
 */
package com.norlelio.wordwash.ad

class EmptyAdService : AdService {
    override fun isInterstitialLoaded(): Boolean {
        return false
    }

    override fun showInterstitial() {
    }
}
