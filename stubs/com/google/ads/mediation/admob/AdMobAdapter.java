// Stand-in for the AdMob SDK's mediation adapter class, which no registry here serves: only its
// name is used, as the key of an ad request's extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
