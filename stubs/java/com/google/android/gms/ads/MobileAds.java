// Stand-in for Google's ad SDK start-up; no ad network is reached from here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
