/*
 * Robolectric tests for the home screen, the ad plumbing and the two server lists. A TestServer
 * created before each test serves status.json and video.json. Ad choices are written into the ads
 * preferences with setAd and read back by the screens, so the order of setAd calls and activity
 * launches within a test matters. The tests cover the banner and interstitial each network code
 * yields, the update dialog and the more-apps page. They also cover how interstitial closes open
 * the viewer and player, and how the player's native ads load and fill.
 */
package com.jaltenor.shivay;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.jaltenor.shivay.StatusImagesTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.status.AdSettings;
import app.status.NativeAdHolder;
import app.status.NativeAdLoadListener;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeAndAdsTest {
    TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // Two status entries and one video entry; the list tests wait for exactly two and one
        // bound rows.
        server.files.put("/status.json", "[{\"path\":\"a.png\"},{\"path\":\"b.png\"}]".getBytes());
        server.files.put("/video.json", "[{\"name\":\"One\",\"thumbnailUrl\":\"one.png\",\"url\":\"one.mp4\"}]".getBytes());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void setAd(String key, String value) {
        // commit writes synchronously, so an activity opened right after sees the new value.
        new AdSettings(RuntimeEnvironment.getApplication()).preferences.edit().putString(key, value).commit();
    }

    static MainActivity openHome() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static View bannerOf(MainActivity home) {
        LinearLayout container = home.findViewById(R.id.native_ad_container);
        // The banner, if any, is the container's first child; an empty container means no banner.
        return container.getChildCount() == 0 ? null : container.getChildAt(0);
    }

    @Test
    public void homeAsksStoragePermissionAndShowsTheBannerOfTheChosenNetwork() {
        MainActivity home = openHome();
        // The home screen's own prompt uses request code 1234 and asks only for the two storage
        // permissions, in this order.
        assertEquals(1234, shadowOf(home).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // With no stored network, the default "0" gives a Google AdView.
        assertTrue(bannerOf(home) instanceof com.google.android.gms.ads.AdView);

        setAd("adnetwork", "1");
        assertTrue(bannerOf(openHome()) instanceof AdView);
        setAd("adnetwork", "2");
        // An unknown network code, "2", leaves the banner container empty.
        assertNull(bannerOf(openHome()));
    }

    @Test
    public void newerStoreVersionShowsUpdateDialogWhoseButtonsOpenStoreOrDismiss() {
        StatusImagesTest.grantStorage();
        MainActivity home = openHome();
        // With equal versions the task's result produces no dialog. The test sets latestVersion
        // itself and passes an empty JSON object.
        home.latestVersion = home.versionName;
        home.new UpdateCheckTask().onPostExecute(new JSONObject());
        assertNull(home.updateDialog);

        home.latestVersion = "9.9";
        home.new UpdateCheckTask().onPostExecute(new JSONObject());
        AlertDialog dialog = (AlertDialog) home.updateDialog;
        assertTrue(dialog.isShowing());
        assertEquals("Update Available for shivay Video Status App",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The dialog cannot be dismissed with back or an outside tap, only through its buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper delivers the click's queued work before the started intent is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.jaltenor.shivay", store.getDataString());

        // A second result builds a fresh dialog, whose Cancel button then has to dismiss it
        // through CancelClickListener.
        home.new UpdateCheckTask().onPostExecute(new JSONObject());
        ((AlertDialog) home.updateDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.updateDialog.isShowing());
    }

    @Test
    public void moreAppsShowsTheServersPage() {
        ShowMoreAppActivity more = Robolectric.buildActivity(ShowMoreAppActivity.class).setup().get();
        WebView web = (WebView) ((ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0);
        // The WebView is the only child of the content view, and the URL is server_url followed by
        // more_apps.html.
        assertEquals(more.getString(R.string.server_url) + "more_apps.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void homeButtonsAskTheChosenNetworksInterstitialForItsId() {
        setAd("admobinterstitial", "admob-id");
        setAd("fbinterstitial", "fb-id");
        MainActivity home = openHome();
        HomeScreenTest.findButton(home.getWindow().getDecorView(), "Video").performClick();
        // With network "0", the Video button creates only the AdMob interstitial, with the id from
        // preferences.
        assertEquals("admob-id", home.adMobInterstitialAd.interstitial.getAdUnitId());
        assertNull(home.audienceInterstitialAd.interstitial);

        setAd("adnetwork", "1");
        home = openHome();
        HomeScreenTest.findButton(home.getWindow().getDecorView(), "Status").performClick();
        // With network "1", the Status button creates only the Audience interstitial.
        assertEquals("fb-id", home.audienceInterstitialAd.interstitial.placementId);
        assertNull(home.adMobInterstitialAd.interstitial);
    }

    @Test
    public void aLoadedInterstitialShowsInsteadOfTheViewerWhichOpensWhenItCloses() throws Exception {
        StatusListActivity list = Robolectric.buildActivity(StatusListActivity.class).setup().get();
        // Waits for the background load from the test server to bind both status rows.
        TestServer.waitFor(() -> StatusImagesTest.recycler(list).getChildCount() == 2);
        row(list, 1, R.id.cardview).performClick();
        // With network "0" the AdMob interstitial has not loaded here, so the tap opens the viewer
        // at once for row 1.
        assertEquals(1, shadowOf(list).getNextStartedActivity().getIntExtra("position", -1));
        // Calling the stored listener's onAdClosed imitates a closed ad and must open the viewer
        // again at the same position.
        StatusListActivity.adMobInterstitial.getAdListener().onAdClosed();
        assertEquals(1, shadowOf(list).getNextStartedActivity().getIntExtra("position", -1));

        setAd("adnetwork", "1");
        // The original ad keeps the listener from load that calls openViewer. The replacement only
        // reports itself as loaded, so the tap shows an ad instead of opening the viewer.
        InterstitialAd closing = StatusListActivity.audienceInterstitial;
        StatusListActivity.audienceInterstitial = new InterstitialAd(list, "") {
            @Override
            public boolean isAdLoaded() {
                return true;
            }
        };
        list.prefsManager = new AdSettings(list);
        row(list, 0, R.id.cardview).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        // Dismissing through the original's listener opens the viewer for row 0, the row tapped
        // last.
        closing.listener.onInterstitialDismissed(closing);
        assertEquals(0, shadowOf(list).getNextStartedActivity().getIntExtra("position", -1));

        setAd("adnetwork", "2");
        // With network "2", neither interstitial is used and the tap opens nothing.
        row(list, 0, R.id.cardview).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());

        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        TestServer.waitFor(() -> StatusImagesTest.recycler(videos).getChildCount() == 1);
        // Back on AdMob, the video list behaves the same way: the unloaded ad lets the tap open
        // the player, and a simulated close opens it again for one.mp4.
        setAd("adnetwork", "0");
        row(videos, 0, R.id.cardview).performClick();
        assertEquals("one.mp4", shadowOf(videos).getNextStartedActivity().getStringExtra("video"));
        VideoListActivity.adMobInterstitial.getAdListener().onAdClosed();
        assertEquals("one.mp4", shadowOf(videos).getNextStartedActivity().getStringExtra("video"));
    }

    VideoViewActivity playerAfterFourSeconds() {
        VideoListActivity.videoItems.clear();
        VideoListActivity.videoItems.add(new app.status.VideoItem());
        VideoListActivity.clickedPosition = 0;
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class).setup().get();
        // Advances the main looper's clock four seconds so that delayed work posted by the player,
        // including the native ad load, has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return player;
    }

    @Test
    public void playerLoadsTheNativeAdOfTheChosenNetworkAfterFourSeconds() {
        // With AdMob, DelayedAdLoader adds no view of its own, so adLayout stays empty.
        assertEquals(0, playerAfterFourSeconds().adLayout.getChildCount());
        setAd("adnetwork", "1");
        VideoViewActivity player = playerAfterFourSeconds();
        assertTrue(player.adLayout.getChildAt(0) instanceof NativeAdLayout);
        // With Audience Network the NativeAdLayout is added at once but stays empty until an ad is
        // loaded into it.
        assertEquals(0, ((ViewGroup) player.adLayout.getChildAt(0)).getChildCount());
    }

    @Test
    public void loadedAudienceNativeAdFillsItsLayoutAndAStaleOneIsIgnored() {
        VideoViewActivity player = playerAfterFourSeconds();
        NativeAdHolder holder = new NativeAdHolder(player);
        // These overrides supply the texts the filled layout is expected to show.
        holder.nativeAd = new NativeAd(player, "native-id") {
            @Override
            public String getAdvertiserName() {
                return "Title";
            }

            @Override
            public String getAdBodyText() {
                return "Body";
            }

            @Override
            public String getSponsoredTranslation() {
                return "Sponsored";
            }
        };
        NativeAdLayout container = new NativeAdLayout(player);
        player.adLayout.addView(container);
        NativeAdLoadListener listener = new NativeAdLoadListener(holder, container);

        // An ad that is not the holder's current one is treated as stale and leaves the container
        // untouched.
        listener.onAdLoaded(new NativeAd(player, "native-id"));
        assertEquals(0, container.getChildCount());

        listener.onAdLoaded(holder.nativeAd);
        // The holder's own ad puts holder.layout into the container and binds title, body and
        // sponsored label from the ad.
        assertEquals(holder.layout, container.getChildAt(0));
        assertEquals("Title", ((TextView) holder.layout.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Body", ((TextView) holder.layout.findViewById(R.id.native_ad_body)).getText().toString());
        assertEquals("Sponsored", ((TextView) holder.layout.findViewById(R.id.native_ad_sponsored_label)).getText().toString());
        // For this ad the call-to-action button stays INVISIBLE, the ad choices container gets
        // exactly one view, and the layout is the view registered with the ad.
        assertEquals(View.INVISIBLE, ((Button) holder.layout.findViewById(R.id.native_ad_call_to_action)).getVisibility());
        assertEquals(1, ((ViewGroup) holder.layout.findViewById(R.id.ad_choices_container)).getChildCount());
        assertEquals(holder.layout, holder.nativeAd.registeredView);

        // A second holder and container check that each load touches only its own layout: both ad
        // choices containers end with one child.
        NativeAdHolder second = new NativeAdHolder(player);
        second.nativeAd = new NativeAd(player, "native-id");
        NativeAdLayout secondContainer = new NativeAdLayout(player);
        player.adLayout.addView(secondContainer);
        new NativeAdLoadListener(second, secondContainer).onAdLoaded(second.nativeAd);
        assertEquals(1, ((ViewGroup) second.layout.findViewById(R.id.ad_choices_container)).getChildCount());
        assertEquals(1, ((ViewGroup) holder.layout.findViewById(R.id.ad_choices_container)).getChildCount());
    }
}
