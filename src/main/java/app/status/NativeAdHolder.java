/*
 * Mutable state shared by the native ad callbacks: the activity used for inflating, the ad being
 * loaded, an ad loader and the inflated ad layout.
 */
package app.status;

import android.app.Activity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;

public class NativeAdHolder {
    public Activity activity;
    public NativeAd nativeAd;
    public AdLoader adLoader;

    public LinearLayout layout;


    public NativeAdHolder(@NonNull Activity activity) {

        this.activity = activity;
    }




}
