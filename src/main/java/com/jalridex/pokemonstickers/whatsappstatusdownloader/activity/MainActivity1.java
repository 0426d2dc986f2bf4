/*
 * Builds the downloader's home screen: back and overflow-menu buttons, two tabs and a ViewPager
 * holding a StatusFragment and a SavedStatusFragment. onCreate wires the buttons and tabs, then
 * asks checkStoragePermission whether setupViewPager may run now. A PrefsHelper keeps two flags
 * across launches: whether the storage permission was ever requested, which chooses between the
 * system prompt and a settings dialog, and whether the guide dialog was already shown. Tab
 * switches restyle the custom tab text and call refresh on the selected fragment.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalridex.pokemonstickers.AppUtils;
import com.jalridex.pokemonstickers.PrivacyPolicyActivity;
import com.jalridex.pokemonstickers.R;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.statusfragments.SavedStatusFragment;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.statusfragments.StatusFragment;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.PrefsHelper;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.RefreshListener;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.StatusUtils;

/**
 * Home screen with "Status" and "Saved" tabs over a ViewPager. The pager is built in onCreate when
 * storage permission already holds, else once the user grants it in the system request.
 */
public class MainActivity1 extends BaseActivity {

    /**
     * Null until setupViewPager runs; the tab listener that reads it is installed in that same
     * call, so the listener never sees it null.
     */
    StatusPagerAdapter pagerAdapter;
    /**
     * Built on the first showGuideDialog call and kept so later calls can show it again.
     */
    private Dialog guideDialog;
    private PrefsHelper permissionStore;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView backButton;
    private ImageView menuButton;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        backButton = (ImageView) findViewById(R.id.backpress);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        menuButton = (ImageView) findViewById(R.id.menuMore);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(MainActivity1.this, menuButton);
                popup.getMenuInflater().inflate(R.menu.main_menu_options, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.privacy_policy:
                                if (AppUtils.isNetworkAvailable(MainActivity1.this)) {
                                    startActivity(new Intent(getApplicationContext(), PrivacyPolicyActivity.class));
                                } else {
                                    Toast.makeText(MainActivity1.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case R.id.menu_rate_app:
                                if (AppUtils.isNetworkAvailable(MainActivity1.this)) {
                                    // The market URI opens a store app if one handles it; when
                                    // none does, startActivity throws ActivityNotFoundException
                                    // and the same listing is opened as a web URL instead.
                                    try {
                                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(i);
                                    } catch (ActivityNotFoundException e) {
                                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(i);
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "No Internet Available", Toast.LENGTH_SHORT).show();
                                }

                                break;
                            case R.id.menu_share_app:
                                shareApp();
                                break;

                            case R.id.more:

                                if (!AppUtils.isNetworkAvailable(MainActivity1.this)) {
                                    Toast.makeText(MainActivity1.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                                } else {
                                    openMoreApps();
                                }
                                break;
                        }

                        // Returning true marks every menu click as handled, including ids the
                        // switch does not match.
                        return true;
                    }
                });

                popup.show();
            }
        });
        permissionStore = new PrefsHelper(this);
        viewPager = findViewById(R.id.pgrHome);
        tabLayout = findViewById(R.id.pg_tbs);
        tabLayout.addTab(tabLayout.newTab().setText("Status"));
        tabLayout.addTab(tabLayout.newTab().setText("Saved"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // When this returns false, a dialog or system prompt is on screen and the pager stays
        // empty until onRequestPermissionsResult reports a grant.
        if (checkStoragePermission(this)) {
            setupViewPager();
        }
    }


    private void openMoreApps() {
        try {
            // If no app handles AppUtils.MORE_APPS_URL, the exception is caught and a toast shows
            // instead of a crash.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.MORE_APPS_URL));
            startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }

    }
    private void setupViewPager() {
        // The page count is the tab count, 2 after onCreate adds both tabs, so getItem is only
        // asked for positions 0 and 1.
        pagerAdapter = new StatusPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Keeps the tab indicator in step with swipes; the other direction, a tab tap moving the
        // pager, is handled by TabChangeListener.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // With only two pages, a limit of 3 keeps both fragments alive, so switching tabs does not
        // destroy and recreate a page.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setVisibility(View.VISIBLE);
        setupTabs();

        // The flag is stored right after the dialog is shown, so the guide appears on the first
        // setupViewPager only, even if the user leaves without tapping its button.
        if (!permissionStore.isHowToSeen()) {
            showGuideDialog();
            permissionStore.setHowToSeen();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the request code of both requestPermissions calls below; only a grant of the
        // single requested permission builds the pager, and a denial leaves the screen without
        // pages.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setupViewPager();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        if (guideDialog != null) {
            // Dismissed before super.onDestroy so the dialog's window does not outlive the
            // activity.
            guideDialog.dismiss();
        }
        super.onDestroy();
        StatusUtils.interstitialCounter = 0;
    }

    private void setupTabs() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView tabText = new TextView(this);
                tab.setCustomView(tabText);
                tabText.setTextColor(resolveColor(R.color.tbs_unselcol));
                // These assignments rely on setCustomView having already added tabText to the
                // tab's view, because a TextView without a parent has null layout params.
                tabText.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                tabText.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                tabText.setText(tab.getText());
                // Tab 0 is styled as selected by hand, because the selection listener is only set
                // after this loop and gets no event for the tab already selected.
                if (i == 0) {
                    tabText.setTypeface(null, Typeface.BOLD);
                    tabText.setTextColor(resolveColor(R.color.white));
                }
            }
        }
        // Installed after the custom views exist, since every callback casts tab.getCustomView()
        // to TextView.
        tabLayout.setOnTabSelectedListener(new TabChangeListener());
    }


    private void shareApp(){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/*");
        String subject = "Do you Want to download all your friends WhatsApp status?\nThen Download this app now.\n\n"+getResources().getString(R.string.app_name)+" Created By :";
        subject = subject + "https://play.google.com/store/apps/details?id="+getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, subject);
        startActivity(Intent.createChooser(shareIntent, "Share App With"));
    }

    class TabChangeListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
            TextView tabText = (TextView) tab.getCustomView();
            tabText.setTypeface(null, Typeface.BOLD);
            tabText.setTextColor(resolveColor(R.color.white));
            // instantiateItem returns the fragment the adapter already holds for that position, or
            // builds one through getItem; the cast needs each page fragment to implement
            // RefreshListener, or a ClassCastException is thrown. Example: tapping Saved gives
            // position 1 and refreshes the SavedStatusFragment.
            RefreshListener fragment = (RefreshListener) pagerAdapter.instantiateItem(viewPager, tab.getPosition());
            if (fragment != null) {
                fragment.refresh();
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            TextView tabText = (TextView) tab.getCustomView();
            tabText.setTypeface(null, Typeface.NORMAL);
            tabText.setTextColor(resolveColor(R.color.tbs_unselcol));
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    /**
     * Returns true only when writing external storage is already allowed; otherwise it starts one
     * of three request paths and returns false, leaving setupViewPager to
     * onRequestPermissionsResult.
     */
    private boolean checkStoragePermission(final Activity permissionActivity) {
        // Below Android 6.0 the permission is granted at install time, so the final branch returns
        // true with no prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(permissionActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }

            // Android reports a rationale after the user denied once without blocking further
            // requests; this dialog explains, and its Grant button reissues the system request
            // with code 100.
            if (ActivityCompat.shouldShowRequestPermissionRationale(permissionActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(permissionActivity);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(permissionActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    }
                });

                builder.setNegativeButton("Cancel", new RationaleCancelListener());

                builder.show();
            } else {
                // With no rationale, the stored flag tells a first request apart from an earlier
                // one the user blocked, where only the app settings screen can still grant it.
                // Example: the first launch asks the system directly; after a permanent denial,
                // the next launch shows this settings dialog.
                if (permissionStore.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //Permission was requested before, send the user to the app settings
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(permissionActivity);
                    alertDialog.setTitle("Need Storage Permission");
                    alertDialog.setMessage("This app needs storage permission.");
                    alertDialog.setPositiveButton("Grant", new SettingsListener());
                    alertDialog.setNegativeButton("Cancel", new DialogCancelListener());
                    alertDialog.show();
                } else {
                    //First request of this permission
                    ActivityCompat.requestPermissions(permissionActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                }
            }
            // Stored on every path that was not already granted, so any later call that finds no
            // rationale takes the settings branch.
            permissionStore.setBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            return false;
        } else {
            return true;
        }
    }

    private void showGuideDialog() {
        // Three cases: a dialog already on screen is left alone, one built before is shown again,
        // and otherwise it is built, the pager hidden behind it and back-key cancelling turned off
        // so only its button closes it.
        if (guideDialog != null && guideDialog.isShowing()) {
            return;
        } else if (guideDialog != null) {
            guideDialog.show();
        } else {
            viewPager.setVisibility(View.GONE);
            guideDialog = new Dialog(this, R.style.GuideTheme);
            guideDialog.setContentView(R.layout.guide_dialog_layout);
            guideDialog.setCancelable(false);
            guideDialog.findViewById(R.id.opwhts).setOnClickListener(new GuideDialogListener());
            guideDialog.show();
        }
    }

    class GuideDialogListener implements View.OnClickListener {

        public void onClick(View view) {
            guideDialog.dismiss();
            // Brings back the pager that was hidden when the dialog was built.
            viewPager.setVisibility(View.VISIBLE);
            StatusUtils.openWhatsApp(MainActivity1.this);
        }
    }

    private class StatusPagerAdapter extends FragmentPagerAdapter {

        int pageCount;

        public StatusPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return StatusFragment.newInstance(5);
            } else if (position == 1) {

                return SavedStatusFragment.newInstance(6);
            }
            return null;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

    }

    class SettingsListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            //Go to app settings
            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package URI with this app's name makes the details settings screen open on this
            // app's own page.
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            i.setData(uri);
            startActivity(i);
            showToast("Go to Permissions to Grant Storage");
        }
    }

    class DialogCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    class RationaleCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }
}
