package app.status;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.jaltenor.shivay.VideoViewActivity;

import c.c.b.a.a.d_2;
import c.c.b.a.a.r.j;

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
            activity.adLayout.addView(nativeAdLayout);
            holder.nativeAd = new NativeAd(activity, adSettings.preferences.getString("fbnative", ""));
            holder.nativeAd.setAdListener(new NativeAdLoadListener(holder, nativeAdLayout));
            holder.nativeAd.loadAd();
        } else if (adSettings.getAdNetwork().equals("0")) {
            holder.adLoader = new j(activity, adSettings.preferences.getString("admobnative", ""),
                    new UnifiedAdCallback(holder), new GoogleNativeAdListener(holder));
            holder.adLoader.a(new d_2.a_2().a());
        }
    }
}
