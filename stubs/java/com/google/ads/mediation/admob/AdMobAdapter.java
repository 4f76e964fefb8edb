// Stand-in for the AdMob mediation adapter class, which names where network extras go.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
