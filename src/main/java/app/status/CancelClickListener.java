/*
 * Closes the main screen's update dialog when its Cancel button is pressed.
 */
package app.status;

import android.content.DialogInterface;

import com.jaltenor.shivay.MainActivity;

/**
 * The update dialog's Cancel button: dismisses the dialog.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public CancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Acts on the dialog stored in the activity's updateDialog field; the dialog argument is
        // not used.
        activity.updateDialog.dismiss();
    }
}
