// Stand-in for the Facebook Audience Network SDK. There is no ad server here: a load always ends
// in the listener's onError (no fill), and nothing is shown.
package com.facebook.ads;

public enum AdSize {
    /**
     * Only one size here, unlike the SDK, which offers several banner and rectangle sizes.
     */
    BANNER_HEIGHT_50
}
