/*
 * Builds a two-column grid of status images backed by the static statusItems list. It then fetches
 * status.json from the content server on a background task and swaps the parsed items into that
 * list. Two interstitials, one per network, are loaded up front and kept in static fields; closing
 * either one calls openViewer, which opens FullViewActivity for clickedPosition. readJsonArray is
 * the shared HTTP and JSON step, also used by VideoListActivity.
 */
package com.jaltenor.shivay;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.status.AdMobInterstitialAd;
import app.status.AdSettings;
import app.status.AudienceInterstitialAd;
import app.status.PermissionActivity;
import app.status.StatusAdapter;
import app.status.StatusItem;

import com.facebook.ads.InterstitialAd;

import org.json.JSONArray;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The list of status images from the content server. A row tap opens FullViewActivity, after an
 * interstitial when one is loaded.
 */
public class StatusListActivity extends PermissionActivity {

    /**
     * Static so the list outlives this screen. The adapter keeps a reference to this same object,
     * so refills must change its contents rather than assign a new list.
     */
    public static List<StatusItem> statusItems = new ArrayList<>();
    /**
     * Base URL of the images: the content server's "status/" folder.
     */
    public static String imageUrl;
    /**
     * Both networks' interstitials are created whatever AdSettings chooses, so switching the
     * network needs no new load here.
     */
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public static InterstitialAd audienceInterstitial;
    /**
     * Holds the index of the row tapped last. openViewer reads it when an interstitial closes, and
     * the tests show this yields the tapped row.
     */
    public int clickedPosition;
    public AdSettings prefsManager;
    public StatusAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rows' download and share buttons fetch the image from their click handlers, so
        // network access on the main thread is allowed here.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new StatusAdapter(this, statusItems);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);

        prefsManager = new AdSettings(this);
        // The method reference runs on every close, so each ad that is shown ends with the viewer
        // opening for the current clickedPosition.
        adMobInterstitial = AdMobInterstitialAd.load(this, prefsManager.getAdMobInterstitialId(), this::openViewer);
        audienceInterstitial = AudienceInterstitialAd.load(this, prefsManager.getFacebookInterstitialId(), this::openViewer);

        String serverUrl = getString(R.string.server_url);
        // Assigned before the load starts; it is the base that image paths are resolved against.
        imageUrl = serverUrl + "status/";
        // AsyncTask runs doInBackground off the main thread and onPostExecute back on it.
        new StatusListTask().execute(serverUrl + "status.json");
    }

    /**
     * Opens the full view of the row tapped last.
     */
    public void openViewer() {
        // Only the position is passed; the intent carries no item data.
        Intent intent = new Intent(this, FullViewActivity.class);
        intent.putExtra("position", clickedPosition);
        startActivity(intent);
    }

    /**
     * Reads a JSON array with a GET. Any answer other than 200 is an IOException.
     */
    public static JSONArray readJsonArray(String url) throws Exception {
        // openConnection does not contact the server yet; the first getResponseCode call sends the
        // GET and waits for the reply.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // For a 404 the message reads HTTP 404 for, followed by the URL.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                // The \A delimiter makes next() return the whole body as one token. An empty body
                // makes Scanner throw NoSuchElementException, and the callers' catch blocks turn
                // that into a failed load.
                return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
        } finally {
            // Runs on every path: after success, after an HTTP error and after a parse failure.
            connection.disconnect();
        }
    }

    /**
     * Loads the list of status images; objects with "path". A failed load leaves the list as it
     * was.
     */
    public class StatusListTask extends AsyncTask<String, Void, List<StatusItem>> {
        @Override
        public List<StatusItem> doInBackground(String... urls) {
            try {
                JSONArray array = readJsonArray(urls[0]);
                List<StatusItem> items = new ArrayList<>();
                // Items go into a new list, so a bad entry halfway through discards the whole load
                // instead of leaving statusItems half filled.
                for (int n = 0; n < array.length(); n++) {
                    StatusItem item = new StatusItem();
                    // An object without "path" throws JSONException here and fails the load. For
                    // [{"path":"a.png"},{"path":"b.png"}] the result is two items, a.png then
                    // b.png.
                    item.path = array.getJSONObject(n).getString("path");
                    items.add(item);
                }
                return items;
            } catch (Exception e) {
                Log.e("StatusList", "load failed: " + e);
                // null is the failure signal, and onPostExecute skips the update when it gets it.
                return null;
            }
        }

        @Override
        public void onPostExecute(List<StatusItem> items) {
            if (items != null) {
                // The shared list is changed in place on the main thread, where the adapter reads
                // it, and only then is the adapter told to redraw.
                statusItems.clear();
                statusItems.addAll(items);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
