/*
 * Checks the two full-screen viewers, which are opened as the Status and Saved list rows open
 * them, under Robolectric. setUp writes four files into the statuses folder, alternating images
 * and videos, and resets the shared state in StatusUtils. Each test starts a viewer through open()
 * and drives the paused main looper with idle() or waitFor(). It then finds the pager's pages by
 * fragment tag, and fires taps, swipes and video-prepared callbacks by hand. The ad counter, the
 * ad field and the share-busy flag are static, so setUp clears them before every test; otherwise
 * one test's leftovers would change the next.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalridex.pokemonstickers.R;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.activity.SavedDetailActivity;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.activity.StatusDetailActivity;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.dotprogress.DotProgressDialog;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.models.SavedModel;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.models.StatusModel;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.StatusUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The full-screen viewers (issue 8, D1-D4), opened as the Status and Saved list rows open them. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    /**
     * Image and video files alternate, so positions 0 and 2 are image pages and positions 1 and 3
     * are video pages; the tests rely on this layout.
     */
    private static final String[] NAMES = {"a.jpg", "b.mp4", "c.jpg", "d.mp4"};
    /**
     * Each of these tests except the D3 download test runs the same checks on both viewers in a
     * loop.
     */
    private static final Class<?>[] VIEWERS = {StatusDetailActivity.class, SavedDetailActivity.class};

    /**
     * Set in setUp and shared by every path the tests build, so the list items and the expected
     * URIs point at the same files.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        // StatusUtils keeps this counter statically across activities, so a count left over from
        // another test would shift when the ad is requested.
        StatusUtils.interstitialCounter = 0;
        // Private statics are reached by reflection through utilsField; a stale busy flag left by
        // an earlier share could block the share that later tests expect.
        utilsField("shareBusy").set(null, false);
        utilsField("interstitialAd").set(null, null);
        // The viewers are handed absolute paths, so the folder only has to exist under
        // Robolectric's external storage.
        dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        dir.mkdirs();
        for (String name : NAMES) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                if (name.endsWith(".jpg")) {
                    // A real 4×4 JPEG, so the image loader can decode it and set a drawable that
                    // waitFor can detect.
                    Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } else {
                    // The video checks look only at the URI handed to the VideoView and its play
                    // state, so a few bytes are enough here.
                    out.write(new byte[]{0, 0, 0, 8});
                }
            }
        }
    }

    /** Opens a viewer as its list row does: the list, "position" and "status" (5 Status, 6 Saved). */
    private ActivityController<? extends Activity> open(Class<?> viewer, int position) {
        ArrayList<StatusModel> statuses = new ArrayList<>();
        ArrayList<SavedModel> saved = new ArrayList<>();
        for (String name : NAMES) {
            // 1 marks an image and 2 a video, matching the file extension.
            int type = name.endsWith(".jpg") ? 1 : 2;
            statuses.add(new StatusModel(type, new File(dir, name).getAbsolutePath(), name));
            saved.add(new SavedModel(type, new File(dir, name).getAbsolutePath(), name));
        }
        // The activity is named by class name on the package rather than built from a Context,
        // because none exists yet.
        Intent intent = new Intent().setClassName("com.jalridex.pokemonstickers", viewer.getName());
        if (viewer == StatusDetailActivity.class) {
            // Status 5 is what makes the button download; status 6 in the Saved branch makes it
            // share instead, as the D3 test checks.
            intent.putExtra("model_status", statuses).putExtra("status", 5);
        } else {
            intent.putExtra("model_saved", saved).putExtra("status", 6);
        }
        intent.putExtra("position", position);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(viewer.asSubclass(Activity.class), intent).setup();
        // Runs the posted work from setup, such as the first page layout, before the caller looks
        // at views.
        idle();
        return controller;
    }

    private static Field utilsField(String name) throws Exception {
        Field field = StatusUtils.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * With the main looper paused, posted messages and delayed runnables run only when the clock
     * is advanced here; 20 ms is one step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main thread 10 ms at a time until the condition holds, for background work (Glide, AsyncTask). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms real sleep, which gives background threads about five
        // seconds, with the looper advanced after each sleep so their results get delivered.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails the test if the condition never held within those rounds.
        assertTrue(condition.getAsBoolean());
    }

    /** The file in the share chooser the viewer started. */
    private static Uri sharedFile(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share target is wrapped in the chooser's EXTRA_INTENT, and the file travels as its
        // EXTRA_STREAM.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.pagerStatus);
    }

    /** The page view the pager's FragmentPagerAdapter holds for a position. */
    private static View page(Activity activity, int position) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // FragmentPagerAdapter tags each fragment it creates with a string ending in ":" and
            // the position. Pages the adapter has not created are not found, and null is returned.
            if (f.getTag() != null && f.getTag().endsWith(":" + position)) {
                return f.getView();
            }
        }
        return null;
    }

    private static ShadowVideoView video(Activity activity, int position) {
        // Throws a NullPointerException if the page at this position has not been created.
        return shadowOf((VideoView) page(activity, position).findViewById(R.id.video_view));
    }

    /** Clicks the current page's left or right tap area. */
    private static void tap(Activity activity, int id) {
        // Always taps inside the page that is current at the moment of the call, so after a page
        // turn the next tap goes to the new page.
        page(activity, pager(activity).getCurrentItem()).findViewById(id).performClick();
        idle();
    }

    /** Swipes to a page; a video page plays once its player is prepared. */
    private static void show(Activity activity, int position) {
        pager(activity).setCurrentItem(position);
        idle();
        ShadowVideoView video = video(activity, position);
        // The listener is set only once a video has been given to the player, so pages without one
        // are skipped.
        if (video.getOnPreparedListener() != null) {
            video.getOnPreparedListener().onPrepared(null);
        }
    }

    // D1
    @Test
    public void opensAtPositionShowsImagesAndPlaysOnlyTheSelectedVideo() throws Exception {
        for (Class<?> viewer : VIEWERS) {
            Activity activity = open(viewer, 1).get();
            assertEquals(1, pager(activity).getCurrentItem());
            ShadowVideoView b = video(activity, 1);
            assertEquals(Uri.fromFile(new File(dir, "b.mp4")).toString(), b.getVideoURIString());
            // Under Robolectric nothing prepares the video by itself, so the callback is fired by
            // hand; the START state then shows that onPrepared started playback.
            b.getOnPreparedListener().onPrepared(null);
            assertEquals(ShadowVideoView.START, b.getCurrentVideoState());
            ImageView c = page(activity, 2).findViewById(R.id.imgStatus);
            assertEquals(View.VISIBLE, c.getVisibility());
            // Page 2 exists beside the current page because the pager keeps one neighbour on each
            // side; its image arrives from a background load.
            waitFor(() -> c.getDrawable() != null);

            show(activity, 2);
            assertEquals(ShadowVideoView.PAUSE, b.getCurrentVideoState());
            // The video on page 3 gets no URI until page 3 is selected, so only the selected video
            // is loaded.
            assertNull(video(activity, 3).getVideoURIString());
            show(activity, 3);
            assertEquals(Uri.fromFile(new File(dir, "d.mp4")).toString(), video(activity, 3).getVideoURIString());
            show(activity, 2);
            assertEquals(ShadowVideoView.PAUSE, video(activity, 3).getCurrentVideoState());
        }
    }

    // D2
    @Test
    public void tapAreasTurnPagesWithRotationAndStopAtTheEnds() {
        for (Class<?> viewer : VIEWERS) {
            Activity activity = open(viewer, 0).get();
            tap(activity, R.id.clickLeft);
            assertEquals(0, pager(activity).getCurrentItem());
            tap(activity, R.id.clickRight);
            assertEquals(1, pager(activity).getCurrentItem());
            // Ten frames 50 ms apart, each drawn onto a 320×480 bitmap, give the page transformer
            // its scroll steps so the rotations settle.
            for (int frame = 0; frame < 10; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
            }
            // The neighbour on the left and the one on the right are tilted by equal and opposite
            // angles, while the current page stays upright.
            assertEquals(-18.75f, page(activity, 0).getRotation(), 0.01f);
            assertEquals(0f, page(activity, 1).getRotation(), 0.01f);
            assertEquals(18.75f, page(activity, 2).getRotation(), 0.01f);
            // Three taps starting from page 1 would reach page 4, but the pager stops at the last
            // index, 3.
            for (int i = 0; i < 3; i++) {
                tap(activity, R.id.clickRight);
            }
            assertEquals(3, pager(activity).getCurrentItem());
            tap(activity, R.id.clickLeft);
            assertEquals(2, pager(activity).getCurrentItem());
        }
    }

    // D3
    @Test
    public void downloadButtonSavesWithStatus5AndSharesOtherwise() throws Exception {
        Activity status = open(StatusDetailActivity.class, 2).get();
        ShadowChoreographer.setPaused(true); // frames (the dots' too) now wait for the clock idle() moves
        status.findViewById(R.id.dwnldBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DotProgressDialog && dialog.isShowing());
        assertEquals("Downloading", ((TextView) dialog.findViewById(R.id.dmax_spots_title)).getText().toString());
        // The progress dialog holds five dots.
        assertEquals(5, ((ViewGroup) dialog.findViewById(R.id.dmax_spots_progress)).getChildCount());
        // The download runs off the main thread, so the toast is polled for.
        waitFor(() -> "Status Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Pictures/MS/My Status Downloader/c.jpg").isFile());
        // The dialog outlives the toast; it only closes after the 1100 ms of looper time advanced
        // on the next line.
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(dialog.isShowing());
        status.findViewById(R.id.dwnldBtn).performClick();
        idle();
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());

        // Turned (so destroyed) while a download runs: its progress dialog goes with the screen.
        List<Runnable> downloads = new ArrayList<>();
        // AsyncTask work is now collected in this list instead of running, so the download stays
        // pending while the activity is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        ActivityController<? extends Activity> turned = open(StatusDetailActivity.class, 0);
        turned.get().findViewById(R.id.dwnldBtn).performClick();
        Dialog running = ShadowDialog.getLatestDialog();
        assertTrue(running.isShowing());
        // Destroying the activity has to dismiss the dialog it owns.
        turned.pause().stop().destroy();
        assertFalse(running.isShowing());
        // The collected download then runs with its screen gone and still reports success.
        downloads.get(0).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("Status Downloaded", ShadowToast.getTextOfLatestToast());

        // Opened at position 1, so b.mp4 is the file that should be shared.
        Activity saved = open(SavedDetailActivity.class, 1).get();
        saved.findViewById(R.id.dwnldBtn).performClick();
        assertEquals(Uri.fromFile(new File(dir, "b.mp4")), sharedFile(saved));
    }

    // D1-D4: a position past the list's end, or no list at all: a toast, and the viewer closes.
    @Test
    public void viewerWithNoItemAtThePositionSaysSoAndCloses() {
        for (Class<?> viewer : VIEWERS) {
            ShadowToast.reset();
            // The value 4 is one past the last index, 3.
            assertTrue(open(viewer, NAMES.length).get().isFinishing());
            Intent noList = new Intent().setClassName("com.jalridex.pokemonstickers", viewer.getName());
            // An intent with no list and no position fails the same way.
            assertTrue(Robolectric.buildActivity(viewer.asSubclass(Activity.class), noList).setup().get().isFinishing());
            // One toast for each failed open since the reset.
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals("Something went wrong try again", ShadowToast.getTextOfLatestToast());
        }
    }

    // D4
    @Test
    public void fifthPageAsksForAdRecreationKeepsPageUpArrowLeavesAndResetsCounter() throws Exception {
        for (Class<?> viewer : VIEWERS) {
            // The previous loop round left an ad in this field, which would hide the new request.
            utilsField("interstitialAd").set(null, null);
            ActivityController<? extends Activity> controller = open(viewer, 0);
            Activity activity = controller.get();
            // Opening at page 0 counts as the first page shown, and these three swipes make four.
            for (int position = 1; position <= 3; position++) {
                show(activity, position);
            }
            assertNull(utilsField("interstitialAd").get(null));
            // Returning to page 2 is the fifth page shown, and that is what requests the ad.
            show(activity, 2);
            assertNotNull(utilsField("interstitialAd").get(null));
            // The counter goes back to zero once the ad is requested.
            assertEquals(0, StatusUtils.interstitialCounter);

            // Recreation rebuilds the activity, so the current page and the list must come back
            // from saved state.
            controller.recreate();
            idle();
            activity = controller.get();
            assertEquals(2, pager(activity).getCurrentItem());
            assertEquals(NAMES.length, pager(activity).getAdapter().getCount());
            if (viewer == SavedDetailActivity.class) { // its status (6) and position: it shares page 2's file
                activity.findViewById(R.id.dwnldBtn).performClick();
                assertEquals(Uri.fromFile(new File(dir, "c.jpg")), sharedFile(activity));
            }

            ((Toolbar) activity.findViewById(R.id.toolbar)).getChildAt(0).performClick();
            // The navigation button is the toolbar's first child here, and pressing it finishes
            // the viewer.
            idle();
            assertTrue(activity.isFinishing());
            controller.pause().stop().destroy();
            // Leaving through the up arrow and destroying the viewer leaves the counter at zero.
            assertEquals(0, StatusUtils.interstitialCounter);
        }
    }
}
