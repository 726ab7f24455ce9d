/*
 * Opens a status image in full view, trying first the interstitial of the ad network chosen in
 * preferences. With "0" it uses the static adMobInterstitial on StatusListActivity, and with "1"
 * the activity's audienceInterstitial. A shown ad ends the click, and any other setting ignores
 * it.
 */
package app.status;

import android.content.Intent;
import android.view.View;

import com.jaltenor.shivay.FullViewActivity;
import com.jaltenor.shivay.StatusListActivity;

public class StatusViewClickListener implements View.OnClickListener {
    public final StatusAdapter adapter;
    public final int position;

    public StatusViewClickListener(StatusAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        StatusListActivity activity= (StatusListActivity) adapter.activity;
        // Stored on the activity before the ad check, and read back below as the intent's position
        // extra.
        activity.clickedPosition = position;
        Intent intent;
        if(activity.prefsManager.getAdNetwork().equals("0"))
        {
            if(StatusListActivity.adMobInterstitial.isLoaded()) {
                StatusListActivity.adMobInterstitial.show();
                return;
            }
            intent=new Intent(activity,FullViewActivity.class);


        }
        else if(activity.prefsManager.getAdNetwork().equals("1"))
        {
            if(activity.audienceInterstitial.isAdLoaded())
            {
                activity.audienceInterstitial.show();
                return;
            }
            intent=new Intent(activity,FullViewActivity.class);
        }else
        {
            return;
        }

        intent.putExtra("position", activity.clickedPosition);
        activity.startActivity(intent);
    }
}
