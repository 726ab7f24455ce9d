// Stand-in for the Facebook Audience Network SDK. There is no ad server here: a load always ends
// in the listener's onError (no fill), and nothing is shown.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdIconView extends FrameLayout {
    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
