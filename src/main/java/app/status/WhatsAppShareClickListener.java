/*
 * Share button for a status row that targets the com.whatsapp package. The existing-file check,
 * permission flow and request code 297 match StatusShareClickListener. The difference is that the
 * saved path goes to ShareUtils.shareMultipleData with com.whatsapp as the target.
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

public class WhatsAppShareClickListener implements View.OnClickListener {
    public final StatusAdapter adapter;
    public final int position;

    public WhatsAppShareClickListener(StatusAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        File mypath = new File(Environment.getExternalStorageDirectory().toString()+"/shivay Video Staus/Status/" + adapter.items.get(position).path);
        if (mypath.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
            builder.setMessage("This file has already been downloaded");
            builder.create().show();
        } else {
            //for permission
            if (ContextCompat.checkSelfPermission(adapter.activity, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //now downloading images
                boolean hasPermission = ShareUtils.checkAndRequestPermissions(adapter.activity);
                if (hasPermission) {
                    try {
                        Intent share = new Intent();

                        share.setAction(Intent.ACTION_SEND);

                        // downloadAndSave runs twice, here and on the next line; a null from the
                        // second call makes new File throw, ending the click in the catch after
                        // the failure toast.
                        String filename =  adapter.downloadAndSave(position);
                        File file = new File(adapter.downloadAndSave(position));
                        Uri uri = AppFileProvider.getUriForFile(
                                adapter.activity,
                                "com.jaltenor.shivay.provider",
                                file);


                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + adapter.activity.getPackageName());

                        share.setPackage("com.whatsapp");

                        // The File round trip gives back filename in normalized form, and
                        // com.whatsapp is passed as the target.
                        ShareUtils.shareMultipleData(adapter.activity, String.valueOf(new File(filename)), "", "com.whatsapp");

                    } catch (Exception e) {
                        // Any exception, including from the provider URI or the share helper, is
                        // only logged.
                        e.printStackTrace();
                    }
                }
            }
//Permision code
            else {
                // Below M nothing is requested, so the click has no effect without write
                // permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // No retry follows the dialog; the user taps again once permission is granted.
                    ActivityCompat.requestPermissions(adapter.activity, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 297);

                }
            }
        }
    }
}
