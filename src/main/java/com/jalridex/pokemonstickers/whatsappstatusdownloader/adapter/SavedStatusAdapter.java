/*
 * Shows a list of saved media items as RecyclerView rows, each with a Glide thumbnail, a photo or
 * video badge and buttons to copy, delete, share or open a detail screen. The listType value sets
 * the mode: 6 turns the main button into a share action, and any other value makes it copy the
 * file into the status directory. Copy and delete each run their file work on an AsyncTask behind
 * a progress dialog the user cannot cancel. Back on the UI thread, a successful copy or delete
 * removes the item from savedItems and rebinds the whole list; if savedItems is then empty, the
 * optional OnEmptyListener is called. The selectionEnabled flag controls whether the delete
 * buttons show and blocks both share actions while it is on.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.jalridex.pokemonstickers.R;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.activity.SavedDetailActivity;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.dotprogress.DotProgressDialog;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.models.SavedModel;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.MyCustomeCircularImageView;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.StatusUtils;

import java.io.File;
import java.util.ArrayList;

public class SavedStatusAdapter extends RecyclerView.Adapter<SavedStatusAdapter.SavedViewHolder> {
    /**
     * Mode code from the caller: 6 means share mode and any other value means download mode. It is
     * also passed to the detail screen as the "status" extra.
     */
    private int listType;
    private Context context;
    /**
     * Held by reference, not copied, so the removals after a copy or delete also change the list
     * the caller passed in.
     */
    private ArrayList<SavedModel> savedItems;
    /**
     * When true, every row shows its delete button and both share actions are ignored.
     */
    private boolean selectionEnabled = false;
    /**
     * May be null; each use checks for null before calling onEmpty.
     */
    private OnEmptyListener emptyListener;

    public SavedStatusAdapter(Context context, ArrayList<SavedModel> savedItems, int listType) {
        this.context = context;
        this.savedItems = savedItems;
        this.listType = listType;
    }

    /**
     * Passing attachToRoot as false is required here because the RecyclerView attaches the row
     * itself.
     */
    public SavedStatusAdapter.SavedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SavedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_saved_ms, parent, false));
    }

    @Override
    public void onBindViewHolder(final SavedStatusAdapter.SavedViewHolder holder, final int i) {

        // The click listeners below capture this item and position i. Each copy, delete or
        // selection change calls notifyDataSetChanged, so visible rows are rebound and get fresh
        // listeners.
        final SavedModel status = savedItems.get(i);
        // A fileType of 2 shows the video badge; any other value shows the photo badge.
        if (status.fileType == 2) {
            holder.videoIcon.setImageResource(R.drawable.video);
        } else {
            holder.videoIcon.setImageResource(R.drawable.photo);
        }
        Glide.with(context).load(Uri.fromFile(new File(status.filePath))).centerCrop().into(holder.statusImage);
        // List type 6 shares the file instead of downloading it
        if (listType == 6) {
            holder.downloadShareButton.setImageResource(R.drawable.selector_share_button);
            holder.shareButton.setVisibility(View.VISIBLE);
        } else {
            holder.shareButton.setVisibility(View.GONE);
            // Outside share mode the icon follows selected, which downloadStatus sets to true
            // after a successful copy.
            if (status.selected) {
                holder.downloadShareButton.setImageResource(R.drawable.selector_download_full_view);
            } else {
                holder.downloadShareButton.setImageResource(R.drawable.selector_delete_button);
            }
        }
        // Visibility is set again on every bind, which is why setSelectionEnabled must refresh the
        // whole list for the change to reach every row.
        if (getSelectionEnabled()) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        // Download/Share Button
        holder.downloadShareButton.setBackgroundResource(StatusUtils.getBorderlessBackgroundRes(context));
        holder.downloadShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In download mode a tap copies the file whether or not selection is on. In share
                // mode sharing is skipped while selection is enabled.
                if (listType != 6) {
                    downloadStatus(status, holder.downloadShareButton);
                } else {
                    if (!getSelectionEnabled()) {
                        StatusUtils.shareFile(context, status.filePath);
                    }
                }
            }
        });
        // Delete Button
        holder.deleteButton.setBackgroundResource(StatusUtils.getBorderlessBackgroundRes(context));
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteStatus(status);
            }
        });
        // Share Button
        holder.shareButton.setBackgroundResource(StatusUtils.getBorderlessBackgroundRes(context));
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getSelectionEnabled()) {
                    StatusUtils.shareSaved(context, status);
                }
            }
        });
        // Launch Detail Activity

        holder.mainLayout.setBackgroundResource(StatusUtils.getBackgroundRes(context));
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailIntent = new Intent(context, SavedDetailActivity.class);
                // The whole list and the tapped index are sent so the detail screen can start at
                // this item. Because this passes the ArrayList as a Serializable extra, every
                // SavedModel in it must be serializable at runtime.
                detailIntent.putExtra("model_saved", savedItems);
                detailIntent.putExtra("position", i);
                detailIntent.putExtra("status", listType);
                context.startActivity(detailIntent);
            }
        });
    }

    /**
     * notifyDataSetChanged makes every visible row rebind and pick up the new delete-button
     * visibility.
     */
    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
        notifyDataSetChanged();
    }

    public boolean getSelectionEnabled() {
        return selectionEnabled;
    }

    @Override
    public int getItemCount() {
        return savedItems.size();
    }

    /**
     * Does nothing when a file with this name is already in the status directory, so a repeated
     * tap gives no feedback. AsyncTask runs onPreExecute and onPostExecute on the UI thread and
     * the copy in doInBackground off it.
     */
    private void downloadStatus(final SavedModel status, final ImageView image) {
        Log.d("myFilName", status.toString());
        if (!StatusUtils.existsInStatusDir(status.fileName)) {
            new AsyncTask<Void, Void, Boolean>() {
                private AlertDialog dialog;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The dialog is kept in a field so the delayed DismissDialogRunnable can reach
                    // it after onPostExecute returns.
                    dialog = new DotProgressDialog(context, "Downloading");
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    return StatusUtils.copyToStatusDir(status.filePath);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    // Dismiss the dialog after a second
                    new Handler().postDelayed(new DismissDialogRunnable(), 1000);
                    if (result) {
                        StatusUtils.showToast(context, "Status Downloaded");
                        image.setImageResource(R.drawable.selector_download_full_view);
                        status.selected = true;
                        // Removal is by object rather than by the bound position, so the right
                        // item is found even if earlier rows were removed since this row was
                        // bound. Matching uses SavedModel.equals.
                        savedItems.remove(status);
                        notifyDataSetChanged();
                    } else {
                        StatusUtils.showToast(context, "Failed to Download Status");
                    }
                    // Checked after both outcomes. A failed copy leaves the item in the list, so
                    // only a success can empty it.
                    if (savedItems.isEmpty() && emptyListener != null) {
                        emptyListener.onEmpty();
                    }
                }

                // The isShowing check stops a second dismiss if the dialog is already closed when
                // the delay runs out.
                class DismissDialogRunnable implements Runnable {

                    @Override
                    public void run() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Unlike downloadStatus, this runs with no existence check, and the dialog closes as soon as
     * the background delete returns.
     */
    private void deleteStatus(final SavedModel status) {
        new AsyncTask<Void, Void, Boolean>() {
            private AlertDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new DotProgressDialog(context, "Downloading");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return StatusUtils.deleteFile(status.filePath);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (result) {
                    StatusUtils.showToast(context, "Status deleted");
                    savedItems.remove(status);
                    notifyDataSetChanged();
                } else {
                    StatusUtils.showToast(context, "Failed to delete");
                }
                if (savedItems.isEmpty() && emptyListener != null) {
                    emptyListener.onEmpty();
                }
            }
        }.execute();
    }

    public void setEmptyListener(OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    /**
     * Called on the UI thread when a copy or delete leaves the adapter's list with no items.
     */
    public interface OnEmptyListener {
        public void onEmpty();
    }

    /**
     * Looks up each row's child views once at creation, so binding does not repeat findViewById.
     */
    public static class SavedViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        ImageView deleteButton, downloadShareButton, shareButton;
        MyCustomeCircularImageView statusImage;
        ImageView videoIcon;

        public SavedViewHolder(View view) {
            super(view);
            mainLayout = (LinearLayout) view.findViewById(R.id.main);
            deleteButton = (ImageView) view.findViewById(R.id.imgDeleteSavedStatus);
            downloadShareButton = (ImageView) view.findViewById(R.id.imgDownloadShare);
            shareButton = (ImageView) view.findViewById(R.id.imgShareSavedWhatsApp);
            statusImage = (MyCustomeCircularImageView) view.findViewById(R.id.imgStatus);
            videoIcon = (ImageView) view.findViewById(R.id.txtVideoImage);
        }
    }
}
