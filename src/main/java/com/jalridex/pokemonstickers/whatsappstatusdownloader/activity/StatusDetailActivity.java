/*
 * Full-screen pager over a list of statuses taken from the launching intent, or from saved state
 * after recreation, opening at a given position. Each page is a StatusDetailFragment that is cast
 * to MediaControl: the selected page plays, and the pages on either side pause. In mode 5 the
 * single action button copies the current status into the save folder behind a progress dialog; in
 * any other mode it shares the file. currentPosition is shared by the page listener, the button
 * handler and onSaveInstanceState.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.activity;

import android.annotation.SuppressLint;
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
import com.jalridex.pokemonstickers.whatsappstatusdownloader.models.StatusModel;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.statusfragments.StatusDetailFragment;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.MediaControl;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.RotatePageTransformer;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.StatusUtils;

import java.util.ArrayList;

public class StatusDetailActivity extends BaseActivity {
    private ViewPager pager;

    private ArrayList<StatusModel> statusList;
    private int viewMode;
    private Toolbar toolbar;
    private ImageView downloadButton;
    /**
     * Left true only when the starting status has fileType 2. A post-layout runnable uses it to
     * decide whether to play the first page.
     */
    boolean autoLoadFirst = true;
    /**
     * Updated in onPageSelected, read by the action button, and written to the saved state.
     */
    private int currentPosition = 0;
    private AlertDialog progressDialog;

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
        // The window is switched to full screen before setContentView so the layout is inflated
        // without the status bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_status_detail);

        // Reads the same keys that onSaveInstanceState writes. Position defaults to 0 and mode
        // defaults to 5 when a key is absent.
        if(savedInstanceState!=null){
            statusList = (ArrayList<StatusModel>)savedInstanceState.getSerializable("model_status");
            currentPosition = savedInstanceState.getInt("position", 0);
            viewMode = savedInstanceState.getInt("status", 5);
        }else{
            statusList = (ArrayList<StatusModel>)getIntent().getSerializableExtra("model_status");
            currentPosition = getIntent().getIntExtra("position", 0);
            viewMode = getIntent().getIntExtra("status", 5);
        }
        // StatusUtils.interstitialCounter is set back to 0 in onDestroy.
        StatusUtils.showInterstitialAd(this);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pager = (ViewPager)findViewById(R.id.pagerStatus);
        downloadButton = (ImageView)findViewById(R.id.dwnldBtn);

        // The same viewMode test picks the action in the click handler below, so the icon always
        // matches what the button does.
        if(viewMode==5)
            downloadButton.setImageResource(R.drawable.selector_download_full_view);
        else
            downloadButton.setImageResource(R.drawable.selector_share_full_screen);


        try{
            // Throws IndexOutOfBoundsException when the position is past the list, or
            // NullPointerException when no list was passed. The catch at the end shows a toast and
            // finishes the activity.
            final StatusModel status = statusList.get(currentPosition);
            if(status.fileType!=2)
                autoLoadFirst = false;

            final StatusPagerAdapter adapter = new StatusPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);

            // setCurrentItem is called before post, so the runnable runs after layout. By then
            // instantiateItem returns the fragment already created for the starting page.
            pager.setCurrentItem(currentPosition);
            pager.post(new Runnable() {
                @Override
                public void run() {
                    if(autoLoadFirst) {
                        // FragmentPagerAdapter.instantiateItem returns the fragment already
                        // attached for that position, or creates it. The cast relies on each page
                        // fragment implementing MediaControl.
                        MediaControl mediaControl = (MediaControl) adapter.instantiateItem(pager, currentPosition);
                        if (mediaControl != null) {
                            mediaControl.play();
                        }
                    }
                }
            });

            try {
                final PageTransformerHolder holder = new PageTransformerHolder(RotatePageTransformer.class);
                // The transformer is created by reflection from its class. If that fails, the
                // error is printed and the pager keeps its default page transitions.
                pager.setPageTransformer(true, holder.transformerClass.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatusModel model = statusList.get(currentPosition);

                    if(viewMode==5)
                        downloadStatus(model);
                    else{
                        StatusUtils.shareFile(StatusDetailActivity.this,model.filePath);
                    }
                }
            });
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Stored first so that the action button and the saved state use the newly
                    // selected page.
                    currentPosition = position;

                    MediaControl mediaControl = (MediaControl) adapter.instantiateItem(pager, position);
                    if (mediaControl != null) {
                        mediaControl.play();
                    }

                    //stop all others but not current

                    if(pager.getCurrentItem()<(statusList.size()-1)) {
                        // Neighbours are paused only if they exist. For example, with three
                        // statuses, selecting page 2 pauses page 1 only, and selecting page 0
                        // pauses page 1 only.
                        MediaControl nextPage = (MediaControl) adapter.instantiateItem(pager, position + 1);
                        if (nextPage != null) {
                            nextPage.pause();
                        }
                    }

                    if(pager.getCurrentItem()>0) {
                        MediaControl previousPage = (MediaControl) adapter.instantiateItem(pager, position - 1);
                        if (previousPage != null) {
                            previousPage.pause();
                        }
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

            });
        }catch (IndexOutOfBoundsException | NullPointerException e){
            e.printStackTrace();
            showToast("Something went wrong try again");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The progress dialog belongs to this activity's window, so it is dismissed before the
        // activity is destroyed while a download is still showing it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        StatusUtils.interstitialCounter = 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The whole list goes into the bundle through putSerializable, so StatusModel has to be
        // serializable for the activity to be recreated.
        outState.putSerializable("model_status", statusList);
        outState.putInt("position", currentPosition);
        outState.putInt("status",viewMode);
        super.onSaveInstanceState(outState);
    }

    /**
     * Moves one page forward unless the pager is already on the last page; does nothing before the
     * pager is set up.
     */
    public void clickNext()
    {
        if(pager!=null){
            if(pager.getCurrentItem()<(statusList.size()-1))
                pager.setCurrentItem(pager.getCurrentItem()+1);
        }
    }

    /**
     * Moves one page back unless the pager is already on page 0.
     */
    public void clickPrevious()
    {
        if(pager!=null){
            if(pager.getCurrentItem()>=1){
                pager.setCurrentItem(pager.getCurrentItem()-1);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id){
            case android.R.id.home:
                // The home arrow behaves like the back key. The method then still returns super's
                // result.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps a transformer class together with its simple name; toString returns that name.
     */
    private static final class PageTransformerHolder {
        final Class<? extends ViewPager.PageTransformer> transformerClass;
        final String simpleName;

        public PageTransformerHolder(Class<? extends ViewPager.PageTransformer> transformerClass) {
            this.transformerClass = transformerClass;
            this.simpleName = transformerClass.getSimpleName();
        }

        @Override
        public String toString() {
            return simpleName;
        }
    }

    /**
     * getItem builds one detail fragment per status and is only called for positions with no
     * existing fragment. The count follows the current list size.
     */
    private class StatusPagerAdapter extends FragmentPagerAdapter{

        StatusPagerAdapter(FragmentManager manager){
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return StatusDetailFragment.newInstance(statusList.get(position));
        }

        @Override
        public int getCount() {
            return statusList.size();
        }
    }

    /**
     * Shows a toast when a file with the same name is already in the save folder. Otherwise it
     * copies model.filePath there on a background thread. The dialog opens in onPreExecute, the
     * result toast appears in onPostExecute, and the dialog closes one second later.
     */
    @SuppressLint("StaticFieldLeak")
    private void downloadStatus(final StatusModel model) {
        Log.d("myFilName",model.toString());

        if(StatusUtils.existsInStatusDir(model.fileName)){
            StatusUtils.showToast(getApplicationContext(),"Already downloaded");
        }else{
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    // Not cancelable, so it stays until the delayed dismiss below, or onDestroy.
                    progressDialog = new DotProgressDialog(StatusDetailActivity.this,"Downloading");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    return downloadInBackground(params);
                }

                protected Boolean downloadInBackground(Void... params) {
                    return StatusUtils.copyToStatusDir(model.filePath);
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    onDownloadDone(aBoolean);
                }

                protected void onDownloadDone(Boolean done) {
                    super.onPostExecute(done);

                    // The Handler is created in onPostExecute on the main thread, so
                    // DismissDialogTask also runs there, 1000 ms later.
                    Handler handler = new Handler();
                    handler.postDelayed(new DismissDialogTask(), 1000);

                    if(done)
                        StatusUtils.showToast(getApplicationContext(),"Status Downloaded");
                    else
                        StatusUtils.showToast(getApplicationContext(),"Failed to Download Status");
                }

                class DismissDialogTask implements Runnable {
                    @Override
                    public void run() {
                        // The isShowing check skips a second dismiss when onDestroy has already
                        // closed the dialog.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }

            }.execute();
        }
    }
}
