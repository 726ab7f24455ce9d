/*
 * RecyclerView adapter for a list of status images. Each bound row loads its thumbnail through
 * Picasso from the shared image base URL plus the item's path, and wires four click listeners that
 * get this adapter and the row position. downloadAndSave, used by the download and share
 * listeners, fetches the image with fetchStream and re-encodes it as JPEG into the Status folder.
 * On failure it cleans up through discardFailedSave.
 */
package app.status;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.jaltenor.shivay.R;
import com.jaltenor.shivay.StatusListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the list given to the constructor; the listeners read items through this field
     * by position.
     */
    public List<StatusItem> items = new ArrayList<>();
    /**
     * Context for toasts and dialogs, and for the listeners; StatusViewClickListener casts it to
     * StatusListActivity.
     */
    public Activity activity;

    public StatusAdapter(Activity activity, List<StatusItem> items) {
        this.activity = activity;
        this.items= items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is ignored.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_activity,parent,false);

        return new StatusViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates StatusViewHolder.
        StatusViewHolder thumbnailViewHolder = (StatusViewHolder) holder;
        final StatusItem current = items.get(position);
        // New listeners are made on each bind, so a recycled row's buttons carry its current
        // position.
        thumbnailViewHolder.shareButton.setOnClickListener(new StatusShareClickListener(this, position));
        thumbnailViewHolder.whatsAppShareButton.setOnClickListener(new WhatsAppShareClickListener(this, position));
        thumbnailViewHolder.downloadButton.setOnClickListener(new StatusDownloadClickListener(this, position));
        thumbnailViewHolder.cardView.setOnClickListener(new StatusViewClickListener(this, position));
        // A null callback means thumbnail load failures are not reported.
        Picasso.get()
                .load(StatusListActivity.imageUrl+current.path)
                .into(thumbnailViewHolder.thumbnail, null);


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's card, thumbnail and three action buttons, so binding needs no view lookups.
     */
    public class StatusViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView thumbnail;
        public ImageView shareButton;
        public ImageView downloadButton;
        public ImageView whatsAppShareButton;

        public StatusViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardview);
            thumbnail = itemView.findViewById(R.id.cardimageview);
            shareButton = itemView.findViewById(R.id.share);
            downloadButton = itemView.findViewById(R.id.download);
            whatsAppShareButton = itemView.findViewById(R.id.wshare);
        }
    }

    /**
     * Fetches the item's image, re-encodes it and writes it into the Status folder as position
     * followed by path. For example, position 3 with path "a.jpg" gives ".../Status/3a.jpg". The
     * destination path is returned. A failed fetch or write leaves no partial file, shows a toast
     * and returns null.
     */
    public String downloadAndSave(int position) {
        StatusItem current = items.get(position);
        String imgUrl = StatusListActivity.imageUrl + current.path;

        // Stays null when the fetch fails; compress then throws, and the catch below reports the
        // failure.
        Bitmap bitmap = null;
        try {
            InputStream in = fetchStream(imgUrl);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        OutputStream outStream = null;
        File file = new File(extStorageDirectory, "/shivay Video Staus/Status");
        // mkdirs also creates missing parent folders; its result is ignored, and a folder that
        // already exists is fine.
        file.mkdirs();


        String sdCardDirectory = String.valueOf(file);

        String filename = sdCardDirectory + File.separator + position + items.get(position).path;

        File dest = new File(filename);

        try {
            // Canonical paths resolve any ".." in path, and the trailing separator keeps a sibling
            // folder whose name only starts with Status from passing the prefix test.
            String basePath = file.getCanonicalPath() + File.separator;
            if (!dest.getCanonicalPath().startsWith(basePath)) {
                throw new IOException("Invalid file name: " + items.get(position).path);
            }
            outStream = new FileOutputStream(dest);
            // Always JPEG at quality 90 of 100, whatever the source format; the file keeps the
            // extension that path gives it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
            outStream.flush();
            outStream.close();

            Toast.makeText(activity, "Download Successfully", Toast.LENGTH_SHORT).show();


        } catch (Exception e) {
            Log.e("TAG", "saveimage: " + e.getMessage());
            e.printStackTrace();
            discardFailedSave(activity, outStream, dest);
            return null;
        }
        // The string form of the File, an absolute path, which the share listeners pass on.
        return String.valueOf(dest);
    }

    /**
     * Ends a failed image save: closes the stream if it was opened, deletes the partial file and
     * shows a "Download Failed" toast.
     */
    public static void discardFailedSave(Context context, OutputStream outStream, File file) {
        if (outStream != null) {
            try {
                outStream.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
            // The delete runs only when a stream was opened, so a failure before FileOutputStream
            // leaves any existing file alone.
            file.delete();
        }
        Toast.makeText(context, "Download Failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends a GET and returns the body stream only for 200. Any other status, and any exception
     * while connecting, is thrown as a plain IOException.
     */
    public final InputStream fetchStream(String imgUrl) throws IOException {
        URL url = new URL(imgUrl);
        URLConnection conn = url.openConnection();
        if (!(conn instanceof HttpURLConnection))
            throw new IOException("Not an HTTP connection");
        try {
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            // HttpURLConnection follows redirects itself, but not one that switches between http
            // and https.
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            int response = httpConn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                InputStream in = httpConn.getInputStream();
                return in;
            }
        } catch (Exception e) {
            // The cause is dropped, so callers see only this message.
            throw new IOException("Error connecting");
        } // end try-catch
        throw new IOException("Error connecting");
    }




}
