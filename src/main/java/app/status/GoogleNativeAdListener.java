/*
 * An ad listener that only logs load failures with their error code; the holder passed to the
 * constructor is not kept.
 */
package app.status;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class GoogleNativeAdListener extends AdListener {

    public GoogleNativeAdListener(NativeAdHolder holder) {
    }

    @Override
    public void onAdFailedToLoad(int i) {
        Log.e("Google Native Ad Fail", "onUnifiedNativeAdFail: "+i);
    }
}
