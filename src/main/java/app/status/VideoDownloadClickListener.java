/*
 * Works on VideoAdapter rows, whose url gives both the download's relative address and the file
 * name under the Video folder. A click either shares an existing file or, after the
 * write-permission and ShareUtils checks, enqueues a download and starts a main-looper poll whose
 * runnable reschedules itself. Missing permission is requested with the adapter's
 * permissionRequestCode on M and later.
 */
package app.status;

import android.Manifest.permission;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.ShareUtils;

import com.jaltenor.shivay.VideoListActivity;

import java.io.File;

/**
 * Video download button. An already saved file is offered through a share chooser. Otherwise the
 * file is enqueued with DownloadManager and its status is polled every half second, from the main
 * looper, until it finishes or fails.
 */
public class VideoDownloadClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final int position;

    public VideoDownloadClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The same path that setDestinationUri writes to below: the Video folder
        // under external storage plus the item's url.
        File mypath = new File(Environment.getExternalStorageDirectory().toString()+"/shivay Video Staus/Video/" + adapter.items.get(position).url);

        if (mypath.exists()) {
            File file = new File(Environment.getExternalStorageDirectory().toString()+"/shivay Video Staus/Video/" + adapter.items.get(position).url);
            Uri uriAttachment = Uri.parse("file://" + file.getAbsolutePath());
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, uriAttachment);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_SUBJECT, "APP NAME (Open it in Google Play Store to Download the Application)");
            share.putExtra(Intent.EXTRA_TEXT, "Let i introduce shivay Video Staus app.\n\n" + "https://play.google.com/store/apps/details?id=" + adapter.activity.getPackageName() + "\n\n" + "Learn more by installing shivay Video Staus app");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Ends the click; an existing file gets no download and no permission check.
            adapter.activity.startActivity(Intent.createChooser(share, "Share audio File"));


        } else {

            // Both checks must pass: the system permission first, then
            // ShareUtils.checkAndRequestPermissions, whose false result ends the click with no
            // message.
            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(adapter.activity, permission.WRITE_EXTERNAL_STORAGE)) {
                boolean hasPermission = ShareUtils.checkAndRequestPermissions(adapter.activity);
                if (hasPermission) {
                    try {

                        File folder = new File(Environment.getExternalStorageDirectory() + "/VideoStatus");
                        if (!folder.exists()) {
                            folder.mkdir();
                        }
                        // videoUrl is a static base on VideoListActivity; for example, base
                        // ".../v/" and url "a.mp4" request ".../v/a.mp4", which is saved as
                        // Video/a.mp4.
                        String videoAddress = VideoListActivity.videoUrl + adapter.items.get(position).url;


                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoAddress));
                        request.setTitle(adapter.items.get(position).url);
                        // Lets the media scanner index the finished file.
                        request.allowScanningByMediaScanner();
                        // The system notification shows while downloading and stays after
                        // completion.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                        request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video", adapter.items.get(position).url)));
                        // Shown before the request is enqueued, so it appears whatever the
                        // outcome.
                        Toast.makeText(adapter.activity, adapter.items.get(position).url + "video is saved in " + Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video folder", Toast.LENGTH_LONG).show();
                        DownloadManager manager = (DownloadManager) adapter.activity.getSystemService(Context.DOWNLOAD_SERVICE);
                        // enqueue returns the id that the query below filters on.
                        long downloadId = manager.enqueue(request);


                        DownloadManager.Query query = new DownloadManager.Query();
                        // Only this download's row is read. All five states are ORed, so the
                        // filter keeps it in any state.
                        query.setFilterById(downloadId);
                        query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_SUCCESSFUL | DownloadManager.STATUS_FAILED);
                        // A main-looper Handler, so each poll and its toasts run on the UI thread;
                        // the runnable captures manager, query and handler.
                        Handler handler = new Handler(Looper.getMainLooper());
                        // Poll the download manager until a finished or failed download is reported
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                            // Reset on each run; only a successful or failed status clears it and
                            // stops the rescheduling.
                            boolean downloading = true;
                            Cursor cursor = manager.query(query);
                            // An empty cursor, or a pending, paused or running row, polls again
                            // after half a second.
                            if (cursor.moveToFirst()) {
                                Log.i("FLAG", "Downloading");
                                // Reads the status from the first row, which is this download's
                                // row because the query filters by id.
                                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                    Log.i("FLAG", "done");

                                    try {
                                        File mediaFile = new File(Environment.getExternalStorageDirectory().toString()+"/shivay Video Staus/Video/" + adapter.items.get(position).url);

                                        Uri mediaPath = Uri.parse("file://" + mediaFile.getAbsolutePath());


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(adapter.activity, "Error!", Toast.LENGTH_SHORT).show();

                                    }


                                    downloading = false;
                                } else if (status == DownloadManager.STATUS_FAILED) {
                                    Log.i("FLAG", "Fail");
                                    // The failure toast is the only in-app feedback; success is
                                    // only logged here.
                                    Toast.makeText(adapter.activity, "failed downloading video ", Toast.LENGTH_SHORT).show();

                                    downloading = false;


                                }
                            }
                            // Closed on every run before rescheduling, so each poll opens and
                            // releases its own cursor.
                            cursor.close();
                            if (downloading) {
                                // Half-second interval; for example, a download taking 3 seconds
                                // is polled seven times, the first right away through post.
                                handler.postDelayed(this, 500);
                            }
                            }
                        });
                    } catch (Exception e) {
                        // Exceptions while building or enqueuing the request are only logged,
                        // after the saved-in toast has already shown.
                        e.printStackTrace();
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Unlike the status listeners, this uses the adapter's permissionRequestCode
                    // rather than a literal.
                    ActivityCompat.requestPermissions(adapter.activity, new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE}, adapter.permissionRequestCode);

                }
            }


        }
    }
}
