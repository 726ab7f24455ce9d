// Stand-in for the Facebook Audience Network SDK. There is no ad server here: a load always ends
// in the listener's onError (no fill), and nothing is shown.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    public final String placementId;
    public NativeAdListener listener;
    public View registeredView;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            // onError runs synchronously before loadAd returns, unlike the real SDK, which reports
            // load results through the listener later.
            listener.onError(this, AdError.NO_FILL);
        }
    }

    // No ad is ever filled, so there is no ad text.
    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    /**
     * Only the view is kept, and no click or impression tracking is attached, unlike the real SDK.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
        registeredView = view;
    }

    public void unregisterView() {
        registeredView = null;
    }
}
