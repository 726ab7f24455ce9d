/*
 * Sends the user from the update dialog to the Play Store listing of the running app.
 */
package app.status;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jaltenor.shivay.MainActivity;

/**
 * The update dialog's Update button: opens the app's store page.
 */
public class UpdateClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public UpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The id comes from the installed package, so for com.jaltenor.shivay the URI ends in
        // details?id=com.jaltenor.shivay, as the update test expects.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
