/*
 * Interstitial ad operations that the game can call without knowing the platform.
 */
package com.norlelio.wordwash.ad;

public interface AdService {

    public void showInterstitial();

    public boolean isInterstitialLoaded();

}
