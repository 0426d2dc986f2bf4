/*
 * Shows the found status media items as RecyclerView rows, each with a Glide thumbnail, a photo or
 * video badge and buttons to copy, delete, share or open a detail screen. The listType value sets
 * the mode: 6 turns the main button into a share action, and any other value copies the file into
 * the status directory. Copy and delete run their file work on an AsyncTask behind a progress
 * dialog the user cannot cancel. On success they remove the item from statuses and rebind the
 * whole list, then call OnEmptyListener when it is set and the list is empty. Tapping a row sends
 * the full list, the position and listType to the detail screen.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.adapter;

import android.annotation.SuppressLint;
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
import com.jalridex.pokemonstickers.whatsappstatusdownloader.activity.StatusDetailActivity;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.dotprogress.DotProgressDialog;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.models.StatusModel;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.MyCustomeCircularImageView;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.StatusUtils;

import java.io.File;
import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {
    /**
     * Mode code from the caller: 6 means share mode, other values mean download mode. It is
     * forwarded to the detail screen as the "status" extra.
     */
    private int listType;
    private Context context;
    /**
     * Stored by reference, so removals made after a copy or delete also change the caller's list.
     */
    private ArrayList<StatusModel> statuses;
    /**
     * When true, both share actions are ignored.
     */
    private boolean selectionEnabled = false;
    /**
     * May be null; checked before every call.
     */
    private OnEmptyListener emptyListener;

    public StatusAdapter(Context context, ArrayList<StatusModel> statuses, int listType) {
        this.context = context;
        this.statuses = statuses;
        this.listType = listType;
    }

    public StatusAdapter.StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the saved-items list, so the view IDs looked up in
        // StatusViewHolder must exist in it.
        return new StatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_saved_ms, parent, false));
    }

    @Override
    public void onBindViewHolder(final StatusAdapter.StatusViewHolder holder, @SuppressLint("RecyclerView") final int i) {

        // The listeners set below capture this item and position i. Any copy or delete calls
        // notifyDataSetChanged, so visible rows are rebound with fresh values.
        final StatusModel status = statuses.get(i);


        // A fileType of 2 shows the video badge; any other value shows the photo badge.
        if (status.fileType == 2) {
            holder.videoIcon.setImageResource(R.drawable.video);
        } else {
            holder.videoIcon.setImageResource(R.drawable.photo);
        }

        // Loads the thumbnail from a file Uri built from filePath and center-crops it into the
        // circular view.
        Glide.with(this.context).load(Uri.fromFile(new File(status.filePath))).centerCrop().into(holder.statusImage);

        // List type 6 shares the file instead of downloading it
        if (listType == 6) {
            holder.downloadShareButton.setImageResource(R.drawable.selector_share_button);
            holder.shareButton.setVisibility(View.VISIBLE);
        } else {
            holder.shareButton.setVisibility(View.GONE);
            if (status.selected) {
                holder.downloadShareButton.setImageResource(R.drawable.selector_download_full_view);
            } else {
                holder.downloadShareButton.setImageResource(R.drawable.selector_download_full_view);
            }
        }
        // Download/Share Button
        holder.downloadShareButton.setBackgroundResource(StatusUtils.getBorderlessBackgroundRes(context));
        holder.downloadShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If Download --> Download, else --> Share

                if (listType != 6) {
                    downloadStatus(status, holder.downloadShareButton);
                } else {
                    // In share mode a tap shares the raw file path, but only while selection is
                    // off. Outside share mode a tap copies the file.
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
                    // Shares through shareStatus with the whole model, not just the path as the
                    // main button does.
                    StatusUtils.shareStatus(context, status);
                }
            }
        });
        // Launch Detail Activity

        holder.mainLayout.setBackgroundResource(StatusUtils.getBackgroundRes(context));
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent detailIntent = new Intent(context, StatusDetailActivity.class);
                // Sends the whole list plus the index so the detail screen can start at the tapped
                // item. As a Serializable extra, each StatusModel must be serializable at runtime.
                detailIntent.putExtra("model_status", statuses);
                detailIntent.putExtra("position", i);
                detailIntent.putExtra("status", listType);
                context.startActivity(detailIntent);
            }
        });
    }



    public boolean getSelectionEnabled() {
        return selectionEnabled;
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    @SuppressLint("StaticFieldLeak")
    private void downloadStatus(final StatusModel status, final ImageView image) {
        Log.d("myFilName",status.toString());
        // Skips the whole copy when a file with this name is already in the status directory. The
        // tap then shows no dialog and no toast.
        if (!StatusUtils.existsInStatusDir(status.fileName)) {
            new AsyncTask<Void, Void, Boolean>() {
                private AlertDialog dialog;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The dialog is kept in a field so the delayed runnable below can close it
                    // later.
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
                        // After a successful copy the item is marked selected and then removed, so
                        // it drops out of this list.
                        image.setImageResource(R.drawable.selector_download_full_view);
                        status.selected = true;
                        // Removal is by object rather than the bound index, so it still finds the
                        // item if earlier rows were removed since binding. Matching uses
                        // StatusModel.equals.
                        statuses.remove(status);
                        notifyDataSetChanged();
                    } else {
                        StatusUtils.showToast(context, "Failed to Download Status");
                    }
                    // A failed copy leaves the item in place, so only a successful removal can
                    // empty the list here.
                    if (statuses.isEmpty() && emptyListener != null) {
                        emptyListener.onEmpty();
                    }

                }

                // Checks isShowing before dismissing, in case the dialog is already closed when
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

    @SuppressLint("StaticFieldLeak")
    private void deleteStatus(final StatusModel status) {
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
                // On success the item leaves the list and all rows rebind; on failure the list
                // stays the same and only a toast is shown.
                if (result) {
                    StatusUtils.showToast(context, "Status deleted");
                    statuses.remove(status);
                    notifyDataSetChanged();
                } else {
                    StatusUtils.showToast(context, "Failed to delete");
                }
                if (statuses.isEmpty() && emptyListener != null) {
                    emptyListener.onEmpty();
                }
            }
        }.execute();
    }

    /**
     * Called on the UI thread when a copy or delete leaves statuses with no items.
     */
    public interface OnEmptyListener {
        public void onEmpty();
    }

    /**
     * Looks up each row's child views once when the holder is created, so binding does not repeat
     * findViewById.
     */
    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        ImageView deleteButton, downloadShareButton, shareButton;
        MyCustomeCircularImageView statusImage;
        ImageView videoIcon;

        public StatusViewHolder(View view) {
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
