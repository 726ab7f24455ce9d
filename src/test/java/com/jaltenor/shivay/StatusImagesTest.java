/*
 * Drives the status-image list and full viewer against TestServer. Each test serves a two-entry
 * status.json and two tiny PNGs, opens the list, and waits for both rows. It then taps row views
 * and checks the intents started, the files written under the external Status folder, and the
 * toasts and dialogs shown. The static helpers png, grantStorage, recycler, row and dialogMessage
 * are shared with VideosTest. StatusListActivity.statusItems and imageUrl are static, so tests
 * read or set them directly, and TestServer empties the list for each test.
 */
package com.jaltenor.shivay;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.status.StatusItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StatusImagesTest {
    TestServer server;
    File folder;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // Entries carry only file names, and the app fetches each under /status/, which is where
        // the images are served; the escape test confirms this by the exact path it expects to see
        // requested.
        server.files.put("/status.json", "[{\"path\":\"a.png\"},{\"path\":\"b.png\"}]".getBytes());
        server.files.put("/status/a.png", png(0xFF1E88E5));
        server.files.put("/status/b.png", png(0xFFE53935));
        // Saved images land here, named by row position followed by the item's path: row 1 holding
        // b.png gives 1b.png.
        folder = new File(Environment.getExternalStorageDirectory(), "shivay Video Staus/Status");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Encodes a 4x4 bitmap of one ARGB colour as PNG bytes, so the server returns a real image the
     * app can decode into a drawable.
     */
    static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Grants through the application's shadow, which the activities' permission checks then see,
     * so a click after this call goes on to save or share rather than asking.
     */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, ACCESS_NETWORK_STATE);
    }

    StatusListActivity openList() throws Exception {
        StatusListActivity list = Robolectric.buildActivity(StatusListActivity.class).setup().get();
        RecyclerView recycler = recycler(list);
        // Rows appear only after the list JSON has been fetched and parsed on another thread, so
        // this polls instead of asserting at once; a count of two matches the two entries served.
        TestServer.waitFor(() -> recycler.getChildCount() == 2);
        return list;
    }

    static RecyclerView recycler(Activity activity) {
        // Takes the RecyclerView to be the first child of the content frame, that is, the
        // activity's root view.
        return (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static View row(Activity activity, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which would
        // fail here with a NullPointerException; both served rows are laid out once openList
        // returns.
        return recycler(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String dialogMessage() {
        // android.R.id.message is the framework id that an AlertDialog uses for its message text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void listShowsServerImagesAndRowTapOpensFullView() throws Exception {
        StatusListActivity list = openList();
        // The list keeps the order of status.json, so index 1 is b.png.
        assertEquals("b.png", StatusListActivity.statusItems.get(1).path);
        ImageView thumbnail = (ImageView) row(list, 1, R.id.cardimageview);
        // Thumbnails load asynchronously from the server, so the drawable is polled for rather
        // than checked once.
        TestServer.waitFor(() -> thumbnail.getDrawable() != null);

        row(list, 1, R.id.cardview).performClick();
        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertEquals(FullViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The row position is the only extra the viewer gets. The full-view test starts the viewer
        // with no extra at all, and it still works on statusItems entry 0.
        assertEquals(1, viewer.getIntExtra("position", -1));

        FullViewActivity full = Robolectric.buildActivity(FullViewActivity.class, viewer).setup().get();
        TestServer.waitFor(() -> full.cardImageView.getDrawable() != null);
    }

    @Test
    public void rowDownloadAsksPermissionThenSavesThenSaysAlreadyDownloaded() throws Exception {
        StatusListActivity list = openList();
        row(list, 1, R.id.download).performClick();
        // Before grantStorage, the click only requests permission with code 297 and writes
        // nothing.
        assertEquals(297, shadowOf(list).getLastRequestedPermission().requestCode);
        assertFalse(new File(folder, "1b.png").exists());

        grantStorage();
        row(list, 1, R.id.download).performClick();
        // No wait is needed here: the file already exists when performClick returns.
        assertTrue(new File(folder, "1b.png").length() > 0);
        assertEquals("Download Successfully", ShadowToast.getTextOfLatestToast());

        // A third click finds 1b.png already present and shows a dialog instead of saving again.
        row(list, 1, R.id.download).performClick();
        assertEquals("This file has already been downloaded", dialogMessage());
    }

    @Test
    public void rowShareSendsContentUriToAnyAppAndWhatsAppShareOnlyToWhatsApp() throws Exception {
        grantStorage();
        StatusListActivity list = openList();
        row(list, 0, R.id.share).performClick();
        // The started intent is a chooser that wraps the actual ACTION_SEND intent in
        // EXTRA_INTENT.
        Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's FileProvider authority, and its path ends
        // with the saved name for row 0, 0a.png.
        assertEquals("com.jaltenor.shivay.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/0a.png"));
        // With no package set, any app may answer; the WhatsApp button's intent names com.whatsapp
        // instead.
        assertNull(send.getPackage());

        row(list, 0, R.id.wshare).performClick();
        send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
    }

    @Test
    public void savingRejectsANameOutsideTheFolderAndAFailedFetch() throws Exception {
        grantStorage();
        StatusListActivity list = openList();
        // Row 0 gets a path with parent steps. Joined naively, folder plus "0/../../escaped.png"
        // resolves to the folder's parent plus escaped.png, and that is the file checked below.
        // The server answers this path, so the fetch itself succeeds.
        StatusListActivity.statusItems.get(0).path = "/../../escaped.png";
        server.files.put("/status//../../escaped.png", png(0xFF43A047));
        // The server holds no such file, so row 1's fetch gets a 404.
        StatusListActivity.statusItems.get(1).path = "missing.png";

        // Saves position 0 through the adapter directly rather than through a row click.
        list.adapter.downloadAndSave(0);
        // Proves the request was made, so the absent file below cannot be put down to a failed
        // fetch.
        assertTrue(server.requests.contains("/status//../../escaped.png"));
        assertFalse(new File(folder.getParentFile(), "escaped.png").exists());
        row(list, 1, R.id.download).performClick();
        assertFalse(new File(folder, "1missing.png").exists());
        // Each of the two refused saves is expected to show one toast, and neither shows a success
        // toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void fullViewDownloadsSharesAndGoesBack() throws Exception {
        grantStorage();
        StatusItem item = new StatusItem();
        item.path = "a.png";
        StatusListActivity.statusItems.clear();
        StatusListActivity.statusItems.add(item);
        // No list activity runs in this test, so the static list and base URL that the viewer
        // reads are set by hand.
        StatusListActivity.imageUrl = RuntimeEnvironment.getApplication().getString(R.string.server_url) + "status/";
        // Built without a position extra; the saved name 0a.png below shows the viewer used entry
        // 0.
        FullViewActivity full = Robolectric.buildActivity(FullViewActivity.class).setup().get();
        View root = full.getWindow().getDecorView();

        HomeScreenTest.findButton(root, "Download").performClick();
        assertTrue(new File(folder, "0a.png").exists());
        assertEquals("Download Successfully", ShadowToast.getTextOfLatestToast());

        HomeScreenTest.findButton(root, "Share").performClick();
        Intent send = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.jaltenor.shivay.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        HomeScreenTest.findButton(root, "Back").performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void permissionResult124ToastsOnlyWhenAllAreGranted() throws Exception {
        StatusListActivity list = openList();
        String[] asked = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
        // Request code 124 with one denial must stay silent; only the all-granted result below
        // shows the toast.
        list.onRequestPermissionsResult(124, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(ShadowToast.getTextOfLatestToast());
        list.onRequestPermissionsResult(124, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("All Permission is Granted", ShadowToast.getTextOfLatestToast());
    }
}
