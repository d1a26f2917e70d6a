/*
 * Starts the libGDX game on Android in immersive mode, with a wake lock and no status bar, and
 * acts as the game's AdService for interstitial ads. onCreate initializes the Mobile Ads SDK,
 * creates the interstitial, attaches its listener and asks for the first ad before the game
 * starts. Each load and show is posted to the UI thread. When an ad closes, the listener starts
 * the next load so another ad can be ready for a later showInterstitial call.
 */
package com.norlelio.wordwash.android;

import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.norlelio.wordwash.WordWash;
import com.norlelio.wordwash.ad.AdService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class AndroidLauncher extends AndroidApplication implements AdService {
    private InterstitialAd interstitialAd;
    private final String testAdId ="ca-app-pub-3940256099942544/1033173712";
    private final String basicInterstitialAdId ="ca-app-pub-0000000000000000/0000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MobileAds.initialize(this);

        // The ad object and its unit id must exist before preloadInterstitial runs, because a load
        // is skipped while interstitialAd is null.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(basicInterstitialAdId);
        // This is posted ahead of the first preload, so the listener is in place when that load
        // finishes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Log.i("WordWash", "Ad Closed");
                        // Closing uses up the shown ad, so a new request starts at once to get
                        // another ready for the next showInterstitial.
                        preloadInterstitial();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                        // Failures are only logged; the next load comes from onAdClosed or from
                        // isInterstitialLoaded.
                        Log.e("WordWash", "Ad failed to load with error code: " + errorCode);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.i("WordWash", "Ad left");
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.i("WordWash", "Ad Loaded");
                    }
                });
            }
        });

        preloadInterstitial();

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useImmersiveMode = true;
        config.useWakelock = true;
        config.hideStatusBar = true;
		// The launcher itself is passed to the game as its AdService, so game code reaches these
		// ads through showInterstitial and isInterstitialLoaded.
		initialize(new WordWash(false, Application.LOG_NONE, this), config);
	}

    /**
     * Builds a new default AdRequest on the UI thread each time it is called.
     */
    private void preloadInterstitial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }
            }
        });
    }

    private void displayInterstitial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no ad has finished loading, the call does nothing and raises no error.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    @Override
    public boolean isInterstitialLoaded() {
        // only starts a load; the loaded state is never reported back
        preloadInterstitial();
        return false;
    }

    @Override
    public void showInterstitial() {
        // Only delegates; the UI-thread posting and the loaded check are in displayInterstitial.
        displayInterstitial();
    }
}
