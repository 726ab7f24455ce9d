/*
 * Renders a loaded native ad into the container it was given. When the loaded ad is the one stored
 * in the holder, it inflates the ad layout, appends it to the container and records it in the
 * holder. It then fills the text fields from the ad, adds the options view and registers the
 * layout for clicks. Errors are only logged, and the click, impression and media callbacks do
 * nothing.
 */
package app.status;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.jaltenor.shivay.R;

import java.util.ArrayList;

public class NativeAdLoadListener implements NativeAdListener{
    public final NativeAdHolder holder;
    public final NativeAdLayout layout;

    public NativeAdLoadListener(NativeAdHolder holder, NativeAdLayout layout) {
        this.holder=holder;
        this.layout=layout;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The identity check ignores callbacks for any ad other than the one held now, so an ad
        // that has since been replaced does not render.
        if(holder.nativeAd!=null&& holder.nativeAd==ad)
        {
            NativeAd nativeAd = holder.nativeAd;
            // Drops views registered earlier for this ad before the new layout is registered at
            // the end.
            nativeAd.unregisterView();
            LayoutInflater inflater = LayoutInflater.from(holder.activity);
            // Inflated without attaching, then added explicitly; each matching load appends
            // another ad view to the container.
            holder.layout = (LinearLayout) inflater.inflate(R.layout.ad_native_fb, layout, false);
            layout.addView(holder.layout);

            // The AdChoices container is looked up in this ad's holder.layout. removeAllViews
            // keeps repeated loads from stacking option icons.
            LinearLayout adChoicesContainer = holder.layout.findViewById(R.id.ad_choices_container);
            // The options view is built against the outer NativeAdLayout, not the inflated child
            // layout.
            AdOptionsView adOptionsView = new AdOptionsView(holder.activity, nativeAd, layout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            AdIconView nativeAdIcon = holder.layout.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = holder.layout.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = holder.layout.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = holder.layout.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = holder.layout.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = holder.layout.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = holder.layout.findViewById(R.id.native_ad_call_to_action);

            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
            // call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Only the title and the call-to-action button are clickable
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // The whole inflated layout is the registered ad view; media and icon views are passed
            // apart from the clickable list.
            nativeAd.registerViewForInteraction(holder.layout, nativeAdMedia, nativeAdIcon, clickableViews);
        }


    }
    @Override
    public void onAdClicked(Ad ad) {}
    @Override
    public void onLoggingImpression(Ad ad) {}

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("ErrorAd", "onError: "+adError.toString());
        Log.e("ErrorAdd", "onError: "+ad.toString());
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
