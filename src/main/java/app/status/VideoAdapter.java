/*
 * Binds the shared video list to card rows. Each row shows the name and a Picasso-loaded thumbnail
 * and wires download, save and open listeners that receive the adapter and the row position. The
 * list is held by reference, so VideoListActivity can refill its static videoItems and call
 * notifyDataSetChanged to redraw. downloadVideo is the enqueue step: it turns an item's relative
 * url into a server URL and hands a DownloadManager request to the system.
 */
package app.status;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.jaltenor.shivay.R;
import com.jaltenor.shivay.VideoListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for videos. Every bind creates fresh click listeners that hold the bound position.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<VideoItem> items = new ArrayList<>();
    /**
     * Used as the context for the toast and for looking up the DownloadManager in downloadVideo.
     */
    public Activity activity;
    /**
     * The request code of the storage permission prompts from the video rows, as in the player.
     */
    public int permissionRequestCode = 297;

    public VideoAdapter(Activity activity, List<VideoItem> items) {
        this.activity = activity;
        // The list is kept by reference, not copied.
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_row, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates VideoViewHolder, whatever
        // the view type.
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        VideoItem current = items.get(position);
        videoViewHolder.name.setText(current.name);
        // The listeners carry the position as bound; if the list changes without a rebind, they
        // act on whatever item is now at that index.
        videoViewHolder.downloadButton.setOnClickListener(new VideoDownloadClickListener(this, position));
        videoViewHolder.saveButton.setOnClickListener(new VideoFileSaveClickListener(this, position));
        videoViewHolder.cardView.setOnClickListener(new VideoViewClickListener(this, position));
        // The thumbnail path is relative to the server's video folder. With videoUrl ending in
        // video/ and thumbnailUrl one.png, Picasso fetches video/one.png from the server. The null
        // callback means load results are not observed.
        Picasso.get()
                .load(VideoListActivity.videoUrl + current.thumbnailUrl)
                .into(videoViewHolder.thumbnail, null);
    }

    @Override
    public int getItemCount() {
        // Reads the live shared list, so the count follows the activity's refills once it
        // notifies.
        return items.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binds reuse them instead of searching
     * the tree again.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView thumbnail;
        public TextView name;
        public ImageView downloadButton;
        public ImageView saveButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardview);
            thumbnail = itemView.findViewById(R.id.cardimageview);
            name = itemView.findViewById(R.id.text_videoname);
            downloadButton = itemView.findViewById(R.id.download);
            saveButton = itemView.findViewById(R.id.save);
        }
    }

    /**
     * Enqueues the download of the item's video, VideoListActivity.videoUrl followed by its url,
     * into the Video folder under the url as file name.
     */
    public long downloadVideo(int position) {
        // For an item whose url is one.mp4, the request fetches videoUrl followed by one.mp4,
        // titles the notification one.mp4 and writes one.mp4 into the Video folder under external
        // storage.
        String url = items.get(position).url;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(VideoListActivity.videoUrl + url));
        request.setTitle(url);
        // Lets the finished file be indexed by the media scanner so gallery apps can list it.
        request.allowScanningByMediaScanner();
        // The notification stays visible while downloading and after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video", url)));
        // The toast is shown before the request is handed over, so it does not mean the file is
        // already written.
        Toast.makeText(activity, url + "video is saved in " + Environment.getExternalStorageDirectory() + "/shivay Video Staus/Video folder", Toast.LENGTH_LONG).show();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Returns the id DownloadManager assigns to the queued download, which can be used to
        // query or cancel it.
        return manager.enqueue(request);
    }
}
