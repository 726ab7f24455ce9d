/*
 * Shows a vertical list of videos backed by the static videoItems list and refreshes it from
 * video.json on a background task, parsing through StatusListActivity.readJsonArray. Both
 * networks' interstitials are loaded at start and call openPlayer whenever they close, so the
 * player opens for clickedPosition after an ad. videoUrl is the base that the adapter's thumbnails
 * and downloads are resolved against.
 */
package com.jaltenor.shivay;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.status.AdMobInterstitialAd;
import app.status.AdSettings;
import app.status.AudienceInterstitialAd;
import app.status.PermissionActivity;
import app.status.VideoAdapter;
import app.status.VideoItem;

import com.facebook.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of videos from the content server. A row tap opens VideoViewActivity, after an
 * interstitial when one is loaded.
 */
public class VideoListActivity extends PermissionActivity {

    /**
     * Shared by reference with VideoAdapter and read by openPlayer; its contents are replaced in
     * place so that reference stays valid.
     */
    public static List<VideoItem> videoItems = new ArrayList<>();
    /**
     * Base URL of the videos and thumbnails: the content server's "video/" folder.
     */
    public static String videoUrl;
    /**
     * Static, unlike in StatusListActivity; the tests set it directly before starting the player.
     */
    public static int clickedPosition;
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public static InterstitialAd audienceInterstitial;
    public AdSettings prefsManager;
    public VideoAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoAdapter(this, videoItems);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);

        prefsManager = new AdSettings(this);
        // Every close of either ad opens the player for the row stored in clickedPosition at that
        // moment.
        adMobInterstitial = AdMobInterstitialAd.load(this, prefsManager.getAdMobInterstitialId(), this::openPlayer);
        audienceInterstitial = AudienceInterstitialAd.load(this, prefsManager.getFacebookInterstitialId(), this::openPlayer);

        String serverUrl = getString(R.string.server_url);
        // Assigned before the load starts; VideoAdapter prefixes every thumbnail and download path
        // with it.
        videoUrl = serverUrl + "video/";
        new VideoListTask().execute(serverUrl + "video.json");
    }

    /**
     * Opens the player for the row tapped last.
     */
    public void openPlayer() {
        Intent intent = new Intent(this, VideoViewActivity.class);
        // clickedPosition has to index the current list; after a refill with fewer items, get
        // throws IndexOutOfBoundsException. The player receives the relative url, such as one.mp4,
        // and the name, not a full URL.
        intent.putExtra("video", videoItems.get(clickedPosition).url);
        intent.putExtra("name", videoItems.get(clickedPosition).name);
        startActivity(intent);
    }

    /**
     * Loads the list of videos; objects with "name", "thumbnailUrl" and "url". A failed load
     * leaves the list as it was.
     */
    public class VideoListTask extends AsyncTask<String, Void, List<VideoItem>> {
        @Override
        public List<VideoItem> doInBackground(String... urls) {
            try {
                JSONArray array = StatusListActivity.readJsonArray(urls[0]);
                List<VideoItem> items = new ArrayList<>();
                for (int n = 0; n < array.length(); n++) {
                    // A missing name, thumbnailUrl or url throws JSONException and fails the whole
                    // load. [{"name":"One","thumbnailUrl":"one.png","url":"one.mp4"}] gives one
                    // item named One.
                    JSONObject object = array.getJSONObject(n);
                    VideoItem item = new VideoItem();
                    item.name = object.getString("name");
                    item.thumbnailUrl = object.getString("thumbnailUrl");
                    item.url = object.getString("url");
                    items.add(item);
                }
                return items;
            } catch (Exception e) {
                Log.e("VideoList", "load failed: " + e);
                // Returning null keeps the previous list, since onPostExecute only replaces it on
                // success.
                return null;
            }
        }

        @Override
        public void onPostExecute(List<VideoItem> items) {
            if (items != null) {
                // Cleared and refilled in place on the main thread, so the adapter's reference
                // sees the new items before notifyDataSetChanged redraws.
                videoItems.clear();
                videoItems.addAll(items);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
