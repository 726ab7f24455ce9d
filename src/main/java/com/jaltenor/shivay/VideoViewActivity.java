/*
 * Plays one video picked from VideoListActivity's list and lets the user save it or send it to
 * other apps. onCreate reads the static clickedPosition, takes that item's name and url, stores
 * the url as fileName, and joins it to the list's base URL as the static videoUrl, which the
 * VideoView streams and every download parses. Custom buttons and a percent seek bar drive
 * playback, kept current by a runnable that reposts itself on handler. Share paths enqueue a
 * DownloadManager request for a missing file and poll it on that handler, and onDestroy clears
 * both loops.
 */
package com.jaltenor.shivay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.status.DelayedAdLoader;
import app.status.DurationFormatter;
import app.status.AppFileProvider;
import app.status.PermissionActivity;

import app.util.ShareUtils;

import java.io.File;

public class VideoViewActivity extends PermissionActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Bound in onCreate. The play and pause buttons are always set to opposite visibility, so only
     * one of the pair shows at a time.
     */
    public ImageView playButton, pauseButton, forwardButton, backwardButton, downloadButton,shareButton, whatsappButton, facebookButton, instaButton,repeatButton, shuffleButton, generalShareButton;
    /**
     * Filled every 100 ms by progressUpdater through timeFormatter.
     */
    public TextView currentDurationView, totalDurationView;

    /**
     * The full stream and download URL, written by each onCreate. It is static so the static
     * startDownload can read it without an instance.
     */
    public static String videoUrl;
    public String videoName;
    /**
     * Set in onCreate from the item's url field. It is used as the download title, the file
     * name and the existence-check name.
     */
    public static String fileName;
    public VideoView videoView;
    public TextView videoNameView;
    /**
     * Passed with every storage permission request this screen makes.
     */
    public int permissionRequestCode = 297;

    public SeekBar seekBar;
    public DurationFormatter timeFormatter;
    /**
     * shuffleOn and repeatOn change only in onClick, and turning one on clears the other and
     * resets its icon.
     */
    public boolean shuffleOn = false;
    public boolean repeatOn = false;
    /**
     * Position in VideoListActivity.videoItems, copied from clickedPosition at the start of
     * onCreate.
     */
    public int index;
    /**
     * Parsed from videoUrl and handed to the VideoView.
     */
    public Uri videoUri;
    public ProgressBar progressBar;
    public LinearLayout adLayout;
    public MediaController mediaController;
    /**
     * Set true only by the prepared listener in onCreate.
     */
    public boolean prepared = false;
    /**
     * The same object as this, assigned in onCreate. The click listeners and share helpers use it
     * as their Context.
     */
    public Activity activity;
    public Intent intent;

    /**
     * A Handler built with no looper binds to the thread creating the activity, the main thread,
     * so the progress loop and every download poll run there. Sharing one handler lets onDestroy
     * cancel all of them with one call.
     */
    public Handler handler = new Handler();
    public ExitHandler exitHandler;
    /**
     * Refreshes the two time labels and the seek bar, then reposts itself until removed. onCreate
     * starts it, the seek bar callbacks stop and restart it, and onExit and onDestroy remove it.
     */
    public Runnable progressUpdater = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // Before the player is prepared VideoView reports -1 here, which the whole-second
            // division below turns into 0.
            long totalDuration = videoView.getDuration();
            long currentDuration = videoView.getCurrentPosition();

            totalDurationView.setText(timeFormatter.formatDuration(totalDuration));
            currentDurationView.setText(timeFormatter.formatDuration(currentDuration));

            // playback progress in percent, computed from whole seconds
            long currentSeconds = (int) (currentDuration / 1000);
            long totalSeconds = (int) (totalDuration / 1000);
            // Example: 30,000 ms into a 120,000 ms video gives 30 / 120 * 100 = 25. With
            // totalSeconds 0, 0 / 0 is NaN and intValue gives 0, while a positive value over 0 is
            // infinity, which intValue turns into Integer.MAX_VALUE and the bar clamps to its max.
            int progress = Double.valueOf((double) currentSeconds / totalSeconds * 100).intValue();
            seekBar.setProgress(progress);

            // Reposting at the end keeps a single loop alive; each restart elsewhere removes the
            // callback first so two loops never stack.
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Enqueues videoUrl for DownloadManager to save as fileName in the app's video folder under
     * external storage. Both are static fields set by onCreate, so this must run after it. The
     * activity parameter only supplies the system service, and the download id that enqueue
     * returns is dropped, so nothing here learns when the download ends.
     */
    public static void startDownload(VideoViewActivity activity) {
        File direct = new File(Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video/");
        // mkdir creates just the last folder of the path.
        if (!direct.exists()) {
            direct.mkdir();
        }
        // DownloadManager.Request accepts only http and https URIs and throws
        // IllegalArgumentException for any other scheme.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl));
        request.setTitle(fileName);
        String path = "/shivay Video Staus/Video/";
        // Asks the media scanner to index the saved file so media apps can list it.
        request.allowScanningByMediaScanner();
        // The notification shows while running and stays after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        try {
            // An exception here is ignored, and the request is still enqueued without the chosen
            // destination.
            request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + path, fileName)));
        } catch (Exception e) {
        }
        // enqueue hands the request to the system service and returns at once; the transfer runs
        // outside this app's threads.
        DownloadManager manager = (DownloadManager) activity.getSystemService(DOWNLOAD_SERVICE);
        manager.enqueue(request);
        // Logs the request and manager objects at error level, not the URL or the id.
        Log.e("TAG", "startDownload_Url: " + request + "----" + manager);
    }

    /**
     * Runs startDownload off the main thread: onPreExecute shows a toast and progressDialog on the
     * UI thread, doInBackground enqueues, and onPostExecute hides the dialog. Because enqueue
     * returns at once, the dialog closes as soon as the request is queued, not when the file is
     * saved.
     */
    public class DownloadTask extends AsyncTask<String, Void, String> {

        public DownloadTask() {

        }

        @Override
        public String doInBackground(String... params) {
            // Only queues the request; the returned string is a fixed marker that onPostExecute
            // does not read.
            startDownload(VideoViewActivity.this);
            return "Executed";
        }

        @Override
        public void onPostExecute(String result) {
            // The isShowing check leaves a dialog already hidden elsewhere untouched.
            if (progressDialog.isShowing()) {
                progressDialog.hide();
            }
        }

        @Override
        public void onPreExecute() {
            // The saved-location message appears before the request is queued, whatever its
            // outcome later; fileName runs into the text with no space.
            Toast.makeText(activity, fileName + "video is saved in " + Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video/ folder", Toast.LENGTH_LONG).show();
            progressDialog.show();
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }

        /**
         * AsyncTask calls onCancelled instead of onPostExecute after a cancel, so both cancel
         * callbacks hide the dialog too.
         */
        @Override
        public void onCancelled() {
            if (progressDialog.isShowing()) {
                progressDialog.hide();
            }
            super.onCancelled();
        }

        @Override
        public void onCancelled(String s) {
            if (progressDialog.isShowing()) {
                progressDialog.hide();
            }
            super.onCancelled(s);
        }
    }


    /**
     * Sends the file at filePath through the system chooser, offering each app that accepts the
     * given MIME type. FileProvider turns the path into a content URI under the app's provider
     * authority. getUriForFile throws IllegalArgumentException for a file outside the provider's
     * configured paths, and since nothing here catches it, the exception reaches the caller's try
     * block.
     */
    public static void shareFile(Context context, String type, String filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        File file = new File(filePath);
        Uri uri = FileProvider.getUriForFile(context, "com.jaltenor.shivay.provider", file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, "More Video Download this app \n https://play.google.com/store/apps/details?id=com.jaltenor.shivay");
        context.startActivity(Intent.createChooser(intent, "Share to"));
    }

    /**
     * Works like shareFile, but setPackage limits the intent to packageName, so the chooser offers
     * only that app. Any exception while building or starting the intent is caught and printed
     * here, so callers never receive a failure from this method and their own Error! toast is not
     * reached through it.
     */
    public static void shareToApp(Context mContext, String type, String filePath, String packageName) {

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(type);
            Uri videoUri = AppFileProvider.getUriForFile(mContext, "com.jaltenor.shivay.provider", new File(String.valueOf(filePath)));
            intent.putExtra(Intent.EXTRA_STREAM, videoUri);
            intent.putExtra(Intent.EXTRA_TEXT, "More Video Download this app \n https://play.google.com/store/apps/details?id=com.jaltenor.shivay");
            intent.setPackage(packageName);
            mContext.startActivity(Intent.createChooser(intent, "Share to"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends what the screen started: the progress updates and playback.
     */
    public class ExitHandler {
        /**
         * Called only from onBackPressed, just before finish. It removes only progressUpdater, so
         * download polls on handler keep going until onDestroy clears them.
         */
        public void onExit() {
            handler.removeCallbacks(progressUpdater);
            videoView.stopPlayback();
        }
    }

    @Override
    public void onBackPressed() {
        // Playback and the progress loop must stop before finish, since finish alone returns
        // before the activity is destroyed.
        exitHandler.onExit();
        finish();
    }


    /**
     * Dispatches the eight controls registered in onCreate by view id. The three share icons and
     * whatsappButton have their own listeners set in onCreate.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Play and pause run the same toggle: isPlaying picks the action, so either button
            // pauses a playing video and starts a stopped one, then the pair swaps visibility.
            case R.id.btn_play:
                if(videoView.isPlaying()){
                    if(videoView != null) {
                        videoView.pause();
                        playButton.setVisibility(View.VISIBLE);
                        pauseButton.setVisibility(View.GONE);
                    }
                }else {
                    if(videoView != null) {
                        videoView.start();
                        playButton.setVisibility(View.GONE);
                        pauseButton.setVisibility(View.VISIBLE);
                    }
                }




                break;

            case R.id.btn_pause:
                // Same toggle as btn_play, so a tap on whichever button is showing gives the same
                // result.
                if(videoView.isPlaying()){
                    if(videoView != null) {
                        videoView.pause();
                        playButton.setVisibility(View.VISIBLE);
                        pauseButton.setVisibility(View.GONE);
                    }
                }else {
                    if(videoView != null) {
                        videoView.start();
                        playButton.setVisibility(View.GONE);
                        pauseButton.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.btn_backward:

                // Moves the shared list position back one and restarts this activity with its same
                // intent; the new instance reads the position in onCreate. The range is handled
                // there: from 0 the position becomes -1, videoItems.get(-1) throws, and the catch
                // resets it to 1.
                VideoListActivity.clickedPosition -= 1;

                finish();
                startActivity(getIntent());
                // The slide animation is set only for this direction; forward keeps the default
                // transition.
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);

                break;

            case R.id.btn_forward:

                // Past the last item, get throws in the new onCreate and the position resets to 1,
                // the same fallback as going back below 0.
                VideoListActivity.clickedPosition += 1;
                finish();
                startActivity(getIntent());
                break;

            case R.id.btn_Shuffle:

                // Turning shuffle on also turns repeat off and restores its plain icon; a second
                // tap only turns shuffle off.
                if(!shuffleOn) {

                    shuffleOn = true;
                    repeatOn = false;
                    shuffleButton.setImageResource(R.drawable.btn_shuffle_focused);
                    repeatButton.setImageResource(R.drawable.btn_repeat);

                }else {
                    shuffleOn = false;
                    shuffleButton.setImageResource(R.drawable.btn_shuffle);
                }


                break;

            case R.id.btn_Repeat:

                // Mirror of shuffle: repeat on clears shuffle and its icon, a second tap clears
                // repeat alone.
                if(!repeatOn) {

                    repeatOn = true;
                    shuffleOn = false;
                    repeatButton.setImageResource(R.drawable.btn_repeat_focused);
                    shuffleButton.setImageResource(R.drawable.btn_shuffle);

                }else {
                    repeatOn = false;
                    repeatButton.setImageResource(R.drawable.btn_repeat);
                }

                break;

            case R.id.btn_download:
                // The existence check and startDownload both use fileName, the item's url
                // field, as the file name.
                File myFile = new File(Environment.getExternalStorageDirectory().toString() + "/shivay Video Staus/Video/" + fileName);

                // An existing file only shows a notice; nothing is downloaded again.
                if (myFile.exists()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setMessage("This Video file has already been downloaded");
                    dialog.create().show();

                } else {
                    // Only write permission is checked, though both storage permissions are
                    // requested below.
                    if (ContextCompat.checkSelfPermission(VideoViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        // When offline this branch does nothing and shows no message.
                        if (ShareUtils.isConnected(this)) {
                            try {
                                new DownloadTask().execute("");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {

                        // Runtime permission requests start at API 23; below it nothing is
                        // requested and the click has no further effect.
                        if (VERSION.SDK_INT >= VERSION_CODES.M) {
                            ActivityCompat.requestPermissions(VideoViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                }
                break;

            case R.id.btn_share:
                // The dialog is shown before the call. shareToWhatsapp hides it once the share
                // starts or the download fails, but not when offline or when it has to request
                // permission.
                progressDialog.show();
                Toast.makeText(activity, "downloading video and then after share Video", Toast.LENGTH_SHORT).show();
                shareToWhatsapp(activity);

                break;

        }
    }

    /**
     * Order matters here: index is read first, videoName and fileName come from that list item,
     * and videoUrl is built from fileName before the player and any download use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        // Copied once; a later change to clickedPosition takes effect only when the activity is
        // restarted.
        index = VideoListActivity.clickedPosition;
        adLayout = findViewById(R.id.linear_ads);
        instaButton = findViewById(R.id.insta);
        facebookButton = findViewById(R.id.facebook);
        whatsappButton = findViewById(R.id.whatsapp);
        generalShareButton = findViewById(R.id.share);


        // activity is assigned further down this method. The listener reads it only on a click,
        // which comes after onCreate has finished.
        instaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks write permission, then connectivity. Offline the click does nothing, even
                // for a file that is already saved.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    if (ShareUtils.isConnected(activity)) {
                        File check = new File(Environment.getExternalStorageDirectory().toString() + "/shivay Video Staus/Video/" + fileName);


                        // A missing file is downloaded first and the share waits for the poll
                        // below to report success; a saved file is shared at once in the else
                        // branch.
                        if (!check.exists()) {
                            try {
                                File direct = new File(Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video/");
                                if (!direct.exists()) {
                                    direct.mkdir();
                                }
                                Uri download_uri = Uri.parse(videoUrl);
                                DownloadManager.Request request = new DownloadManager.Request(download_uri);
                                request.setTitle(fileName);
                                String path = "/shivay Video Staus/Video/";
                                request.allowScanningByMediaScanner();
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                // Saves under fileName, the name the existence check above and the
                                // share calls below use.
                                request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + path, fileName)));
                                Toast.makeText(activity, fileName + "video is saved in " + Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video/ folder", Toast.LENGTH_LONG).show();
                                DownloadManager manager = (DownloadManager) activity.getSystemService(DOWNLOAD_SERVICE);
                                // The id returned by enqueue is what the polling query filters on,
                                // so only this download's row is read.
                                long downloadId = manager.enqueue(request);

                                DownloadManager.Query query = new DownloadManager.Query();
                                query.setFilterById(downloadId);
                                query.setFilterByStatus(DownloadManager.STATUS_FAILED | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING |
                                        DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_SUCCESSFUL);


                                // Each pass runs a new query for this download, then closes it.
                                // Polling ends only on STATUS_FAILED or STATUS_SUCCESSFUL. Paused,
                                // pending and running states, other values and an empty cursor all
                                // repeat the query half a second later on the main looper.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                    Cursor cur = manager.query(query);
                                    if (cur.moveToFirst()) {
                                        int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                        int status = cur.getInt(columnIndex);
                                        cur.close();

                                        switch (status) {

                                            case DownloadManager.STATUS_FAILED:
                                                // Returning without reposting ends the poll; the
                                                // failure toast is the only outcome.
                                                progressDialog.hide();
                                                Toast.makeText(activity, "failed downloading video ", Toast.LENGTH_SHORT).show();
                                                return;
                                            case DownloadManager.STATUS_PAUSED:
                                                break;
                                            case DownloadManager.STATUS_PENDING:
                                                break;
                                            case DownloadManager.STATUS_RUNNING:
                                                break;
                                            case DownloadManager.STATUS_SUCCESSFUL:
                                                try {
                                                    progressDialog.hide();
                                                    // The path matches the existence check above, so the
                                                    // shared file is the one just saved.
                                                    shareToApp(activity, "video/*", Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video/" + fileName, "com.instagram.android");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(activity, "Error!", Toast.LENGTH_SHORT).show();
                                                }
                                                return;
                                            default:
                                                break;
                                        }
                                    } else {
                                        cur.close();
                                    }
                                    handler.postDelayed(this, 500);
                                    }
                                });


                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            // File already saved: share at once, with no new download.
                            try {
                                progressDialog.hide();
                                shareToApp(activity, "video/*", Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video/" + fileName, "com.instagram.android");
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(activity, "Error!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    if (VERSION.SDK_INT >= VERSION_CODES.M) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                permissionRequestCode);
                    }
                }
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Delegates entirely. Unlike btn_share, nothing shows progressDialog first, and
                // shareToWhatsapp only hides it when it is showing.
                shareToWhatsapp(activity);

            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the listener above, with a different target package passed to
                // shareToApp.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    if (ShareUtils.isConnected(activity)) {
                        File f = new File(Environment.getExternalStorageDirectory().toString() + "/shivay Video Staus/Video/" + fileName);
                        if (!f.exists()) {
                            try {
                                File direct = new File(Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video/");
                                if (!direct.exists()) {
                                    direct.mkdir();
                                }
                                Uri download_uri = Uri.parse(videoUrl);
                                DownloadManager.Request request = new DownloadManager.Request(download_uri);
                                request.setTitle(fileName);
                                String path = "/shivay Video Staus/Video/";
                                request.allowScanningByMediaScanner();
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + path, fileName)));
                                Toast.makeText(activity, fileName + "video is saved in " + Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video/ folder", Toast.LENGTH_LONG).show();
                                DownloadManager manager = (DownloadManager) activity.getSystemService(DOWNLOAD_SERVICE);
                                long downloadId = manager.enqueue(request);
                                DownloadManager.Query query = new DownloadManager.Query();
                                query.setFilterById(downloadId);
                                query.setFilterByStatus(DownloadManager.STATUS_FAILED | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING |
                                        DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_SUCCESSFUL);


                                // Polls the download like the listener above, reposting every 500
                                // ms until the status is failed or successful.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                    Cursor cur = manager.query(query);
                                    if (cur.moveToFirst()) {
                                        int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                        int status = cur.getInt(columnIndex);
                                        cur.close();

                                        switch (status) {

                                            case DownloadManager.STATUS_FAILED:
                                                progressDialog.hide();
                                                Toast.makeText(activity, "failed downloading video ", Toast.LENGTH_SHORT).show();
                                                return;
                                            case DownloadManager.STATUS_PAUSED:
                                                break;
                                            case DownloadManager.STATUS_PENDING:
                                                break;
                                            case DownloadManager.STATUS_RUNNING:
                                                break;
                                            case DownloadManager.STATUS_SUCCESSFUL:
                                                try {
                                                    progressDialog.hide();
                                                    // The doubled slash names the same file, since
                                                    // java.io.File collapses repeated separators in a
                                                    // path.
                                                    shareToApp(activity, "video/*", Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video//" + fileName, "com.facebook.katana");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(activity, "Error!", Toast.LENGTH_SHORT).show();
                                                }
                                                return;
                                            default:
                                                break;
                                        }
                                    } else {
                                        cur.close();
                                    }
                                    handler.postDelayed(this, 500);
                                    }
                                });
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            try {
                                progressDialog.hide();
                                shareToApp(activity, "video/*", Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video/" + fileName, "com.facebook.katana");
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(activity, "Error!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    if (VERSION.SDK_INT >= VERSION_CODES.M) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                permissionRequestCode);
                    }
                }

            }
        });

        // Same checks and download poll as the two listeners above, but it ends in shareFile,
        // which opens the chooser without limiting it to one package.
        generalShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    if (ShareUtils.isConnected(activity)) {
                        File f = new File(Environment.getExternalStorageDirectory().toString() + "/shivay Video Staus/Video/" + fileName);
                        if (!f.exists()) {
                            try {
                                File direct = new File(Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video/");
                                if (!direct.exists()) {
                                    direct.mkdir();
                                }
                                Uri download_uri = Uri.parse(videoUrl);
                                DownloadManager.Request request = new DownloadManager.Request(download_uri);
                                request.setTitle(fileName);
                                String path = "/shivay Video Staus/Video/";
                                request.allowScanningByMediaScanner();
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + path, fileName)));
                                Toast.makeText(activity, fileName + "video is saved in " + Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video/ folder", Toast.LENGTH_LONG).show();
                                DownloadManager manager = (DownloadManager) activity.getSystemService(DOWNLOAD_SERVICE);
                                long downloadId = manager.enqueue(request);
                                DownloadManager.Query query = new DownloadManager.Query();
                                query.setFilterById(downloadId);
                                query.setFilterByStatus(DownloadManager.STATUS_FAILED | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING |
                                        DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_SUCCESSFUL);


                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                    Cursor cur = manager.query(query);
                                    if (cur.moveToFirst()) {
                                        int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                        int status = cur.getInt(columnIndex);
                                        cur.close();

                                        switch (status) {

                                            case DownloadManager.STATUS_FAILED:
                                                progressDialog.hide();
                                                Toast.makeText(activity, "failed downloading video ", Toast.LENGTH_SHORT).show();
                                                return;
                                            case DownloadManager.STATUS_PAUSED:
                                                break;
                                            case DownloadManager.STATUS_PENDING:
                                                break;
                                            case DownloadManager.STATUS_RUNNING:
                                                break;
                                            case DownloadManager.STATUS_SUCCESSFUL:
                                                try {
                                                    progressDialog.hide();
                                                    // shareFile has no catch of its own, so a
                                                    // FileProvider error lands in this catch and shows
                                                    // the Error! toast.
                                                    shareFile(activity, "video/*", Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video/" + fileName);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(activity, "Error!", Toast.LENGTH_SHORT).show();
                                                }
                                                return;
                                            default:
                                                break;
                                        }
                                    } else {
                                        cur.close();
                                    }
                                    handler.postDelayed(this, 500);
                                    }
                                });
                            } catch (Exception ex) {
                                ex.printStackTrace();

                            }
                        } else {
                            try {
                                progressDialog.hide();
                                shareFile(activity, "video/*", Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video/" + fileName);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(activity, "Error!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    if (VERSION.SDK_INT >= VERSION_CODES.M) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                permissionRequestCode);
                    }

                }
            }
        });


        // A permitAll thread policy turns off StrictMode's checks for the main thread, so disk and
        // network calls made on it are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        // Only a warning: setup continues and the player still tries to load the stream.
        if (isConnected == false) {
            Toast.makeText(VideoViewActivity.this, "Please Connect to Internet", Toast.LENGTH_LONG).show();
        }

        activity = this;
        exitHandler = new ExitHandler();
        progressBar = findViewById(R.id.progrss);
        timeFormatter = new DurationFormatter();

        intent = getIntent();

        // An out-of-range index makes get throw. The catch sets clickedPosition to 1 and restarts
        // with the same intent, so the new instance shows the item at index 1.
        try {
            videoName = VideoListActivity.videoItems.get(index).name;
        } catch (Exception ex) {
            VideoListActivity.clickedPosition = 1;
            finish();
            startActivity(getIntent());
        }
        // Same fallback for the url field, which becomes fileName and the tail of videoUrl.
        try {
            fileName = VideoListActivity.videoItems.get(index).url;
        } catch (Exception ex) {
            VideoListActivity.clickedPosition = 1;
            finish();
            startActivity(getIntent());
        }


        videoView = findViewById(R.id.videoview);
        videoNameView = findViewById(R.id.text_videoname);
        playButton = findViewById(R.id.btn_play);
        pauseButton = findViewById(R.id.btn_pause);
        backwardButton = findViewById(R.id.btn_backward);
        forwardButton = findViewById(R.id.btn_forward);
        downloadButton = findViewById(R.id.btn_download);
        shareButton = findViewById(R.id.btn_share);
        repeatButton = findViewById(R.id.btn_Repeat);
        shuffleButton = findViewById(R.id.btn_Shuffle);
        seekBar = findViewById(R.id.seekBar_luminosite);
        currentDurationView = findViewById(R.id.txt_current_duration);
        totalDurationView = findViewById(R.id.txt_total_duration);



        // Every control here routes to onClick, which tells them apart by view id.
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        backwardButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);


        videoNameView.setText(videoName);

        // The controller is anchored to the VideoView and attached only while playback is started
        // below.
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);

        // The only place that assigns the static videoUrl: the list's base URL followed by the
        // item's url field. startDownload and every share path parse videoUrl.
        videoUrl = VideoListActivity.videoUrl + fileName;
        Log.e("uripath", videoUrl);

        videoUri = Uri.parse(videoUrl);

        try {

            progressBar.setVisibility(View.VISIBLE);
            videoView.setMediaController(mediaController);
            // setVideoURI begins preparing the stream asynchronously. Calling start before that
            // finishes records that playback should begin, and the player starts once it is ready.
            videoView.setVideoURI(videoUri);
            videoView.requestFocus();
            videoView.start();
            // Detaching the controller after start leaves playback to this screen's own buttons
            // and seek bar.
            videoView.setMediaController(null);

            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);

            // A max of 100 matches the percentage that progressUpdater and onStopTrackingTouch
            // use.
            seekBar.setProgress(0);
            seekBar.setMax(100);
            // Starts the progress loop at once; while the player is still preparing it shows a
            // zero duration.
            handler.postDelayed(progressUpdater, 100);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // On completion only the buttons change, so a play tap restarts the finished video; the
        // progress loop keeps running.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The spinner shown before setVideoURI stays up until the player is prepared.
                progressBar.setVisibility(View.GONE);
                prepared = true;
            }
        });

        // Runs a DelayedAdLoader built with this activity four seconds later. It is posted on a
        // new Handler rather than handler, so onDestroy's removeCallbacksAndMessages does not
        // cancel it.
        new Handler().postDelayed(new DelayedAdLoader(this),4000);


    }

    /**
     * Always returns true. A missing file is downloaded first, and the share, or a failure toast,
     * follows once polling sees the download end.
     */
    public boolean shareToWhatsapp(final Context mContext) {
        // Checks write permission, then connectivity, then whether the file is already saved, the
        // same order as the share listeners in onCreate.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // Offline the method does nothing and still returns true.
            if (ShareUtils.isConnected(this)) {
                File f = new File(Environment.getExternalStorageDirectory().toString() + "/shivay Video Staus/Video/" + fileName);
                if (!f.exists()) {
                    try {
                        File direct = new File(Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video/");
                        if (!direct.exists()) {
                            direct.mkdir();
                        }
                        Uri download_uri = Uri.parse(videoUrl);
                        DownloadManager.Request request = new DownloadManager.Request(download_uri);
                        request.setTitle(fileName);
                        String path = "/shivay Video Staus/Video/";
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + path, fileName)));
                        Toast.makeText(mContext, fileName + "video is saved in " + Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video/ folder", Toast.LENGTH_LONG).show();
                        DownloadManager manager = (DownloadManager) mContext.getSystemService(DOWNLOAD_SERVICE);
                        // The returned id ties the polling query below to this one download.
                        long downloadId = manager.enqueue(request);
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        // Every status flag is set, so this download's row matches in any state.
                        query.setFilterByStatus(DownloadManager.STATUS_FAILED | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_SUCCESSFUL);

                        // Posted on the main-looper handler, so each status read runs on the UI
                        // thread and toasts can be shown directly. manager and query are captured
                        // by the runnable, and reposting this keeps one poll per download.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                            // A new cursor is opened on every pass and closed once read.
                            Cursor cur = manager.query(query);
                            if (cur.moveToFirst()) {
                                Log.i("FLAG", "Downloading");
                                int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                int status = cur.getInt(columnIndex);
                                cur.close();

                                switch (status) {

                                    case DownloadManager.STATUS_FAILED:
                                        // The isShowing guards keep the hide harmless when the
                                        // call came from whatsappButton, which never shows the
                                        // dialog.
                                        if (progressDialog.isShowing()) {
                                            progressDialog.hide();
                                        }
                                        Log.i("FLAG", "Fail");
                                        Toast.makeText(mContext, "failed downloading video ", Toast.LENGTH_SHORT).show();
                                        return;
                                    case DownloadManager.STATUS_PAUSED:
                                        break;
                                    case DownloadManager.STATUS_PENDING:
                                        break;
                                    case DownloadManager.STATUS_RUNNING:
                                        break;
                                    case DownloadManager.STATUS_SUCCESSFUL:
                                        Log.i("FLAG", "done");
                                        try {

                                            if (progressDialog.isShowing()) {
                                                progressDialog.hide();
                                            }
                                            shareToApp(mContext, "video/*", Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video//" + fileName, "com.whatsapp");

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(mContext, "Error!", Toast.LENGTH_SHORT).show();
                                        }
                                        return;
                                    default:
                                        break;

                                }
                            } else {
                                cur.close();
                            }
                            // Still waiting, or the row was missing: check again in half a second.
                            handler.postDelayed(this, 500);
                            }
                        });

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // File already saved: hide the dialog if shown and share at once.
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.hide();
                        }
                        shareToApp(mContext, "video/*", Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video/" + fileName, "com.whatsapp");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Error!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {

            // Below API 23 nothing is requested; either way the share is not retried here.
            if (VERSION.SDK_INT >= VERSION_CODES.M) {
                ActivityCompat.requestPermissions(VideoViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        }
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        // Stops the loop so it does not move the thumb while the user drags it.
        handler.removeCallbacks(progressUpdater);

        }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Removing first keeps a single loop when restarting, even if one was still queued.
        handler.removeCallbacks(progressUpdater);
        int duration = videoView.getDuration();
        // seek bar progress is a percentage of the duration in whole seconds
        int totalSeconds = duration / 1000;
        // Example: progress 40 on a 150,000 ms video gives totalSeconds 150, then 0.4 * 150 = 60,
        // so the seek goes to 60,000 ms. Truncation to whole seconds drops any fraction before
        // seeking.
        int currentPos = (int) ((double) seekBar.getProgress() / 100.0 * totalSeconds);
        videoView.seekTo(currentPos * 1000);
        handler.postDelayed(progressUpdater, 100);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the progress updates and any download polling, which would otherwise keep running
        // for the closed screen.
        handler.removeCallbacksAndMessages(null);

        // Pauses playback still running as the screen is destroyed, after the handler has been
        // cleared.
        if(videoView.isPlaying()){
            if(videoView != null) {
                videoView.pause();
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses on leaving the screen and shows the play button, so playback resumes only on a
        // tap.
        if(videoView.isPlaying()){
            if(videoView != null) {
                videoView.pause();
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // While the player is still preparing, isPlaying is false, so this check does not cancel
        // the start requested in onCreate; a video already playing at this point is paused.
        if(videoView.isPlaying()){
            if(videoView != null) {
                videoView.pause();
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        }
    }
}
