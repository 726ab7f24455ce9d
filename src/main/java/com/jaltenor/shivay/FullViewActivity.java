/*
 * Shows one status image full screen and lets the user save or share it. onCreate reads a list
 * index from the launching intent, looks the item up in StatusListActivity's static statusItems
 * list and loads it with Picasso. It also picks an ad banner from the stored network setting. Both
 * buttons check storage permission and connectivity, then call saveStatusImage, which downloads
 * through openStream, decodes a bitmap and writes a JPEG under the external Status folder. The
 * index from onCreate also prefixes the saved file name, so the download button's exists check and
 * saveStatusImage agree on names.
 */
package com.jaltenor.shivay;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.ShareUtils;
import app.status.AdSettings;
import app.status.AppFileProvider;
import app.status.StatusAdapter;
import app.status.StatusItem;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class FullViewActivity extends AppCompatActivity {

    public AdView bannerAdView;
    public AdSettings adSettings;
    /**
     * Item shown on this screen, taken from StatusListActivity.statusItems at position in
     * onCreate; saveStatusImage reads its path.
     */
    public StatusItem currentStatus;
    public com.google.android.gms.ads.AdView adMobBanner;
    public ImageView cardImageView;
    /**
     * Index into StatusListActivity.statusItems, 0 when the intent has no "position" extra; it
     * also prefixes the saved file's name.
     */
    public int position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_view);
        // The download and share buttons fetch the image from their click handlers, so network
        // access on the main thread is allowed here.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        position = getIntent().getIntExtra("position", 0);

        adSettings = new AdSettings(this);
        // Setting "0" adds a Google banner and "1" a Facebook banner to the adview container; any
        // other value leaves it empty.
        if (adSettings.getAdNetwork().equals("0")) {
            LinearLayout ll = findViewById(R.id.adview);
            adMobBanner = new com.google.android.gms.ads.AdView(FullViewActivity.this);
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adMobBanner.setAdUnitId(adSettings.getAdMobBannerId());
            adMobBanner.loadAd(new AdRequest.Builder().build());
            ll.addView(adMobBanner);
        } else if (adSettings.getAdNetwork().equals("1")) {
            LinearLayout ll = findViewById(R.id.adview);
            bannerAdView = new AdView(FullViewActivity.this, adSettings.getFacebookBannerId(), AdSize.BANNER_HEIGHT_50);
            ll.addView(bannerAdView);
            bannerAdView.loadAd();
        }

        cardImageView = findViewById(R.id.cardimageview);
        // get throws IndexOutOfBoundsException if position is outside the list, for example an
        // empty list with the default 0.
        currentStatus = StatusListActivity.statusItems.get(position);
        // The image URL is the shared base imageUrl followed by the item path; the null callback
        // means load failures are not reported here.
        Picasso.get().load(StatusListActivity.imageUrl + currentStatus.path).into(cardImageView, null);

    }

    /**
     * Saves the current image unless a file with the same name already exists. Without write
     * permission, on Android 6.0 and later it asks for both storage permissions with request code
     * 297, and this tap ends without saving. On older versions without permission, or when
     * offline, the tap has no visible effect.
     */
    public void onclick_download(View view) {

        // Position 4 and path "a.jpg" check for "4a.jpg" in the Status folder.
        File f = new File(Environment.getExternalStorageDirectory().toString() + "/shivay Video Staus/Status/" + position + StatusListActivity.statusItems.get(position).path);//file path, as saveStatusImage names it
        if (!f.exists()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (ShareUtils.isConnected(FullViewActivity.this)) {
                    try {
                        // saveStatusImage shows its own toast on success and returns null on
                        // failure, so its result is not needed here.
                        saveStatusImage(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 297);

                }
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(FullViewActivity.this);
            builder.setMessage("This file has already been downloaded");
            builder.create().show();
        }


    }

    /**
     * Saves the current image, then passes the saved file's path to ShareUtils.shareMultipleData
     * with the "All" target. Its permission and connectivity handling follows the same pattern as
     * onclick_download.
     */
    public void onclick_share(View view) {

        Log.e("getimageee", "onclick_share: " + currentStatus.path);
        File f = new File(Environment.getExternalStorageDirectory().toString() + "/shivay Video Staus/Status/" + currentStatus.path);//file path
        if (!f.exists()) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (ShareUtils.isConnected(getApplicationContext())) {
                    try {
                        // A null path ends the tap with no message.
                        if (currentStatus.path != null) {
                            Intent share = new Intent();
                            share.setAction(Intent.ACTION_SEND);
                            // If the save fails it returns null, and new File(null) then throws
                            // NullPointerException, which the catch below logs.
                            String savedPath = saveStatusImage(position);
                            File savedFile = new File(saveStatusImage(position));
                            share.putExtra(Intent.EXTRA_STREAM, AppFileProvider.getUriForFile(getApplicationContext(), "com.jaltenor.shivay.provider", savedFile));
                            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                            share.setType("image/*");
                            Log.e("TAG", "onclick_shareo----: " + savedPath);

                            ShareUtils.shareMultipleData(FullViewActivity.this, String.valueOf(new File(savedPath)), "", "All");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 297);

                }
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(FullViewActivity.this);
            builder.setMessage("This file has already been downloaded");
            builder.create().show();
        }

    }

    /**
     * Downloads the current item's image, decodes it and writes it as a JPEG at quality 90,
     * returning the file path or null. prefixPosition only forms the file name; the image always
     * comes from currentStatus.
     */
    public String saveStatusImage(int prefixPosition) {
        InputStream inputStream;
        Bitmap bitmap = null;
        StatusItem bean = currentStatus;

        String imageLink = StatusListActivity.imageUrl + bean.path;
        try {
            inputStream = openStream(imageLink);
            // decodeStream returns null for data it cannot decode. A fetch error is only logged
            // here, so bitmap stays null, compress below throws, and the later catch handles it.
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        String dirString = Environment.getExternalStorageDirectory().toString();
        File dest = new File(dirString + "/", "shivay Video Staus/Status");
        // The result of mkdirs is ignored; if the folder cannot be made, opening the stream below
        // fails instead.
        dest.mkdirs();
        File file = new File(dest + File.separator, prefixPosition + currentStatus.path);
        FileOutputStream outStream = null;
        try {
            // Rejects names whose canonical form leaves the Status folder, such as a path with
            // "../" segments. The trailing separator keeps a sibling like ".../Status2/x" from
            // passing a plain ".../Status" prefix test.
            if (!file.getCanonicalPath().startsWith(dest.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + currentStatus.path);
            }
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
            outStream.flush();
            outStream.close();
            // Both click handlers call this on the UI thread, so the toast can be shown directly.
            Toast.makeText(FullViewActivity.this, "Download Successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("TAG", "saveimage: " + e.getMessage());

            e.printStackTrace();
            // A failed fetch or write leaves no partial file, and callers get null.
            StatusAdapter.discardFailedSave(FullViewActivity.this, outStream, file);
            return null;
        }
        return String.valueOf(file);
    }

    public void onclick_back(View view) {
        finish();
    }

    /**
     * Opens a GET stream for an HTTP or HTTPS URL. Any response other than 200 throws an
     * IOException.
     */
    public final InputStream openStream(String url) throws IOException {
        // An unknown protocol makes new URL throw MalformedURLException, an IOException; schemes
        // such as file: open but fail the HttpURLConnection check below.
        URL imageUrl = new URL(url);
        URLConnection connection = imageUrl.openConnection();
        if (!(connection instanceof HttpURLConnection)) {
            throw new IOException("Not an HTTP connection");
        }
        try {
            HttpURLConnection httpConn = (HttpURLConnection) connection;
            httpConn.setAllowUserInteraction(false);
            // HttpURLConnection follows redirects itself, except between http and https, so the
            // 200 test applies to the final response.
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpConn.getInputStream();
                return inputStream;
            }
        } catch (Exception ex) {
            throw new IOException("Error connecting");
        }

        // Reached for any status other than 200, such as 404 or 500.
        throw new IOException("Error connecting");

    }


}
