/*
 * A Dialog whose whole content is a ProgressBar created for the given context.
 */
package app.status;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A plain dialog showing a spinner while work is in progress.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
