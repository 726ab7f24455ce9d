// Stand-in for the Facebook Audience Network SDK. There is no ad server here: a load always ends
// in the listener's onError (no fill), and nothing is shown.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    /**
     * Public fields here; the SDK's AdError exposes getErrorCode and getErrorMessage instead.
     */
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
