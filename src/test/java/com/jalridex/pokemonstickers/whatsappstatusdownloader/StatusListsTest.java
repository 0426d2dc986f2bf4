/*
 * Drives MainActivity1, SavedStatusActivity and the two list fragments in Robolectric against real
 * files under the emulated external storage, then checks the loading rules directly through the
 * static loaders. Each test starts from the folders setUp writes, with file ages set through
 * last-modified times, so the expected names and their order follow from those ages. Helpers read
 * the adapters' lists by reflection, pop started intents and drive the main looper: idle()
 * delivers posted results and idleSecond() lets one-second delays pass. Only swipe() swaps the
 * task executor for a queue, and it restores the inline one before returning.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalridex.pokemonstickers.AppUtils;
import com.jalridex.pokemonstickers.PrivacyPolicyActivity;
import com.jalridex.pokemonstickers.R;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.activity.MainActivity1;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.activity.SavedDetailActivity;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.activity.SavedStatusActivity;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.activity.StatusDetailActivity;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.dotprogress.DotProgressDialog;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.models.SavedModel;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.models.StatusModel;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.statusfragments.SavedStatusFragment;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.statusfragments.StatusFragment;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.PrefsHelper;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.StatusUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The status and saved lists (issue 7): one test a job through the app's screens, then the rules
 * the lists rest on. AsyncTasks run on the calling thread; their results post to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusListsTest {
    /**
     * Ages in milliseconds, subtracted from the current time to set last-modified times.
     */
    private static final long MIN = 60_000L, HOUR = 60 * MIN;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    private File statusDir, savedDir;

    @Before
    public void setUp() throws Exception {
        // The cached preferences and the share flag live in static fields, and clearing them here
        // keeps one test's state from reaching the next.
        setStatic(PrefsHelper.class, "preferences", null);
        setStatic(StatusUtils.class, "shareBusy", false);
        // Running tasks inline means a later idle() is all it takes to deliver their results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File root = Environment.getExternalStorageDirectory();
        // With the files below, the expected status list is new.jpg, clip.mp4, late.png. saved.jpg
        // has a copy in the save folder, old.jpg is past 24 hours and note.txt is not media.
        statusDir = new File(root, "WhatsApp/Media/.Statuses");
        savedDir = new File(root, "Pictures/MS/My Status Downloader");
        file(statusDir, "new.jpg", 10 * MIN);
        file(statusDir, "clip.mp4", HOUR);
        file(statusDir, "late.png", 3 * HOUR);
        file(statusDir, "saved.jpg", 30 * MIN);
        file(statusDir, "old.jpg", 25 * HOUR);
        file(statusDir, "note.txt", 5 * MIN);
        // The expected saved list is saved.jpg then film.mp4, and readme.txt is not listed.
        file(savedDir, "saved.jpg", 20 * MIN);
        file(savedDir, "film.mp4", 48 * HOUR);
        file(savedDir, "readme.txt", MIN);
    }

    // M1
    @Test
    public void openWithPermissionShowsTabsOverPagerAndGuideOnce() {
        shadowOf(app).grantPermissions(WRITE);
        installWhatsApp();
        MainActivity1 activity = Robolectric.buildActivity(MainActivity1.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.pg_tbs);
        ViewPager pager = activity.findViewById(R.id.pgrHome);
        assertEquals("Status", tabs.getTabAt(0).getText());
        assertEquals("Saved", tabs.getTabAt(1).getText());
        assertEquals(2, pager.getAdapter().getCount());
        // A first launch with permission shows the guide dialog and keeps the pager hidden until
        // the guide is left.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertEquals(View.GONE, pager.getVisibility());

        // The guide's open button closes the dialog, shows the pager and launches WhatsApp.
        guide.findViewById(R.id.opwhts).performClick();
        assertFalse(guide.isShowing());
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals("com.whatsapp", next(activity).getComponent().getPackageName());

        // A second launch leaves the same dialog as the latest one, so the guide is not shown
        // again.
        Robolectric.buildActivity(MainActivity1.class).setup();
        assertSame(guide, ShadowDialog.getLatestDialog());
    }

    // M2
    @Test
    public void openWithoutPermissionRequestsItThenShowsSettingsOrRationaleDialog() {
        // Without the permission, the first launch requests it and gives the pager no adapter.
        MainActivity1 first = Robolectric.buildActivity(MainActivity1.class).setup().get();
        assertEquals(WRITE, shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(first).getAction());
        assertNull(((ViewPager) first.findViewById(R.id.pgrHome)).getAdapter());

        // A later launch requests nothing and shows the permission dialog. When no rationale is
        // due, its Grant button opens this app's details in system settings.
        MainActivity1 second = Robolectric.buildActivity(MainActivity1.class).setup().get();
        assertNull(shadowOf(second).getLastRequestedPermission());
        clickGrant();
        Intent settings = next(second);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());

        // Once a rationale is due, Grant requests the permission again instead.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        MainActivity1 third = Robolectric.buildActivity(MainActivity1.class).setup().get();
        assertNull(shadowOf(third).getLastRequestedPermission());
        clickGrant();
        assertEquals(WRITE, shadowOf(third).getLastRequestedPermission().requestedPermissions[0]);

        // Granting and then delivering the result, with request code 100, to the first screen
        // gives its pager both pages.
        shadowOf(app).grantPermissions(WRITE);
        first.onRequestPermissionsResult(100, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, ((ViewPager) first.findViewById(R.id.pgrHome)).getAdapter().getCount());
    }

    // M3
    @Test
    public void tabChangeMovesPagerRestylesTabsAndRefreshesThatPage() throws Exception {
        MainActivity1 activity = openMain().get();
        TabLayout tabs = activity.findViewById(R.id.pg_tbs);
        ViewPager pager = activity.findViewById(R.id.pgrHome);
        // A file added before the tab change appears only if selecting the tab reloads the list,
        // and its age of 0 puts it first.
        file(savedDir, "fresh.png", 0);
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        // The selected tab's custom view is bold and white, and the other is not bold and uses the
        // unselected colour.
        TextView selected = (TextView) tabs.getTabAt(1).getCustomView(), other = (TextView) tabs.getTabAt(0).getCustomView();
        assertEquals(Typeface.BOLD, selected.getTypeface().getStyle());
        assertEquals(ContextCompat.getColor(app, R.color.white), selected.getCurrentTextColor());
        assertFalse(other.getTypeface() != null && other.getTypeface().isBold());
        assertEquals(ContextCompat.getColor(app, R.color.tbs_unselcol), other.getCurrentTextColor());
        assertEquals(asList("fresh.png", "saved.jpg", "film.mp4"), names(list(activity, SavedStatusFragment.class)));

        file(statusDir, "fresher.jpg", 0);
        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("fresher.jpg", names(list(activity, StatusFragment.class)).get(0));
    }

    // M4
    @Test
    public void popupMenuItemsActAndBackpressGoesBack() {
        // Each popup item is chosen by its title, and the started intents are checked in the order
        // they were clicked.
        MainActivity1 activity = openMain().get();
        popup(activity, R.string.privacy_policy);
        assertEquals(PrivacyPolicyActivity.class.getName(), next(activity).getComponent().getClassName());
        popup(activity, R.string.rate_us);
        assertEquals("market://details?id=" + app.getPackageName(), next(activity).getDataString());
        popup(activity, R.string.share_app);
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
        popup(activity, R.string.more_apps);
        assertEquals(AppUtils.MORE_APPS_URL, next(activity).getDataString());

        activity.findViewById(R.id.backpress).performClick();
        assertTrue(activity.isFinishing());
    }

    // S1
    @Test
    public void statusTabListsRecentUnsavedMediaNewestFirstAndSwipeRefreshes() throws Exception {
        MainActivity1 activity = openMain().get();
        RecyclerView list = list(activity, StatusFragment.class);
        // Newest first: 10 minutes, 1 hour, 3 hours. The .mp4 row gets the video icon and the
        // images get the photo icon.
        assertEquals(asList("new.jpg", "clip.mp4", "late.png"), names(list));
        assertEquals(asList(R.drawable.photo, R.drawable.video, R.drawable.photo), icons(list));

        // A status of age 0 shows first after a swipe refresh.
        file(statusDir, "fresh.mp4", 0);
        swipe(list);
        assertEquals(asList("fresh.mp4", "new.jpg", "clip.mp4", "late.png"), names(list(activity, StatusFragment.class)));
    }

    // S2
    @Test
    public void statusRowOpensDetailAtThatRowDownloadsAndDeletes() throws Exception {
        MainActivity1 activity = openMain().get();
        RecyclerView list = list(activity, StatusFragment.class);
        // The detail screen receives the whole list plus a position, and position 1 is clip.mp4.
        list.getChildAt(1).performClick();
        assertEquals("clip.mp4", ((StatusModel) opened(activity, StatusDetailActivity.class, "model_status")).fileName);

        // Downloading new.jpg shows a progress dialog, copies the file into the save folder and
        // then drops the row, since a saved name hides a status. The dialog closes only after a
        // further second.
        row(list, 0, R.id.imgDownloadShare).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DotProgressDialog && progress.isShowing());
        idle();
        assertEquals("Status Downloaded", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(savedDir, "new.jpg").exists());
        assertEquals(asList("clip.mp4", "late.png"), names(list));
        idleSecond();
        assertFalse(progress.isShowing());

        // Row 1 is now late.png, and deleting it removes the file from the status folder.
        row(list, 1, R.id.imgDeleteSavedStatus).performClick();
        idle();
        assertFalse(new File(statusDir, "late.png").exists());
        assertEquals(asList("clip.mp4"), names(list));
    }

    // S3
    @Test
    public void openWhatsAppButtonOpensWhatsAppOrAsksToInstallIt() {
        MainActivity1 activity = openMain().get();
        // The button sits in the fragment's layout, two levels above the list.
        View button = ((View) list(activity, StatusFragment.class).getParent().getParent()).findViewById(R.id.txtBtnOpenWhatsApp);
        button.performClick();
        assertEquals("Install WhatsApp first", ShadowToast.getTextOfLatestToast());
        installWhatsApp();
        button.performClick();
        assertEquals("com.whatsapp", next(activity).getComponent().getPackageName());
    }

    // F1 (the reload on tab select is in M3)
    @Test
    public void savedTabListsSavedMediaAndReloadsOnResumeAndSwipe() throws Exception {
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<MainActivity1> controller = openMain();
        RecyclerView list = list(controller.get(), SavedStatusFragment.class);
        assertEquals(asList("saved.jpg", "film.mp4"), names(list));
        assertEquals(asList(R.drawable.photo, R.drawable.video), icons(list));

        // A 2-minute-old file sorts before saved.jpg at 20 minutes and appears after a pause and
        // resume. A 1-minute file then tops the list after a swipe.
        file(savedDir, "back.png", 2 * MIN);
        controller.pause().resume();
        assertEquals(asList("back.png", "saved.jpg", "film.mp4"), names(list));
        file(savedDir, "swiped.mp4", MIN);
        swipe(list);
        assertEquals(asList("swiped.mp4", "back.png", "saved.jpg", "film.mp4"), names(list));
    }

    // F2
    @Test
    public void savedRowSharesOpensDetailAndDeletesWithMenuDeleteToggle() throws Exception {
        MainActivity1 activity = openMain().get();
        ((TabLayout) activity.findViewById(R.id.pg_tbs)).getTabAt(1).select();
        // Idling lets the Saved tab's reload finish before its rows are used.
        idle();
        RecyclerView list = list(activity, SavedStatusFragment.class);
        sharesAndOpensDetail(activity, list);

        // The menu delete item toggles both its own icon and the rows' delete buttons. Toggling it
        // off restores the delete icon and hides the buttons again.
        ActionMenuItemView menuDelete = activity.findViewById(R.id.menuDelete);
        assertEquals(View.GONE, row(list, 0, R.id.imgDeleteSavedStatus).getVisibility());
        menuDelete.performClick();
        assertEquals(R.drawable.ic_delete_second_cancel, shadowOf(menuDelete.getItemData().getIcon()).getCreatedFromResId());
        deletesFirstRow(list);
        menuDelete.performClick();
        idle();
        assertEquals(R.drawable.ic_del, shadowOf(menuDelete.getItemData().getIcon()).getCreatedFromResId());
        assertEquals(View.GONE, row(list, 0, R.id.imgDeleteSavedStatus).getVisibility());
    }

    // A1
    @Test
    public void savedStatusActivityListsSharesTogglesDeletesAndGoesBack() throws Exception {
        SavedStatusActivity activity = Robolectric.buildActivity(SavedStatusActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewStatus);
        assertEquals(asList("saved.jpg", "film.mp4"), names(list));
        sharesAndOpensDetail(activity, list);

        // Here an ImageView serves as the toggle, with the same two icons as the menu item.
        ImageView toggle = activity.findViewById(R.id.dlt_btn);
        toggle.performClick();
        assertEquals(R.drawable.ic_delete_second_cancel, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        deletesFirstRow(list);
        toggle.performClick();
        assertEquals(R.drawable.ic_del, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        // After saved.jpg is deleted, a swipe lists the new 1-minute file before film.mp4.
        file(savedDir, "swiped.mp4", MIN);
        swipe(list);
        assertEquals(asList("swiped.mp4", "film.mp4"), names(list));

        activity.findViewById(R.id.txtBtnOpenWhatsApp).performClick();
        assertEquals("Install WhatsApp first", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.back_prs).performClick();
        assertTrue(activity.isFinishing());
    }

    // Status list rules: the 24-hour window, kept just inside and dropped just past; only a saved
    // file of the very same name hides a status.
    @Test
    public void statusRuleKeepsLast24HoursLessSavedNames() throws Exception {
        // These fall one minute inside and one minute past the window. late.mp4 in the save folder
        // shares no full name with late.png, so late.png stays.
        file(statusDir, "edge.jpg", 24 * HOUR - MIN);
        file(statusDir, "past.mp4", 24 * HOUR + MIN);
        file(savedDir, "late.mp4", 0);
        List<String> shown = new ArrayList<>();
        for (StatusModel model : StatusFragment.loadStatuses(5, new ArrayList<StatusModel>())) shown.add(model.fileName);
        assertEquals(asList("new.jpg", "clip.mp4", "late.png", "edge.jpg"), shown);
    }

    // Saved list rules, in its three loaders: images (type 1) and videos (type 2) only, by name;
    // newest first across both kinds; no age limit.
    @Test
    public void savedRuleListsImagesAndVideosNewestFirstOfAnyAge() throws Exception {
        // The gif counts as an image and a 400-hour age is still listed, while noext, the .mp3 and
        // readme.txt are left out.
        file(savedDir, "anim.gif", 5 * HOUR);
        file(savedDir, "noext", 2 * MIN);
        file(savedDir, "song.mp3", 3 * MIN);
        file(savedDir, "ancient.png", 400 * HOUR);
        List<String> expected = asList("saved.jpg 1", "anim.gif 1", "film.mp4 2", "ancient.png 1");
        assertEquals(expected, typedNames(SavedStatusFragment.loadStatuses(6, new ArrayList<SavedModel>())));
        // The same names, types and order come from each of the three loaders.
        ArrayList<SavedModel> reloaded = new ArrayList<>();
        StatusUtils.loadStatuses(6, reloaded);
        assertEquals(expected, typedNames(reloaded));
        assertEquals(expected, typedNames(SavedStatusActivity.loadStatuses(6, new ArrayList<SavedModel>())));
    }

    // A save folder that can't be made (a file stands in its way): every list still opens; no
    // status counts as saved, and the saved lists are empty.
    @Test
    public void listsOpenWhenTheSaveFolderCannotBeMade() throws Exception {
        // The save folder's parent is replaced by an empty file, so the save folder cannot be
        // created under it.
        File ms = savedDir.getParentFile();
        org.apache.commons.io.FileUtils.deleteDirectory(ms);
        Files.write(ms.toPath(), new byte[0]);
        // With nothing saved, saved.jpg now lists among the statuses at its 30-minute age.
        List<String> recent = asList("new.jpg", "saved.jpg", "clip.mp4", "late.png");
        MainActivity1 activity = openMain().get();
        assertEquals(recent, names(list(activity, StatusFragment.class)));
        assertEquals(asList(), names(list(activity, SavedStatusFragment.class)));
        SavedStatusActivity saved = Robolectric.buildActivity(SavedStatusActivity.class).setup().get();
        assertEquals(asList(), names((RecyclerView) saved.findViewById(R.id.recyclerViewStatus)));
        ArrayList<SavedModel> statuses = new ArrayList<>();
        // Called with 5, the shared StatusUtils loader returns the status folder's media, typed
        // and newest first, even with the save folder missing.
        StatusUtils.loadStatuses(5, statuses);
        assertEquals(asList("new.jpg 1", "saved.jpg 1", "clip.mp4 2", "late.png 1"), typedNames(statuses));
    }

    // Saved rows, in the tab and in SavedStatusActivity: share (chooser), share to WhatsApp, tap.
    private void sharesAndOpensDetail(Activity activity, RecyclerView list) {
        // Sharing row 0, saved.jpg, opens a chooser whose stream is that file's Uri. The second of
        // idling then lets the share cooldown pass before the next share.
        row(list, 0, R.id.imgDownloadShare).performClick();
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(savedDir, "saved.jpg")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        idleSecond();

        // Row 1 is film.mp4: the WhatsApp share targets that package with a video type and the
        // file's path.
        row(list, 1, R.id.imgShareSavedWhatsApp).performClick();
        Intent whatsApp = next(activity);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
        assertEquals("video/*", whatsApp.getType());
        assertEquals(new File(savedDir, "film.mp4").getPath(), ((Uri) whatsApp.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        idleSecond();

        // Tapping row 1 opens the saved detail screen positioned on film.mp4.
        list.getChildAt(1).performClick();
        assertEquals("film.mp4", ((SavedModel) opened(activity, SavedDetailActivity.class, "model_saved")).fileName);
    }

    // With the delete toggle on: the delete buttons show; delete removes the file and its row.
    private void deletesFirstRow(RecyclerView list) throws Exception {
        // Idles first so the toggle's effect on the rows is laid out before checking.
        idle();
        View delete = row(list, 0, R.id.imgDeleteSavedStatus);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        idle();
        // Row 0 was saved.jpg, so film.mp4 is all that is left.
        assertFalse(new File(savedDir, "saved.jpg").exists());
        assertEquals(asList("film.mp4"), names(list));
    }

    /** Opens with permission and the guide already seen. */
    private ActivityController<MainActivity1> openMain() {
        // Marking the guide as seen keeps its dialog from showing, and the final idle delivers the
        // first list loads.
        shadowOf(app).grantPermissions(WRITE);
        new PrefsHelper(app).setHowToSeen();
        ActivityController<MainActivity1> controller = Robolectric.buildActivity(MainActivity1.class).setup();
        idle();
        return controller;
    }

    private void installWhatsApp() {
        ComponentName main = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        // Fails early if the package manager still returns no launch intent.
        assertNotNull(app.getPackageManager().getLaunchIntentForPackage("com.whatsapp"));
    }

    /** Clicks Grant on the shown "Need Storage Permission" dialog. */
    private static void clickGrant() {
        // Shows how the dialog looks, by its title, before the positive button is pressed, and
        // idles afterwards so what the button started has run.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Need Storage Permission", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the menuMore popup and clicks the item with that title. */
    private void popup(Activity activity, int title) {
        // Idles so the popup is on screen before its list is read.
        activity.findViewById(R.id.menuMore).performClick();
        idle();
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getCount(); i++) {
            // Titles are matched against the string resource, so the item is found by its text
            // whatever its position.
            if (app.getString(title).equals(((MenuItem) items.getItemAtPosition(i)).getTitle().toString())) {
                items.performItemClick(items.getChildAt(i), i, items.getItemIdAtPosition(i));
            }
        }
    }

    private static RecyclerView list(MainActivity1 activity, Class<? extends Fragment> type) {
        // Returns the list of the first attached fragment of that type, or null when none is
        // present.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView().findViewById(R.id.recyclerViewStatus);
        }
        return null;
    }

    /**
     * Swipes to refresh with the load on a thread of its own, as on a device: the list the adapter
     * reads stays as it is until the result is back on the main thread.
     */
    private static void swipe(RecyclerView list) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getParent();
        // The listener is private to SwipeRefreshLayout, so it is read by reflection and called
        // directly instead of performing a drag gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        List<Runnable> loads = new ArrayList<>();
        // Queues the refresh task instead of running it, so the load can be started on another
        // thread below.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        List<Object> shown = new ArrayList<>(models(list));
        // Only the first queued task is run, and a refresh that queues none fails here with an
        // index error.
        Thread loader = new Thread(loads.get(0));
        loader.start();
        loader.join();
        assertEquals(shown, models(list));
        // Restores inline execution, and idle() then delivers the result to the adapter and stops
        // the spinner.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        idle();
        assertFalse(layout.isRefreshing());
    }

    /** The adapter's list. */
    private static List<?> models(RecyclerView list) throws Exception {
        // Takes the first declared field whose type is exactly ArrayList. A field declared as List
        // is not matched, and null is returned when no field qualifies.
        for (Field field : list.getAdapter().getClass().getDeclaredFields()) {
            if (field.getType() != ArrayList.class) continue;
            field.setAccessible(true);
            return (List<?>) field.get(list.getAdapter());
        }
        return null;
    }

    /** The file names of the adapter's list, each shown in a row. */
    private static List<String> names(RecyclerView list) throws Exception {
        // Idles first so pending results are bound, and the child-count check makes sure each
        // model was laid out as a row.
        idle();
        List<String> names = new ArrayList<>();
        for (Object model : models(list)) {
            names.add(model instanceof StatusModel ? ((StatusModel) model).fileName : ((SavedModel) model).fileName);
        }
        assertEquals(names.size(), list.getChildCount());
        return names;
    }

    private static List<Integer> icons(RecyclerView list) {
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's type icon, as the drawable resource it was created from.
            icons.add(shadowOf(((ImageView) row(list, i, R.id.txtVideoImage)).getDrawable()).getCreatedFromResId());
        }
        return icons;
    }

    private static List<String> typedNames(List<SavedModel> models) {
        List<String> names = new ArrayList<>();
        // The name and type are joined by a space, as in "film.mp4 2".
        for (SavedModel model : models) names.add(model.fileName + " " + model.fileType);
        return names;
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The model at the position the started detail screen opens at. */
    private static Object opened(Activity activity, Class<?> screen, String listKey) {
        Intent detail = next(activity);
        assertEquals(screen.getName(), detail.getComponent().getClassName());
        // A missing position extra gives -1, and get(-1) then throws.
        return ((List<?>) detail.getSerializableExtra(listKey)).get(detail.getIntExtra("position", -1));
    }

    private static View row(RecyclerView list, int position, int id) {
        return list.getChildAt(position).findViewById(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the one-second delays pass (progress dialog dismissal, share cooldown). */
    private static void idleSecond() {
        // Advances the main looper's clock by one second, running whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void file(File dir, String name, long age) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        // The file's own name is its content, so no file is empty.
        Files.write(file.toPath(), name.getBytes());
        // setLastModified returns false when it fails, and a wrong time would change the expected
        // order, so it is asserted.
        assertTrue(file.setLastModified(System.currentTimeMillis() - age));
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null receiver is how Field.set writes a static field.
        field.set(null, value);
    }
}
