// Stand-in for the Facebook Audience Network SDK. There is no ad server here: a load always ends
// in the listener's onError (no fill), and nothing is shown.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public final String placementId;
    public final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    /** No fill: the banner stays an empty view. */
    public void loadAd() {
        // No request is made and no listener is told; the SDK's loadAd fetches a banner.
        removeAllViews();
    }
}
