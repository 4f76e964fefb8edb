// Stand-in for a full screen ad of Google's ad SDK. No ad network is rebuilt here, so no ad ever
// loads: isLoaded() answers false and the app goes on as it does without an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
