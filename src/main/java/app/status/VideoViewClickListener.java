/*
 * Opens a video in the player activity, after first trying an interstitial for the ad network
 * chosen in preferences, "0" or "1". Any other value ignores the click, and a shown ad ends it.
 * The player gets the video's url and name as extras.
 */
package app.status;

import android.content.Intent;
import android.view.View;

import com.jaltenor.shivay.VideoListActivity;
import com.jaltenor.shivay.VideoViewActivity;

public class VideoViewClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final int position;

    public VideoViewClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        VideoListActivity activity= (VideoListActivity) adapter.activity;
        // Here clickedPosition is static on VideoListActivity, unlike the instance field the
        // status listener sets.
        VideoListActivity.clickedPosition = position;
        Intent intent;
        if(activity.prefsManager.getAdNetwork().equals("0"))
        {
            if(VideoListActivity.adMobInterstitial.isLoaded()) {
                VideoListActivity.adMobInterstitial.show();
                return;
            }
            intent=new Intent(activity, VideoViewActivity.class);


        }
        else if(activity.prefsManager.getAdNetwork().equals("1"))
        {
            if(activity.audienceInterstitial.isAdLoaded())
            {
                activity.audienceInterstitial.show();
                return;
            }
            intent=new Intent(activity, VideoViewActivity.class);
        }else
        {
            return;
        }

        // Looks up the item by the stored position in the static videoItems list, not in
        // adapter.items.
        intent.putExtra("video",VideoListActivity.videoItems.get(VideoListActivity.clickedPosition).url);
        intent.putExtra("name", VideoListActivity.videoItems.get(VideoListActivity.clickedPosition).name);
        activity.startActivity(intent);
    }
}
