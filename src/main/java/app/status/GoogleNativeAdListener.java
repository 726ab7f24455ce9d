package app.status;

import android.util.Log;

public class GoogleNativeAdListener extends c.c.b.a.a.b_2 {

    public GoogleNativeAdListener(NativeAdHolder holder) {
    }

    /**
     * Only logs the failure code. The holder passed to the constructor is not kept.
     */
    @Override
    public void c(int i) {
        Log.e("Google Native Ad Fail", "onUnifiedNativeAdFail: "+i);
    }
}
