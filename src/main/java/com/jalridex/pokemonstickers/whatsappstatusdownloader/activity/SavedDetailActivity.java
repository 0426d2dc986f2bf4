/*
 * Shows a list of SavedModel items one per page in a full-screen ViewPager, starting at a given
 * position, with one button that either copies the current item into the status directory or
 * shares its file. The list, start position and mode arrive as intent extras, and
 * onSaveInstanceState writes them back under the same keys so a recreated activity restores them.
 * Each page is a SavedDetailFragment used through MediaControl: selecting a page plays it and
 * pauses its neighbours. Copying runs in an AsyncTask behind a DotProgressDialog.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalridex.pokemonstickers.R;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.dotprogress.DotProgressDialog;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.models.SavedModel;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.statusfragments.SavedDetailFragment;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.MediaControl;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.RotatePageTransformer;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.StatusUtils;

import java.util.ArrayList;

public class SavedDetailActivity extends BaseActivity {

    private Toolbar toolbar;
    private ImageView downloadButton;
    private ViewPager viewPager;
    /**
     * Models in page order; the adapter count, page lookups and the button all index into it with
     * currentPosition.
     */
    private ArrayList<SavedModel> statusList;
    private int viewMode;
    /**
     * Cleared in onCreate when the starting model's fileType is not 2; read once by the deferred
     * start-up play.
     */
    boolean autoPlay = true;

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
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_status_detail);
        // Saved state wins over the intent, so a recreated screen keeps the page the user reached;
        // missing keys fall back to position 0 and status 5.
        if (savedInstanceState != null) {
            statusList = (ArrayList<SavedModel>) savedInstanceState.getSerializable("model_saved");
            currentPosition = savedInstanceState.getInt("position", 0);
            viewMode = savedInstanceState.getInt("status", 5);
        } else {
            statusList = (ArrayList<SavedModel>) getIntent().getSerializableExtra("model_saved");
            currentPosition = getIntent().getIntExtra("position", 0);
            viewMode = getIntent().getIntExtra("status", 5);
        }

        StatusUtils.showInterstitialAd(SavedDetailActivity.this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = findViewById(R.id.pagerStatus);
        downloadButton = findViewById(R.id.dwnldBtn);

        // status 5 opens the download view, any other value the share view
        if (viewMode == 5) {
            downloadButton.setImageResource(R.drawable.selector_download_full_view);
        } else {
            downloadButton.setImageResource(R.drawable.selector_share_full_screen);
        }

        try {

            // Read inside the try, so a missing list (NullPointerException) or a start position
            // past its end (IndexOutOfBoundsException) lands in the catch below, which shows a
            // toast and finishes.
            SavedModel model = statusList.get(currentPosition);
            if (model.fileType != 2) {
                autoPlay = false;
            }
            final SavedPagerAdapter adapter = new SavedPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentPosition);

            // Posting defers the start-up play until after the pager's pending layout, when the
            // page at currentPosition has been added, so instantiateItem returns that fragment.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (autoPlay) {
                        MediaControl currentPage = (MediaControl) adapter.instantiateItem(viewPager, currentPosition);
                        if (currentPage != null) {
                            currentPage.play();
                        }
                    }
                }
            });

            try {
                // The transformer is built by reflection; any failure is printed and the pager
                // runs without one.
                viewPager.setPageTransformer(true, new PageTransformerHolder(RotatePageTransformer.class).transformerClass.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }


            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looked up at press time, so the button acts on whichever page is showing
                    // after swipes.
                    SavedModel model = statusList.get(currentPosition);
                    if (viewMode == 5) {
                        downloadStatus(model);
                    } else {
                        StatusUtils.shareFile(SavedDetailActivity.this, model.filePath);
                    }
                }
            });

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Example with four items: selecting page 0 plays item 0 and pauses item 1;
                    // selecting page 3 plays item 3 and pauses item 2; the bounds checks skip a
                    // neighbour that does not exist.
                    currentPosition = position;
                    MediaControl currentPage = (MediaControl) adapter.instantiateItem(viewPager, currentPosition);
                    if (currentPage != null) {
                        currentPage.play();
                    }

                    if (viewPager.getCurrentItem() < (statusList.size() - 1)) {
                        MediaControl nextPage = (MediaControl) adapter.instantiateItem(viewPager, (currentPosition + 1));
                        if (nextPage != null) {
                            nextPage.pause();
                        }
                    }

                    if (viewPager.getCurrentItem() > 0) {
                        MediaControl previousPage = (MediaControl) adapter.instantiateItem(viewPager, (currentPosition - 1));
                        if (previousPage != null) {
                            previousPage.pause();
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
            showToast("Something went wrong try again");
            finish();
        }
    }

    /**
     * Set by the field initialiser before onCreate runs, so it is 0 until onCreate assigns it;
     * page changes keep it equal to the page shown.
     */
    private int currentPosition = 0;
    private AlertDialog progressDialog;

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // A download's dialog can still be up here because its dismissal is delayed; dismissing it
        // keeps its window from outliving the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        StatusUtils.interstitialCounter = 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("model_saved", statusList);
        outState.putInt("position", currentPosition);
        outState.putInt("status", viewMode);
        super.onSaveInstanceState(outState);
    }

    public void clickNext() {
        if (viewPager != null) {
            // Moves one page forward, doing nothing on the last page so the index stays inside the
            // list.
            if (viewPager.getCurrentItem() < statusList.size() - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }

        }
    }

    public void clickPrevious() {
        if (viewPager != null) {
            // Moves one page back, doing nothing on the first page.
            if (viewPager.getCurrentItem() >= 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void downloadStatus(final SavedModel model) {
        Log.d("myFilName", model.toString());
        // Checked by fileName while the copy uses filePath; an item already present only gets a
        // toast and no task starts.
        if (StatusUtils.existsInStatusDir(model.fileName)) {
            StatusUtils.showToast(getApplicationContext(), "Already downloaded");
        } else {
            new AsyncTask<Void, Integer, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog = new DotProgressDialog(SavedDetailActivity.this, "Downloading");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                    // Runs off the UI thread; its true or false result picks the toast in
                    // onPostExecute.
                    return StatusUtils.copyToStatusDir(model.filePath);
                }

                class DismissRunnable implements Runnable {
                    @Override
                    public void run() {
                        // Rechecked because onDestroy may already have dismissed the dialog during
                        // the delay.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }


                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    // The Handler is created on the main thread, where onPostExecute runs, so the
                    // dialog stays up one more second after the copy and is then closed there.
                    new Handler().postDelayed(new DismissRunnable(), 1000);


                    if (aBoolean) {
                        StatusUtils.showToast(getApplicationContext(), "Status Downloaded");

                    } else {
                        StatusUtils.showToast(getApplicationContext(), "Failed to Download Status");
                    }

                }
            }.execute();
        }
    }

    private class SavedPagerAdapter extends FragmentPagerAdapter {

        SavedPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for a position that has no fragment yet; the
            // instantiateItem calls in onCreate reuse those fragments.
            return SavedDetailFragment.newInstance(statusList.get(position));
        }

        @Override
        public int getCount() {
            return statusList.size();
        }

    }
    /**
     * Pairs a transformer class with its simple name, which toString returns; onCreate only uses
     * the class.
     */
    private static final class PageTransformerHolder {
        final Class<? extends ViewPager.PageTransformer> transformerClass;
        final String displayName;
        public PageTransformerHolder(Class<? extends ViewPager.PageTransformer> pageTransformerClass) {
            this.transformerClass = pageTransformerClass;
            this.displayName = pageTransformerClass.getSimpleName();
        }
        @Override
        public String toString() {
            return displayName;
        }
    }
}
