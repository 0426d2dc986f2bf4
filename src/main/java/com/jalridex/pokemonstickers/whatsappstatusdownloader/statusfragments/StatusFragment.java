/*
 * A fragment that lists WhatsApp image and video statuses from the last day that are not yet in
 * the download folder, in a swipe-to-refresh RecyclerView. onCreateView and each reload fill the
 * shared list synchronously through the static loadStatuses and give it to a new or existing
 * adapter. reload then starts LoadStatusTask, which repeats the load off the main thread, marks
 * entries found by StatusUtils.existsInStatusDir, and copies them back into that list. Reloads
 * come from swipe or the RefreshListener callback.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.statusfragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalridex.pokemonstickers.R;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.adapter.StatusAdapter;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.models.StatusModel;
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

public class StatusFragment extends BaseFragment implements RefreshListener {

    public static String ARG_TYPE = "status_a";
    /**
     * Static and assigned only when the type is 5; any other type reuses whatever value a previous
     * call left.
     */
    static File statusDir;
    private View emptyView;
    private StatusAdapter adapter;
    private RecyclerView recyclerView;
    private int type;
    private SwipeRefreshLayout refreshLayout;

    /**
     * The list the adapter displays, refilled in place by onPostExecute.
     */
    ArrayList<StatusModel> statuses = new ArrayList<>();

    public static StatusFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        StatusFragment fragment = new StatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ms_fragment_stat, container, false);
        // With no type argument the fragment behaves as type 5.
        type = getArguments().getInt(ARG_TYPE, 5);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewStatus);
        emptyView = view.findViewById(R.id.layoutEmpty);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        // This first load runs on the main thread. loadStatuses returns the list it was given, so
        // the adapter holds this fragment's statuses list.
        adapter = new StatusAdapter(getContext(), loadStatuses(type, statuses), type);
        recyclerView.setLayoutManager(new MsMyLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeListener());
        view.findViewById(R.id.txtBtnOpenWhatsApp)
                .setBackgroundResource(StatusUtils.getBackgroundRes(getActivity()));
        view.findViewById(R.id.txtBtnOpenWhatsApp).setOnClickListener(new OpenWhatsAppClickListener());

        return view;
    }

    @Override
    public void refresh() {
        reload();
    }

    class SwipeListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            reload();
        }

    }

    private void reload(){
        // The spinner is turned on and off within this same main-thread call around the
        // synchronous load. The new adapter is stored in the field, so LoadStatusTask later
        // notifies this one.
        refreshLayout.setRefreshing(true);
        adapter = new StatusAdapter(getContext(), loadStatuses(type, statuses), type);
        recyclerView.setLayoutManager(new MsMyLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        new LoadStatusTask().execute();
    }

    class OpenWhatsAppClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            StatusUtils.openWhatsApp(getActivity());
        }

    }

    /**
     * Clears the caller's list first, so an early return leaves it empty. Only the type 5 branch
     * adds files, and the method returns null instead of a list if resolving the WhatsApp folder
     * throws.
     */
    public static ArrayList<StatusModel> loadStatuses(int type, final ArrayList<StatusModel> statuses) {
        statuses.clear();
        if(type==5){
            try {
                statusDir = getWhatsAppStatusesFolder();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // A missing folder, or a path that is not a directory, gives an empty list.
        if (!statusDir.exists() || !statusDir.isDirectory())
            return statuses;
        ArrayList<File> files = new ArrayList<>();

        if (type == 5) {
            // statuses of the last 24 hours that are not in the download folder yet
            ArrayList<File> alreadySaved = new ArrayList<>();
            // 24 hours, measured from each file's last-modified time.
            ArrayList<File> recentFiles = new ArrayList<>(Arrays.asList(StatusUtils.filesIn(statusDir, new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // A file modified 23 hours ago passes and one modified 25 hours ago does not;
                    // exactly 24 hours still passes because of <=.
                    return System.currentTimeMillis() - pathname.lastModified() <= DateUtils.DAY_IN_MILLIS;
                }
            })));
            File[] downloadedFiles = StatusUtils.filesIn(getDownloadFolder(), null);
            for (File status : recentFiles)
                for (File downloadedFile : downloadedFiles) {
                    // Files match by name only; each recent status is compared with every
                    // downloaded file.
                    if (status.getName().equals(downloadedFile.getName())) {
                        alreadySaved.add(status);
                    }
                }
            recentFiles.removeAll(alreadySaved);
            files.addAll(recentFiles);
        }
        // Newest first, by last-modified time.
        Collections.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        // Files that are neither image nor video are skipped; kind 1 marks an image and kind 2 a
        // video.
        for (File file : files) {
            if (isImage(file.getAbsolutePath())) {
                statuses.add(new StatusModel(1, file.getAbsolutePath(), file.getName()));
            } else if (isVideo(file.getAbsolutePath())) {
                statuses.add(new StatusModel(2, file.getAbsolutePath(), file.getName()));
            }
        }
        return statuses;
    }

    /**
     * Loads the list off the main thread, marks an entry selected when
     * StatusUtils.existsInStatusDir finds its name, and refills the shown list on the main thread.
     */
    class LoadStatusTask extends AsyncTask<Void, Void, Void> {
        /**
         * Kept apart from statuses, so the background thread never changes the list the adapter
         * reads.
         */
        private final ArrayList<StatusModel> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Calls this class's own loadStatuses, which also writes the static statusDir from
                // the background thread.
                loadStatuses(type, loaded);
                if (type == 5) {
                    for (StatusModel status : loaded) {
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
            // Runs on the main thread and replaces the shown entries with the ones just loaded.
            statuses.clear();
            statuses.addAll(loaded);
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
        }
    }


    public static boolean isImage(String url) {
        // Decides by file-name extension only; a name with no known extension gives null and
        // counts as not an image.
        String mimeType = URLConnection.guessContentTypeFromName(url);

        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideo(String url) {
        String mimeType = URLConnection.guessContentTypeFromName(url);
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * Same folder as SavedStatusFragment.getStatusesFolder; it is created if missing, and null is
     * returned only when creation fails.
     */
    public static File getDownloadFolder() throws NullPointerException {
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
     * Only builds the path under external storage without checking it; loadStatuses does the
     * existence check.
     */
    public static File getWhatsAppStatusesFolder() {
        return new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp"
                + File.separator + "Media" + File.separator + ".Statuses");
    }

}
