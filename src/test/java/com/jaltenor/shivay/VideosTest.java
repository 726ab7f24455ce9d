/*
 * Exercises the video list, its row actions and the player against TestServer. Robolectric's
 * DownloadManager shadow records each request without downloading anything, and tests set each
 * request's status by hand. Saved videos are expected under the external Video folder, named by
 * their URL file name; a file created there by hand makes the app treat that video as already
 * downloaded. playerController builds the player from a fixed two-item list without fetching
 * video.json, while the list tests fetch it from the server.
 */
package com.jaltenor.shivay;

import static com.jaltenor.shivay.StatusImagesTest.dialogMessage;
import static com.jaltenor.shivay.StatusImagesTest.grantStorage;
import static com.jaltenor.shivay.StatusImagesTest.recycler;
import static com.jaltenor.shivay.StatusImagesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.status.DurationFormatter;
import app.status.VideoItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    TestServer server;
    File folder;
    ShadowDownloadManager downloads;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // Entries name only their files, and thumbnails are served under /video/, the directory
        // the app joins each name to.
        server.files.put("/video.json", ("[{\"name\":\"One\",\"thumbnailUrl\":\"one.png\",\"url\":\"one.mp4\"},"
                + "{\"name\":\"Two\",\"thumbnailUrl\":\"two.png\",\"url\":\"two.mp4\"}]").getBytes());
        server.files.put("/video/one.png", StatusImagesTest.png(0xFF1E88E5));
        server.files.put("/video/two.png", StatusImagesTest.png(0xFFE53935));
        folder = new File(Environment.getExternalStorageDirectory(), "shivay Video Staus/Video");
        // The helpers below treat the request count as the id the next enqueue will receive, which
        // takes ids to be counted from 0 in enqueue order.
        downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits for both rows, as in the status-image tests.
     */
    VideoListActivity openList() throws Exception {
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        TestServer.waitFor(() -> recycler(list).getChildCount() == 2);
        return list;
    }

    VideoViewActivity openPlayer() {
        return playerController().get();
    }

    /** The player for item 0 of a list the test sets, as the list's row tap starts it. */
    ActivityController<VideoViewActivity> playerController() {
        VideoListActivity.videoItems.clear();
        for (String name : new String[]{"One", "Two"}) {
            VideoItem item = new VideoItem();
            item.name = name;
            item.url = name.toLowerCase() + ".mp4";
            VideoListActivity.videoItems.add(item);
        }
        // No list activity runs here, so the static list, base URL and clicked position that the
        // player reads are set by hand.
        VideoListActivity.videoUrl = RuntimeEnvironment.getApplication().getString(R.string.server_url) + "video/";
        VideoListActivity.clickedPosition = 0;
        // These extras match what a tap on row 0 sends, the same shape the list test checks for
        // row 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("video", "one.mp4").putExtra("name", "One");
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
    }

    /**
     * Clicks on another thread, which must return while the new download runs, then ends that
     * download with status. An earlier download that ended the other way is listed first.
     */
    void clickWhileDownloading(View button, int status) throws Exception {
        DownloadManager manager = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
        // The earlier request gets the opposite status to the one this call ends with. With status
        // FAILED it is marked SUCCESSFUL, so code that watched the wrong download would report the
        // wrong outcome.
        long earlier = manager.enqueue(new DownloadManager.Request(Uri.parse(VideoListActivity.videoUrl + "other.mp4")));
        shadowOf(downloads.getRequest(earlier)).setStatus(status == DownloadManager.STATUS_FAILED
                ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
        int before = downloads.getRequestCount();
        // Looper.prepare gives this thread a looper, so any Handler the click creates on it has
        // one to attach to.
        Thread clicker = new Thread(() -> {
            Looper.prepare();
            button.performClick();
        });
        clicker.start();
        clicker.join(5000);
        // A click that blocked until its download ended would still be alive after five seconds
        // and fail here.
        assertFalse(clicker.isAlive());
        // The first idle runs any main-thread polling while the new download is still pending; the
        // second, after the status is set, lets that polling see the outcome.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // before is the id the click's own enqueue received, under the count-as-id rule.
        shadowOf(downloads.getRequest(before)).setStatus(status);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    DownloadManager.Request lastRequest() {
        // Assumes at least one enqueue; with ids counted from 0, the count minus one is the
        // newest.
        return downloads.getRequest(downloads.getRequestCount() - 1);
    }

    String sharedPackage(VideoViewActivity player) {
        // Consumes one started intent per call, so calls must pair one-to-one with share clicks.
        // Returns the package of the wrapped intent, or null when any app may answer.
        Intent chooser = shadowOf(player).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage();
    }

    @Test
    public void listShowsServerVideosAndRowTapOpensPlayer() throws Exception {
        VideoListActivity list = openList();
        assertEquals("Two", ((TextView) row(list, 1, R.id.text_videoname)).getText().toString());
        ImageView thumbnail = (ImageView) row(list, 1, R.id.cardimageview);
        TestServer.waitFor(() -> thumbnail.getDrawable() != null);

        row(list, 1, R.id.cardview).performClick();
        // The row tap records its position in the static clickedPosition, which the player's
        // forward and backward buttons later step from.
        assertEquals(1, VideoListActivity.clickedPosition);
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("two.mp4", player.getStringExtra("video"));
        assertEquals("Two", player.getStringExtra("name"));
    }

    @Test
    public void rowDownloadEnqueuesAndPollsUntilFailedThenSharesTheSavedFile() throws Exception {
        grantStorage();
        VideoListActivity list = openList();
        clickWhileDownloading(row(list, 0, R.id.download), DownloadManager.STATUS_FAILED);
        // The request asks for the base URL plus the entry's url and writes to the Video folder
        // under that same file name.
        assertEquals(VideoListActivity.videoUrl + "one.mp4", shadowOf(lastRequest()).getUri().toString());
        assertEquals(new File(folder, "one.mp4").getPath(), shadowOf(lastRequest()).getDestination().getPath());
        assertEquals("failed downloading video ", ShadowToast.getTextOfLatestToast());

        // With one.mp4 now present, the next click shares instead of enqueuing, so the count stays
        // at 2: the earlier other.mp4 plus this row's first download.
        assertTrue(folder.mkdirs() && new File(folder, "one.mp4").createNewFile());
        row(list, 0, R.id.download).performClick();
        Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals(2, downloads.getRequestCount());
    }

    @Test
    public void rowSaveAsksPermissionThenEnqueuesThenSaysAlreadyDownloaded() throws Exception {
        VideoListActivity list = openList();
        row(list, 1, R.id.save).performClick();
        assertEquals(list.adapter.permissionRequestCode, shadowOf(list).getLastRequestedPermission().requestCode);
        // The click before the grant only asks for permission and enqueues nothing.
        assertEquals(0, downloads.getRequestCount());

        grantStorage();
        row(list, 1, R.id.save).performClick();
        assertEquals(new File(folder, "two.mp4").getPath(), shadowOf(lastRequest()).getDestination().getPath());

        assertTrue(folder.mkdirs() && new File(folder, "two.mp4").createNewFile());
        row(list, 1, R.id.save).performClick();
        assertEquals("This file has already been downloaded", dialogMessage());
        // The count stays at 1 because the third click finds two.mp4 and only shows the dialog.
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void playerPlaysTheItemAndItsControlsWork() {
        VideoViewActivity player = openPlayer();
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(VideoListActivity.videoUrl + "one.mp4", video.getVideoURIString());
        assertEquals("One", player.videoNameView.getText().toString());

        player.playButton.performClick();
        assertTrue(player.videoView.isPlaying());
        assertEquals(View.GONE, player.playButton.getVisibility());
        assertEquals(View.VISIBLE, player.pauseButton.getVisibility());
        player.pauseButton.performClick();
        assertFalse(player.videoView.isPlaying());
        assertEquals(View.VISIBLE, player.playButton.getVisibility());

        video.setDuration(95500);
        player.seekBar.setProgress(40);
        player.onStopTrackingTouch(player.seekBar);
        // A duration of 95500 ms at progress 40 gives 38000, not 38200, so the seek is expected in
        // whole seconds: 95 s times 40 / 100 is 38 s.
        assertEquals(38000, player.videoView.getCurrentPosition());
        player.progressUpdater.run();
        // Minutes and zero-padded seconds: 95500 ms reads 1:35, and 38000 ms reads 0:38.
        assertEquals("1:35", player.totalDurationView.getText().toString());
        assertEquals("0:38", player.currentDurationView.getText().toString());

        player.repeatButton.performClick();
        assertEquals(R.drawable.btn_repeat_focused, shadowOf(player.repeatButton.getDrawable()).getCreatedFromResId());
        // Shuffle and repeat exclude each other: turning shuffle on turns repeat off and puts back
        // the plain repeat icon.
        player.shuffleButton.performClick();
        assertTrue(player.shuffleOn);
        assertFalse(player.repeatOn);
        assertEquals(R.drawable.btn_shuffle_focused, shadowOf(player.shuffleButton.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.btn_repeat, shadowOf(player.repeatButton.getDrawable()).getCreatedFromResId());

        player.onBackPressed();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        // Back must stop playback and remove pending progressUpdater posts from handler, not just
        // finish.
        assertFalse(player.handler.hasCallbacks(player.progressUpdater));
        assertTrue(player.isFinishing());
    }

    @Test
    public void forwardAndBackwardRelaunchOnNeighboursAndAnIndexOutsideRestartsAtOne() {
        ActivityController<VideoViewActivity> controller = playerController();
        VideoViewActivity player = controller.get();
        // Forward moves clickedPosition from 0 to 1, starts a new player and finishes this one.
        player.forwardButton.performClick();
        assertEquals(1, VideoListActivity.clickedPosition);
        assertTrue(player.isFinishing());
        assertEquals(VideoViewActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        // Taking the first player through to destroy must also leave no progress update posted.
        controller.pause().stop().destroy();
        assertFalse(player.handler.hasCallbacks(player.progressUpdater));

        // openPlayer resets clickedPosition to 0, so backward steps to -1, outside the list.
        player = openPlayer();
        player.backwardButton.performClick();
        assertEquals(-1, VideoListActivity.clickedPosition);
        Intent relaunch = shadowOf(player).getNextStartedActivity();
        VideoViewActivity outside = Robolectric.buildActivity(VideoViewActivity.class, relaunch).setup().get();
        // The relaunched player is given -1, is expected to set the position back to 1, and then
        // finishes and relaunches once more.
        assertEquals(1, VideoListActivity.clickedPosition);
        assertTrue(outside.isFinishing());
        assertEquals(VideoViewActivity.class.getName(), shadowOf(outside).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void durationsReadHoursOnlyWhenThereAreAny() {
        DurationFormatter formatter = new DurationFormatter();
        // 3725000 ms is 1 h 2 min 5 s. Hours show only when nonzero, minutes follow them unpadded,
        // and seconds are always two digits; zero reads 0:00.
        assertEquals("1:2:05", formatter.formatDuration(3725000));
        assertEquals("0:00", formatter.formatDuration(0));
    }

    @Test
    public void playerDownloadAsksPermissionThenEnqueuesThenSaysAlreadyDownloaded() throws Exception {
        VideoViewActivity player = openPlayer();
        player.downloadButton.performClick();
        // Uses the same request code, 297, as the status rows.
        assertEquals(297, shadowOf(player).getLastRequestedPermission().requestCode);

        grantStorage();
        player.downloadButton.performClick();
        // Unlike the row save, the player's enqueue lands after the click returns, so the test
        // polls for it.
        TestServer.waitFor(() -> downloads.getRequestCount() == 1);
        assertEquals(VideoListActivity.videoUrl + "one.mp4", shadowOf(lastRequest()).getUri().toString());
        assertEquals(new File(folder, "one.mp4").getPath(), shadowOf(lastRequest()).getDestination().getPath());

        assertTrue(folder.mkdirs() && new File(folder, "one.mp4").createNewFile());
        player.downloadButton.performClick();
        // The player's dialog text differs from the list's "This file has already been
        // downloaded".
        assertEquals("This Video file has already been downloaded", dialogMessage());
    }

    @Test
    public void playerSharesDownloadFirstThenGoToEachApp() throws Exception {
        grantStorage();
        VideoViewActivity player = openPlayer();
        // No file exists yet, so the first WhatsApp share enqueues, waits until the download is
        // marked successful, and only then shares to com.whatsapp.
        clickWhileDownloading(player.whatsappButton, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(new File(folder, "one.mp4").getPath(), shadowOf(lastRequest()).getDestination().getPath());
        assertEquals("com.whatsapp", sharedPackage(player));

        // With the file present, each share button reuses it. shareButton and whatsappButton both
        // target com.whatsapp, and the count stays at 2: other.mp4 plus the first download.
        assertTrue(folder.mkdirs() && new File(folder, "one.mp4").createNewFile());
        player.shareButton.performClick();
        assertEquals("com.whatsapp", sharedPackage(player));
        player.instaButton.performClick();
        assertEquals("com.instagram.android", sharedPackage(player));
        player.facebookButton.performClick();
        assertEquals("com.facebook.katana", sharedPackage(player));
        player.generalShareButton.performClick();
        assertNull(sharedPackage(player));
        assertEquals(2, downloads.getRequestCount());

        // Forward relaunches the player on item 1. The folder already exists, so two.mp4 can be
        // created directly, and its general share sends that file and enqueues nothing.
        player.forwardButton.performClick();
        VideoViewActivity next = Robolectric.buildActivity(VideoViewActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        assertTrue(new File(folder, "two.mp4").createNewFile());
        next.generalShareButton.performClick();
        Intent send = shadowOf(next).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/two.mp4"));
        assertEquals(2, downloads.getRequestCount());
    }
}
