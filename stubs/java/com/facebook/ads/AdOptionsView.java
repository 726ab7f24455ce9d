// Stand-in for the Facebook Audience Network SDK. There is no ad server here: a load always ends
// in the listener's onError (no fill), and nothing is shown.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdOptionsView extends FrameLayout {
    /**
     * The ad and layout arguments are ignored, so no ad choices icon is drawn.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout layout) {
        super(context);
    }
}
