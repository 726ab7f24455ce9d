/*
 * Static helpers the screens call directly, with no shared state. isConnected asks
 * ConnectivityManager about the active network. checkAndRequestPermissions starts a runtime
 * permission prompt for whatever is still missing. shareMultipleData wraps a local image in a
 * content URI from AppFileProvider and sends it with a caption through the system chooser.
 */
package app.util;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.status.AppFileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Network, permission and share helpers shared by the screens.
 */
public class ShareUtils {

    /**
     * True when the active network is connected or still connecting.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no default network exists, and the null check
        // turns that into false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Asks with request 124 for those of the permissions PermissionActivity checks that are not
     * granted yet. True only when none is missing.
     */
    public static boolean checkAndRequestPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        // The order of this array sets the order of the request. Only the missing entries are
        // kept, so if just READ_EXTERNAL_STORAGE is denied, the prompt asks for that one alone.
        for (String permission : new String[]{WRITE_EXTERNAL_STORAGE, ACCESS_NETWORK_STATE, READ_EXTERNAL_STORAGE}) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // The answer arrives later in the activity's onRequestPermissionsResult with request
            // code 124, so false means not yet, not refused.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 124);
            return false;
        }
        return true;
    }

    /**
     * Shares the image file with the text through a chooser, limited to the package target unless
     * it is "All".
     */
    public static void shareMultipleData(Activity activity, String filePath, String text, String target) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // The authority must match the provider declared for AppFileProvider; FileProvider throws
        // IllegalArgumentException for a file outside its configured paths.
        share.putExtra(Intent.EXTRA_STREAM, AppFileProvider.getUriForFile(activity, "com.jaltenor.shivay.provider", new File(filePath)));
        share.putExtra(Intent.EXTRA_TEXT, text);
        // Without this grant the receiving app could not open the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Any target other than the literal "All" is taken as a package name, so the chooser lists
        // only that app. A null target leads to setPackage(null), which leaves the intent open to
        // every app, the same as "All".
        if (!"All".equals(target)) {
            share.setPackage(target);
        }
        activity.startActivity(Intent.createChooser(share, "Share to"));
    }
}
