// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the stand-in's loads never fail.
package com.google.android.gms.ads;

/**
 * Unlike the SDK's class, it carries no code or message.
 */
public class LoadAdError {
}
