/*
 * Drives the home screen, the status saver's home screen and the guide in Robolectric, clicking
 * their buttons and menu items and checking which intent each starts, which text each shows and
 * when a screen finishes. Network state and the storage permission are switched through
 * Robolectric shadows between launches, so most tests open a screen, act, flip one of the two and
 * then open or act again. Screens are opened through open(), which also drains the main looper.
 * nextStarted() pops the started intents one at a time, so a null from it proves nothing else was
 * started.
 */
package com.jalridex.pokemonstickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalridex.pokemonstickers.whatsappstatusdownloader.activity.GuideActivity;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.activity.MainActivity1;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.activity.SavedStatusActivity;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.activity.WelcomeHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen, the status saver's home and the guide, run as a user runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * The store listing for this package, which the creation button, the Rate item and the share
     * text use.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.jalridex.pokemonstickers";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * The active network as Robolectric reports it when the test starts. setOnline(true) puts this
     * same object back, and null stands for offline.
     */
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();

    @Test
    public void homeOpensWithToolbarButtonsAndFallbackBanner() {
        HomeActivity home = open(HomeActivity.class);

        // The toolbar title and the three home buttons must all be visible and labelled.
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals("Pokemon Stickers", toolbar.getTitle().toString());
        for (int id : new int[]{R.id.ll_camera, R.id.ll_import, R.id.ll_creation}) {
            TextView button = home.findViewById(id);
            assertTrue(button.isShown() && button.getText().length() > 0);
        }
        // With the permission not yet granted, opening the screen requests it, and storage is the
        // first permission in that request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // online: the StartApp banner fails once attached and the fallback banner alone takes its place
        RelativeLayout adView = home.findViewById(R.id.adView);
        assertEquals(1, adView.getChildCount());
        assertTrue(adView.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.native_ad_container)).getChildCount());

        // Offline and with storage granted, the banner area stays empty and no permission is
        // requested.
        setOnline(false);
        grantStorage();
        home = open(HomeActivity.class);
        assertEquals(0, ((RelativeLayout) home.findViewById(R.id.adView)).getChildCount());
        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void homeButtonsOpenScreensOnlyWithStoragePermission() {
        // With storage granted, camera opens the entry screen and import opens the status saver's
        // home.
        grantStorage();
        HomeActivity home = open(HomeActivity.class);
        home.findViewById(R.id.ll_camera).performClick();
        assertEquals(EntryActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.ll_import).performClick();
        assertEquals(WelcomeHomeActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // Camera is clicked on the first screen and import on a freshly opened one, so each click
        // after the denial happens on its own screen.
        HomeActivity other = open(HomeActivity.class);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int button : new int[]{R.id.ll_camera, R.id.ll_import}) {
            home = button == R.id.ll_camera ? home : other;
            home.findViewById(button).performClick();
            // Without the permission a click only starts the system permission request, and the
            // following null shows the target screen was not started as well.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(home).getAction());
            assertNull(nextStarted(home));
        }
        // The entry screen itself just shows the entry text.
        assertShown(open(EntryActivity.class), app.getString(R.string.entry_text));
    }

    @Test
    public void rateOpensStorePageOnlineElseSaysNoInternet() {
        grantStorage();
        HomeActivity home = open(HomeActivity.class);
        home.findViewById(R.id.ll_creation).performClick();
        // The creation button and the Rate menu item both open the store page while online.
        assertEquals(STORE_PAGE, nextStarted(home).getDataString());
        shadowOf(home).clickMenuItem(R.id.rate);
        assertEquals(STORE_PAGE, nextStarted(home).getDataString());

        // Offline, the same button shows the no-internet message instead of starting anything.
        setOnline(false);
        home.findViewById(R.id.ll_creation).performClick();
        assertShown(home, "No Internet Available");
        assertNull(nextStarted(home));
    }

    @Test
    public void homeMenuOpensPrivacyMoreAppsAndShare() {
        grantStorage();
        HomeActivity home = open(HomeActivity.class);
        shadowOf(home).clickMenuItem(R.id.privacy_policy);
        Intent privacy = nextStarted(home);
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        // The started intent is replayed to build the privacy screen, so the check covers the
        // intent the menu really sends: its WebView loads the policy URL string.
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        assertEquals(app.getString(R.string.privacy_policy_url),
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        shadowOf(home).clickMenuItem(R.id.more);
        assertEquals(AppUtils.MORE_APPS_URL, nextStarted(home).getDataString());

        shadowOf(home).clickMenuItem(R.id.share);
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with a newline and then the store page, so any message text comes
        // before the link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + STORE_PAGE));

        // From here Robolectric throws when no activity can handle a started intent, as when no
        // store app is installed, so More shows the no-Google-Play message.
        shadowOf(app).checkActivities(true);
        shadowOf(home).clickMenuItem(R.id.more);
        assertShown(home, "You don't have Google Play installed");
    }

    @Test
    public void backExitsOnSecondPressOfflineAndThroughTheDialogOnline() {
        // Offline, the first back press only shows a hint and the second finishes the screen.
        setOnline(false);
        grantStorage();
        HomeActivity home = open(HomeActivity.class);
        home.onBackPressed();
        assertShown(home, "Press Again To Exit");
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // Online, back shows an exit dialog: cancel closes it and keeps the screen, and exit
        // finishes it.
        setOnline(true);
        home = open(HomeActivity.class);
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.cancel_app).performClick();
        assertFalse(exit.isShowing() || home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_app).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void welcomeButtonsOpenStatusSavedAndGuide() {
        // The status saver's home shows one banner ad and starts a different screen from each of
        // its three buttons.
        WelcomeHomeActivity welcome = open(WelcomeHomeActivity.class);
        RelativeLayout adView = welcome.findViewById(R.id.adView);
        assertEquals(1, adView.getChildCount());
        assertTrue(adView.getChildAt(0) instanceof com.facebook.ads.AdView);

        welcome.findViewById(R.id.recent_status).performClick();
        assertEquals(MainActivity1.class.getName(), nextStarted(welcome).getComponent().getClassName());
        welcome.findViewById(R.id.saved_status).performClick();
        assertEquals(SavedStatusActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        welcome.findViewById(R.id.guide).performClick();
        assertEquals(GuideActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void welcomeMenuActsOnlineAndSaysNoInternetOffline() {
        WelcomeHomeActivity welcome = open(WelcomeHomeActivity.class);
        shadowOf(welcome).clickMenuItem(R.id.more);
        assertEquals(AppUtils.MORE_APPS_URL, nextStarted(welcome).getDataString());
        shadowOf(welcome).clickMenuItem(R.id.rate);
        assertEquals(STORE_PAGE, nextStarted(welcome).getDataString());
        shadowOf(welcome).clickMenuItem(R.id.privacy_policy);
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());

        // Offline, More, Rate and Privacy each show the no-internet message and start nothing,
        // while Share needs no network and still opens the chooser.
        setOnline(false);
        for (int item : new int[]{R.id.more, R.id.rate, R.id.privacy_policy}) {
            shadowOf(welcome).clickMenuItem(item);
            assertNull(nextStarted(welcome));
            assertShown(welcome, "No Internet Available");
        }
        shadowOf(welcome).clickMenuItem(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(welcome).getAction());
    }

    @Test
    public void guideOpensWhatsAppOrSaysInstallItAndGoesBack() {
        // Without a launchable WhatsApp the button only shows a toast. Once one is registered, the
        // button launches that package.
        GuideActivity guide = open(GuideActivity.class);
        guide.findViewById(R.id.opwhts).performClick();
        assertEquals("Install WhatsApp first", ShadowToast.getTextOfLatestToast());

        installWhatsApp();
        guide.findViewById(R.id.opwhts).performClick();
        assertEquals("com.whatsapp", nextStarted(guide).getComponent().getPackageName());

        guide.findViewById(R.id.back_prs).performClick();
        assertTrue(guide.isFinishing());
    }

    /**
     * Registers a launcher activity for the WhatsApp package so the package manager returns a
     * launch intent for it. Any failure of the shadow calls fails the test as an assertion error.
     */
    static void installWhatsApp() {
        ComponentName main = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A null active network info is what AppUtils.isNetworkAvailable reads as offline.
     */
    private void setOnline(boolean online) {
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    /**
     * setup() takes the screen through create, start and resume. Idling the main looper then runs
     * work those steps posted before any assertion is made.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Pops the oldest started intent not yet returned, or null when none is left.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Fails unless a view on the screen, a snackbar among them, shows the text. */
    private static void assertShown(Activity activity, String text) {
        // Posted work, such as showing a snackbar, runs first, and the text doubles as the failure
        // message.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text, shows(activity.getWindow().getDecorView(), text));
    }

    /**
     * Searches the view tree depth-first. A TextView with exactly this text answers with whether
     * it is on screen, and a group answers true as soon as any child does.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
