/*
 * A Runnable that picks the native ad network from AdSettings and starts a native ad load for the
 * player screen. It keeps the request objects in a NativeAdHolder built for that activity. For
 * Audience Network it adds an empty NativeAdLayout to the activity's adLayout at once and hands it
 * to NativeAdLoadListener. For AdMob it adds nothing itself and leaves the result to
 * UnifiedAdCallback and GoogleNativeAdListener.
 */
package app.status;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.jaltenor.shivay.VideoViewActivity;

/**
 * Loads the native ad of the chosen network into the player's ad area. Audience Network ("1")
 * uses the "fbnative" id, AdMob ("0") the "admobnative" id.
 */
public class DelayedAdLoader implements Runnable {
    public final VideoViewActivity activity;

    public DelayedAdLoader(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AdSettings adSettings = new AdSettings(activity);
        NativeAdHolder holder = new NativeAdHolder(activity);
        if (adSettings.getAdNetwork().equals("1")) {
            NativeAdLayout nativeAdLayout = new NativeAdLayout(activity);
            // The empty layout is added before loading, so the slot exists even if the ad never
            // arrives; the player test finds it with no children.
            activity.adLayout.addView(nativeAdLayout);
            holder.nativeAd = new NativeAd(activity, adSettings.preferences.getString("fbnative", ""));
            holder.nativeAd.setAdListener(new NativeAdLoadListener(holder, nativeAdLayout));
            holder.nativeAd.loadAd();
        } else if (adSettings.getAdNetwork().equals("0")) {
            holder.adLoader = new AdLoader.Builder(activity, adSettings.preferences.getString("admobnative", ""))
                    .forUnifiedNativeAd(new UnifiedAdCallback(holder))
                    .withAdListener(new GoogleNativeAdListener(holder))
                    .build();
            holder.adLoader.loadAd(new AdRequest.Builder().build());
        }
    }
}
