/*
 * A fragment that lists image and video statuses in a swipe-to-refresh RecyclerView, with an
 * options-menu toggle for the selection mode used to delete. onCreateView fills the list
 * synchronously through the static loadStatuses and gives that same list object to the adapter.
 * Later reloads, on resume, swipe or refresh, empty it and run LoadSavedStatusTask, which loads
 * through StatusUtils off the main thread and copies the result back. Type 5 means recent WhatsApp
 * statuses not yet downloaded; any other type means the download folder.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.statusfragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.jalridex.pokemonstickers.R;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.adapter.SavedStatusAdapter;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.models.SavedModel;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.MsMyLinearLayoutManager;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.RefreshListener;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.StatusUtils;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class SavedStatusFragment extends BaseFragment implements RefreshListener {

    /**
     * Argument key for the type; it is the same string StatusFragment uses.
     */
    public static String ARG_TYPE = "status_a";
    /**
     * Static, so every instance and every call of loadStatuses overwrites the same folder
     * reference.
     */
    static File statusDir;
    private View emptyView;
    private SavedStatusAdapter adapter;
    private RecyclerView recyclerView;
    private int type;
    private SwipeRefreshLayout refreshLayout;

    /**
     * The same object the adapter displays: the fragment clears and refills it in place, then
     * calls notifyDataSetChanged, instead of handing the adapter a new list.
     */
    ArrayList<SavedModel> statuses = new ArrayList<>();
    /**
     * Static and shared by all instances, so the item from the most recently created menu is the
     * one whose icon the fragment changes.
     */
    static MenuItem deleteItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ms_fragment_status_saved, container, false);
        // With no type argument the fragment behaves as type 5.
        type = getArguments().getInt(ARG_TYPE, 5);
        setHasOptionsMenu(true);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewStatus);
        emptyView = view.findViewById(R.id.layoutEmpty);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        // This first load runs on the main thread. loadStatuses returns the list it was given, so
        // the adapter holds the fragment's own statuses list.
        adapter = new SavedStatusAdapter(getContext(), loadStatuses(type, statuses), type);
        recyclerView.setLayoutManager(new MsMyLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeListener());
        view.findViewById(R.id.txtBtnOpenWhatsApp)
                .setBackgroundResource(StatusUtils.getBackgroundRes(getActivity()));
        view.findViewById(R.id.txtBtnOpenWhatsApp).setOnClickListener(new OpenWhatsAppClickListener());
        // The adapter reports through this listener when the list becomes empty, and the listener
        // resets the delete icon.
        adapter.setEmptyListener(new SelectionListener());

        return view;
    }

    /**
     * Same list contract as StatusFragment.loadStatuses, but statusDir is the download folder here
     * for every type but 5, as in StatusUtils.loadStatuses.
     */
    public static ArrayList<SavedModel> loadStatuses(int type, final ArrayList<SavedModel> statuses) {
        // The caller's list is emptied first, so on an early return it comes back empty instead of
        // stale.
        statuses.clear();
        // getStatusesFolder returns null when it cannot create the folder; the check below then
        // treats that like a missing folder.
        statusDir = type == 5 ? StatusUtils.getWhatsAppStatusDir() : getStatusesFolder();
        if (statusDir == null || !statusDir.exists() || !statusDir.isDirectory())
            return statuses;
        ArrayList<File> files = new ArrayList<>();

        if (type == 5) {
            // files of the last 24 hours, without those already in the download folder
            ArrayList<File> alreadySaved = new ArrayList<>();
            ArrayList<File> recentFiles = new ArrayList<>(Arrays.asList(StatusUtils.filesIn(statusDir, new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // Keeps files modified at most one day ago: a file 23 hours old passes, one 25
                    // hours old does not, and exactly 24 hours still passes because of <=.
                    return System.currentTimeMillis() - pathname.lastModified() <= DateUtils.DAY_IN_MILLIS;
                }
            })));
            File[] downloadedFiles = StatusUtils.filesIn(getStatusesFolder(), null);
            // Files match by name only, so a status 'a.jpg' counts as saved whenever the download
            // folder holds any file named 'a.jpg'. Every status is compared with every downloaded
            // file.
            for (File status : recentFiles)
                for (File downloadedFile : downloadedFiles) {
                    if (status.getName().equals(downloadedFile.getName())) {
                        alreadySaved.add(status);
                    }
                }
            recentFiles.removeAll(alreadySaved);
            files.addAll(recentFiles);
        } else {
            files.addAll(Arrays.asList(StatusUtils.filesIn(statusDir, null)));
        }
        // Newest first, by last-modified time.
        Collections.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        // Files that are neither image nor video are skipped; kind 1 marks an image and kind 2 a
        // video.
        for (File file : files) {
            if (isImage(file.getAbsolutePath())) {
                statuses.add(new SavedModel(1, file.getAbsolutePath(), file.getName()));
            } else if (isVideo(file.getAbsolutePath())) {
                statuses.add(new SavedModel(2, file.getAbsolutePath(), file.getName()));
            }
        }
        return statuses;
    }

    public static boolean isImage(String url) {
        // Guesses from the file name's extension only, not the content; for example, 'x.jpg' maps
        // to image/jpeg. A name with no known extension gives null, which counts as false.
        String mimeType = URLConnection.guessContentTypeFromName(url);
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideo(String url) {
        String mimeType = URLConnection.guessContentTypeFromName(url);
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * Builds the path Pictures/MS/My Status Downloader under external storage and creates the
     * folders when they do not exist. The method returns null only when creating them fails.
     */
    public static File getStatusesFolder() throws NullPointerException {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + File.separator + "Pictures"+ File.separator +
                "MS"  + File.separator + "My Status Downloader"+ File.separator
        );
        if (!mediaStorageDir.exists() && !mediaStorageDir.isDirectory()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        return mediaStorageDir;
    }

    /**
     * The type goes into the fragment arguments, which the framework keeps when it recreates the
     * fragment. onCreateView reads it back from there.
     */
    public static SavedStatusFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        SavedStatusFragment fragment = new SavedStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void refresh() {
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment reloads each time it comes back to the foreground, in addition to the
        // synchronous load in onCreateView.
        reload();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If inflating fails, the error is printed and deleteItem keeps whatever value it had
        // before.
        try {
            inflater.inflate(R.menu.delete_option_menu, menu);
            deleteItem = menu.findItem(R.id.menuDelete);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();

        // Leaving the menu always ends selection mode.
        adapter.setSelectionEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menuDelete) {
            toggleDeleteMode();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void toggleDeleteMode() {

        // Does nothing until a menu has set deleteItem.
        if (deleteItem == null)
            return;
        // The icon mirrors the mode: ic_del while selection is off, the cancel icon while it is
        // on.
        if (adapter.getSelectionEnabled()) {
            adapter.setSelectionEnabled(false);
            deleteItem.setIcon(R.drawable.ic_del);
        } else {
            adapter.setSelectionEnabled(true);
            deleteItem.setIcon(R.drawable.ic_delete_second_cancel);
        }
    }

    @Override
    public void onPause() {
        // adapter is null until onCreateView has run.
        if (adapter != null)
            adapter.setSelectionEnabled(false);
        if (deleteItem != null)
            deleteItem.setIcon(R.drawable.ic_del);
        super.onPause();
    }

    public class SelectionListener implements SavedStatusAdapter.OnEmptyListener {

        SelectionListener() {
        }

        @Override
        public void onEmpty() {
            if (deleteItem != null)
                deleteItem.setIcon(R.drawable.ic_del);
        }

    }

    /**
     * Clears the list and notifies the adapter right away, so old rows disappear while the task
     * loads. Overlapping reloads each start their own task, and whichever finishes last sets the
     * contents.
     */
    private void reload() {
        emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(true);
        statuses.clear();
        adapter.notifyDataSetChanged();
        new LoadSavedStatusTask().execute();
    }

    class SwipeListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            reload();
        }

    }

    class OpenWhatsAppClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            StatusUtils.openWhatsApp(getActivity());
        }

    }

    /**
     * Loads through StatusUtils.loadStatuses, not this class's loadStatuses, off the main thread,
     * and refills the shared list on the main thread.
     */
    class LoadSavedStatusTask extends AsyncTask<Void, Void, Void> {
        /**
         * A separate list, so the background thread never touches the list the adapter reads; only
         * onPostExecute, on the main thread, copies it in.
         */
        private final ArrayList<SavedModel> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // For type 5, an entry is marked selected when StatusUtils.existsInStatusDir finds
                // its file name. Exceptions are printed and swallowed, so onPostExecute still runs
                // with whatever was loaded.
                StatusUtils.loadStatuses(type, loaded);
                if (type == 5) {
                    for (SavedModel status : loaded) {
                        File statusFile = new File(status.filePath);
                        if (StatusUtils.existsInStatusDir(statusFile.getName())) {
                            status.selected = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            statuses.clear();
            statuses.addAll(loaded);
            adapter.notifyDataSetChanged();
            // The empty view shows only when the load produced no entries, and the spinner that
            // reload started stops here.
            emptyView.setVisibility(statuses.isEmpty() ? View.VISIBLE : View.GONE);
            refreshLayout.setRefreshing(false);
        }
    }

}
