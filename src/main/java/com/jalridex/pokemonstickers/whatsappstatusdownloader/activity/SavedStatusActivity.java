/*
 * Lists saved image and video statuses from one folder under external storage in a RecyclerView,
 * newest first. onCreate fills the statuses list synchronously through loadStatuses and hands it
 * to the adapter. A swipe empties that same list, refills it from a background LoadStatusTask, and
 * shows the empty placeholder when nothing comes back. loadStatuses also has a mode 5 that lists
 * recent, not yet saved files from the source status folder instead of the save folder. The delete
 * button toggles the adapter's selection mode and swaps its own icon.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalridex.pokemonstickers.R;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.adapter.SavedStatusAdapter;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.models.SavedModel;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.MsMyLinearLayoutManager;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.StatusUtils;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class SavedStatusActivity extends Activity {
    private SavedStatusAdapter adapter;
    /**
     * Given to the adapter in onCreate. Refresh code later clears and refills this instance, and
     * each change is followed by notifyDataSetChanged.
     */
    ArrayList<SavedModel> statuses = new ArrayList<>();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout emptyLayout;
    Context context;
    /**
     * Passed to both loading and the adapter. Value 5 switches loading to WhatsApp's recent
     * statuses that are not saved yet; any other value lists the whole save folder.
     */
    private int filterMode =6;
    ImageView deleteButton, backButton;

    public static String statusFilterTag = "status_a";

    /**
     * Overwritten by each loadStatuses call with the folder that call scanned; it may be null.
     */
    static File statusDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_status);

        context = this;

        backButton = (ImageView) findViewById(R.id.back_prs);
        backButton.setOnClickListener(new BackClickListener());
        deleteButton = (ImageView)findViewById(R.id.dlt_btn);
        deleteButton.setOnClickListener(new DeleteToggleListener());

        recyclerView =(RecyclerView)findViewById(R.id.recyclerViewStatus);
        emptyLayout =(LinearLayout)findViewById(R.id.layoutEmpty);

        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipeToRefresh);

        // The first load runs on the main thread before the list is shown. Later loads go through
        // LoadStatusTask.
        adapter = new SavedStatusAdapter(this, loadStatuses(filterMode, statuses), filterMode);
        recyclerView.setLayoutManager(new MsMyLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(new SwipeListener());

        findViewById(R.id.txtBtnOpenWhatsApp).setBackgroundResource(StatusUtils.getBackgroundRes(context));
        findViewById(R.id.txtBtnOpenWhatsApp).setOnClickListener(new OpenWhatsAppListener());
    }

    /**
     * Clears the given list, refills it and returns the same instance, so the list stays empty if
     * the folder is null, missing or not a directory. Mode 5 takes files from the status folder
     * changed within the last day, minus any whose name matches a file in the save folder. Other
     * modes take every file in the save folder. Files are sorted newest first and kept only if
     * their name maps to an image (type 1) or video (type 2) MIME type.
     */
    public static ArrayList<SavedModel> loadStatuses(int statusMode, ArrayList<SavedModel> statuses) {

        statuses.clear();
        statusDir = statusMode == 5 ? StatusUtils.getWhatsAppStatusDir() : getStatusDirectory();
        if (statusDir != null && statusDir.exists() && statusDir.isDirectory()) {
            ArrayList<File> files = new ArrayList<>();

            if (statusMode == 5) {
                // only files modified within the last 24 hours
                ArrayList<File> recentFiles = new ArrayList<>(Arrays.asList(StatusUtils.filesIn(statusDir, new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        // The comparison is inclusive: a file changed 23 hours ago passes, one
                        // changed exactly 24 hours ago passes, and one changed 25 hours ago is
                        // dropped.
                        return System.currentTimeMillis() - file.lastModified() <= DateUtils.DAY_IN_MILLIS;
                    }
                })));

                File[] savedFiles = StatusUtils.filesIn(getStatusDirectory(), null);
                ArrayList<File> alreadySaved = new ArrayList<>();
                // Matches on file name only, comparing every recent file with every saved file. A
                // saved copy with the same name hides the recent file even if the contents differ.
                for (File recentFile : recentFiles) {
                    for (File savedFile : savedFiles) {
                        if (recentFile.getName().equals(savedFile.getName())) {
                            alreadySaved.add(recentFile);
                        }
                    }
                }
                // alreadySaved holds the same File objects taken from recentFiles, so removeAll
                // finds each of them through File.equals.
                recentFiles.removeAll(alreadySaved);
                files.addAll(recentFiles);
            } else {
                files.addAll(Arrays.asList(StatusUtils.filesIn(statusDir, null)));
            }

            // LASTMODIFIED_REVERSE puts the most recently modified file first.
            Collections.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

            for (File file : files) {
                // The type is guessed from the extension, not the content; for example "a.jpg"
                // gives an image type and becomes type 1. Names with no known type give null and
                // the file is skipped.
                if (isImageFile(file.getAbsolutePath())) {
                    statuses.add(new SavedModel(1, file.getAbsolutePath(), file.getName()));
                } else if (isVideoFile(file.getAbsolutePath())) {
                    statuses.add(new SavedModel(2, file.getAbsolutePath(), file.getName()));
                }
            }
        }

        return statuses;
    }

    private void toggleDeleteMode()
    {
        if(deleteButton==null)
            return;

        // The first press turns selection on and shows the cancel icon; the next press turns it
        // off and restores the delete icon.
        if(adapter.getSelectionEnabled()){
            adapter.setSelectionEnabled(false);
            deleteButton.setImageResource(R.drawable.ic_del);
        }else{
            adapter.setSelectionEnabled(true);
            deleteButton.setImageResource(R.drawable.ic_delete_second_cancel);
        }
    }

    public static boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * Builds the save folder path under the external storage root and tries to create it when it
     * does not exist. Returns null only when that creation fails; callers still check exists and
     * isDirectory.
     */
    public static File getStatusDirectory()throws NullPointerException {
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator +"Pictures"+File.separator+"MS"+File.separator+"My Status Downloader"+ File.separator);
        if (!file.exists() && !file.isDirectory()) {
            if (!file.mkdirs()) {
                return null;
            }
        }
        return file;
    }

    class SwipeListener implements SwipeRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh() {
            refreshStatuses();
        }
    }

    /**
     * Empties the list and notifies before loading, so stale rows disappear while the spinner
     * shows. The empty placeholder is hidden until the load shows whether the list is empty.
     */
    private void refreshStatuses()
    {
        emptyLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);

        statuses.clear();
        adapter.notifyDataSetChanged();

        // The task reads the disk off the main thread and publishes its results in onLoadFinished
        // on the main thread.
        new LoadStatusTask().execute();
    }

    class LoadStatusTask extends AsyncTask<Void,Void,Void> {
        // Filled off the main thread; statuses, which the adapter reads, takes it on the main one.
        private final ArrayList<SavedModel> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {

            try{
                // Any exception is printed and swallowed, so a failed load leaves loaded empty or
                // partial, and the UI shows whatever was collected.
                StatusUtils.loadStatuses(filterMode,loaded);

                // In mode 5, models whose file name already exists in the save folder are flagged
                // selected for the adapter.
                if(filterMode==5){
                    for(SavedModel model:loaded){
                        File f = new File(model.filePath);
                        if(StatusUtils.existsInStatusDir(f.getName()))
                            model.selected = true;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onLoadFinished(aVoid);
        }

        /**
         * Called from onPostExecute on the main thread. It replaces the list contents, notifies
         * the adapter, then shows the placeholder only for an empty result and stops the spinner.
         */
        protected void onLoadFinished(Void result) {
            super.onPostExecute(result);

            statuses.clear();
            statuses.addAll(loaded);
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(statuses.isEmpty() ? View.VISIBLE : View.GONE);
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so that the closing activity slides out.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    class BackClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    class DeleteToggleListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            toggleDeleteMode();
        }
    }

    class OpenWhatsAppListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            StatusUtils.openWhatsApp(context);
        }
    }
}
