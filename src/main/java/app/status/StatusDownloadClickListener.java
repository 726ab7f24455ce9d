/*
 * Download button for a status row. It builds the same name downloadAndSave writes, and shows an
 * already-downloaded dialog if that file exists. Otherwise, once write permission is granted and
 * ShareUtils confirms the permissions, it calls downloadAndSave straight from the click. Without
 * write permission it requests storage read and write with request code 297 on Android M and
 * later.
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

public class StatusDownloadClickListener implements View.OnClickListener {
    public final StatusAdapter adapter;
    public final int position;

    public StatusDownloadClickListener(StatusAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A file at the name downloadAndSave gives, position followed by path, ends the click with
        // a dialog.
        File mypath = new File(Environment.getExternalStorageDirectory().toString()+"/shivay Video Staus/Status/" + position + adapter.items.get(position).path);
        if (mypath.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
            builder.setMessage("This file has already been downloaded");
            builder.create().show();
        } else {
            //for permission
            if (ContextCompat.checkSelfPermission(adapter.activity, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //now downloading images
                boolean hasPermission = ShareUtils.checkAndRequestPermissions(adapter.activity);
                // downloadAndSave reports a failed fetch or save with a toast. Other exceptions are
                // caught here and only logged.
                if (hasPermission) {
                    try {
                        adapter.downloadAndSave(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
//Permision code
            else {
                // Below M nothing happens when write permission is missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The answer comes to the activity's onRequestPermissionsResult with code 297,
                    // and the click does not retry the download.
                    ActivityCompat.requestPermissions(adapter.activity, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 297);

                }
            }
        }
    }
}
