// Stand-in for the Facebook Audience Network SDK. There is no ad server here: a load always ends
// in the listener's onError (no fill), and nothing is shown.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static boolean initialized;

    public static void initialize(Context context) {
        // Only records the call; the SDK starts its own setup here.
        initialized = true;
    }
}
