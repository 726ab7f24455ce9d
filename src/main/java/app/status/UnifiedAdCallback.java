package app.status;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The holder argument is not stored, and a loaded ad is not used.
 */
public class UnifiedAdCallback implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public UnifiedAdCallback(NativeAdHolder holder) {
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
    }
}
