/*
 * Save button for a video row. A file with the item's url name in the Video folder brings up an
 * already-downloaded dialog. Otherwise, once write permission and the ShareUtils check pass,
 * VideoAdapter.downloadVideo does the work, and any exception it throws is only logged. Without
 * write permission it requests storage access on M and later with the adapter's
 * permissionRequestCode.
 */
package app.status;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.ShareUtils;

import java.io.File;

public class VideoFileSaveClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final int position;

    public VideoFileSaveClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Same folder and name rule as VideoDownloadClickListener, so both listeners agree on
        // whether a video is saved.
        File mypath = new File(Environment.getExternalStorageDirectory().toString()+"/shivay Video Staus/Video/" + adapter.items.get(position).url);
        if (mypath.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
            builder.setMessage("This file has already been downloaded");
            builder.create().show();

        } else {
            //for permission
            if (ContextCompat.checkSelfPermission(adapter.activity, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                boolean hasPermission = ShareUtils.checkAndRequestPermissions(adapter.activity);
                if (hasPermission) {
                    try {
                        adapter.downloadVideo(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
//Permision code
            else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The click does not resume after the user answers; pressing again retries.
                    ActivityCompat.requestPermissions(adapter.activity, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, adapter.permissionRequestCode);

                }
            }
        }
    }
}
