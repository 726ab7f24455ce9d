/*
 * Share button for a status row. A file named by path alone in the Status folder brings up an
 * already-downloaded dialog. Otherwise, with permissions in place, it saves the image through
 * downloadAndSave and passes the saved path to ShareUtils.shareMultipleData with the target "All".
 * Missing write permission leads to a request with code 297 on M and later.
 */
package app.status;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.ShareUtils;

import java.io.File;

public class StatusShareClickListener implements View.OnClickListener {
    public final StatusAdapter adapter;
    public final int position;

    public StatusShareClickListener(StatusAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        File mypath = new File(Environment.getExternalStorageDirectory().toString()+"/shivay Video Staus/Status/" + adapter.items.get(position).path);
        if (mypath.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
            builder.setMessage("This file has already been downloaded");
            builder.create().show();
        } else {
            if (ContextCompat.checkSelfPermission(adapter.activity, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //now downloading images
                boolean hasPermission = ShareUtils.checkAndRequestPermissions(adapter.activity);
                if (hasPermission) {
                    try {
                        // A null path skips the share. A failed fetch or save is shown by
                        // downloadAndSave's toast, and its null result ends the click in the catch.
                        if (adapter.items.get(position).path != null) {
                            Intent share = new Intent();
                            share.setAction(Intent.ACTION_SEND);
                            // downloadAndSave runs here and again on the next line, each time
                            // fetching and writing the same destination; filename is the result
                            // handed to shareMultipleData.
                            String filename =  adapter.downloadAndSave(position);
                            File file = new File(adapter.downloadAndSave(position));
                            // An exception from getUriForFile also ends the click in the catch.
                            Uri uri = AppFileProvider.getUriForFile(
                                    adapter.activity,
                                    "com.jaltenor.shivay.provider",
                                    file);


                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + adapter.activity.getPackageName());
                            share.setType("image/*");

                            // Wrapping filename in a File and turning it back into a string gives
                            // its normalized path.
                            ShareUtils.shareMultipleData(adapter.activity, String.valueOf(new File(filename)), "", "All");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Below M nothing happens without write permission; on M and later the request's
                // answer goes to the activity and the share is not retried.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(adapter.activity, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 297);
                }
            }
        }
    }
}
