/*
 * Static helpers for the status screens: they locate the WhatsApp statuses folder and the app's
 * save folder, list and classify media, copy and delete files, share them, and show toasts and a
 * throttled interstitial. loadStatuses fills a caller's list from either folder and hides statuses
 * whose name already exists in the save folder, the same name copyToStatusDir writes and
 * existsInStatusDir checks. All state is static: one toast, one ad, the ad counter, a share
 * cooldown flag and the last listed folder.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jalridex.pokemonstickers.R;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.models.SavedModel;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.models.StatusModel;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public final class StatusUtils {
    private static Toast toast;
    /**
     * Kept static so the load listener can show the ad that just finished loading; each new load
     * replaces it.
     */
    private static InterstitialAd interstitialAd;
    /**
     * Shared by every showInterstitialAd caller; the shown code wraps it back to 0 when it reaches
     * 5.
     */
    public static  int interstitialCounter = 0;
    /**
     * True for one second after any share starts; shareStatus, shareSaved and shareFile all check
     * it, so a second share of any kind in that window is dropped silently.
     */
    private static boolean shareBusy;
    /**
     * Folder most recently chosen by loadStatuses, overwritten on each call.
     */
    static File currentDir;


    public static void openWhatsApp(Context context) {
        // Any failure to launch is caught and reported with the install toast.
        try {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage("com.whatsapp"));
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, "Install WhatsApp first");
        }
    }


    public static void shareStatus(Context context, StatusModel model) {
        if (!shareBusy) {
            shareBusy = true;

            // new Handler binds to the calling thread's Looper, so these share methods must run on
            // a thread that has one, such as the main thread.
            new Handler().postDelayed(new StatusUtils.ShareCooldownReset(), 1000);
            Uri uri = Uri.parse(model.filePath);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Targeting the WhatsApp package skips the chooser; if it isn't installed,
            // startActivity throws ActivityNotFoundException and the toast appears.
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The MIME type comes only from the file extension; anything not recognised as video,
            // unknown extensions included, is sent as an image.
            if (isVideo(model.filePath)) {
                intent.setType("video/*");
            } else {
                intent.setType("image/*");
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                showToast(context, "Install WhatsApp first");
            }
        }
    }

    public static void shareSaved(Context context, SavedModel model) {
        if (!shareBusy) {
            shareBusy = true;
            new Handler().postDelayed(new StatusUtils.ShareCooldownReset(), 1000);
            Uri uri = Uri.parse(model.filePath);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            if (isVideo(model.filePath)) {
                intent.setType("video/*");
            } else {
                intent.setType("image/*");
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                showToast(context, "Install WhatsApp first");
            }
        }
    }


    /**
     * Copies the file into the save folder under its own name, the name existsInStatusDir and
     * loadStatuses compare; any exception returns false.
     */
    public static boolean copyToStatusDir(String filePath) {
        try {
            org.apache.commons.io.FileUtils.copyFileToDirectory(new File(filePath), getStatusDir());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }


    /**
     * Returns true when the file never existed, the result of delete when it did, and false on an
     * exception.
     */
    public static boolean deleteFile(String filePath) {
        try {
            File imageFile = new File(filePath);
            if (imageFile.exists()) {
                return imageFile.delete();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Checks by name only, so any file with that name in the save folder counts as saved.
     */
    public static boolean existsInStatusDir(String savedName) {
        try {
            File savedFile = new File(getStatusDir() + File.separator + savedName);
            Log.d("myFile", savedFile.getAbsolutePath());
            return savedFile.exists();
        } catch (Exception e) {
            return false;
        }
    }


    public static File getStatusDir() {
        // Pictures/MS/My Status Downloader under external storage; any missing folders are created
        // on each call before returning it.
        File statusDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "MS" + File.separator + "My Status Downloader" + File.separator);
        if (!statusDir.exists() && !statusDir.isDirectory()) {
            statusDir.mkdirs();
        }
        return statusDir;
    }


    public static File getWhatsAppStatusDir() {
        // Only builds the path and never creates the folder; loadStatuses checks that it exists
        // before listing.
        return new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + ".Statuses");
    }


    // Mode 5 lists the WhatsApp status folder, any other value the saved folder.
    public static void loadStatuses(int mode, ArrayList<SavedModel> statuses) {
        // Clearing first leaves the caller's list empty whenever no folder can be listed.
        statuses.clear();
        if (mode == 5) {
            try {
                currentDir = getWhatsAppStatusDir();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            currentDir = getStatusDir();
        }
        if (currentDir.exists() && currentDir.isDirectory()) {
            ArrayList<File> fileList = new ArrayList<>();
            if (mode == 5) {
                // Only statuses from the last 24 hours that have not been saved yet
                ArrayList<File> onlyDayFiles = new ArrayList<>(Arrays.asList(filesIn(currentDir, new FileFilter() {
                    public boolean accept(File file) {
                        // DAY_IN_MILLIS is 86,400,000 ms: a status modified 23 hours ago passes,
                        // one modified 25 hours ago is left out.
                        return System.currentTimeMillis() - file.lastModified() <= DateUtils.DAY_IN_MILLIS;
                    }
                })));
                // Each recent status is compared by name with every file in the save folder; a
                // match marks it as saved before, and it is hidden.
                File[] savedFiles = filesIn(getStatusDir(), null);
                ArrayList<File> toBeRemoved = new ArrayList<>();
                for (File file : onlyDayFiles) {
                    for (File savedFile : savedFiles){
                        if (file.getName().equals(savedFile.getName())) {
                            toBeRemoved.add(file);
                        }}
                }
                // Removing after the loop avoids changing onlyDayFiles while iterating it.
                onlyDayFiles.removeAll(toBeRemoved);
                fileList.addAll(onlyDayFiles);
            } else {
                fileList.addAll(Arrays.asList(filesIn(currentDir, null)));
            }
            // Newest first, by descending modification time.
            Collections.sort(fileList, org.apache.commons.io.comparator.LastModifiedFileComparator.LASTMODIFIED_REVERSE);

            // Images become fileType 1, videos fileType 2, and anything else, such as a file with
            // no recognised extension, is dropped.
            for (File file : fileList) {
                if (isImage(file.getAbsolutePath())) {
                    statuses.add(new SavedModel(1, file.getAbsolutePath(), file.getName()));
                } else if (isVideo(file.getAbsolutePath())) {
                    statuses.add(new SavedModel(2, file.getAbsolutePath(), file.getName()));
                }
            }
        }
    }


    /**
     * The folder's files that the filter (null for all) accepts: none when the folder is null or
     * can't be listed.
     */
    public static File[] filesIn(File folder, FileFilter filter) {
        File[] files = folder == null ? null : folder.listFiles(filter);
        return files == null ? new File[0] : files;
    }


    public static boolean isImage(String filePath) {
        // guessContentTypeFromName works from the extension alone, e.g. photo.jpg gives
        // image/jpeg, and returns null for unknown ones, which yields false.
        String type = URLConnection.guessContentTypeFromName(filePath);
        return type != null && type.startsWith("image");
    }


    public static boolean isVideo(String filePath) {
        String type = URLConnection.guessContentTypeFromName(filePath);
        return type != null && type.startsWith("video");
    }


    /**
     * Like the WhatsApp shares but through a system chooser, under the same one-second shareBusy
     * cooldown.
     */
    public static void shareFile(Context context, String filePath) {
        if (!shareBusy) {
            shareBusy = true;
            new Handler().postDelayed(new StatusUtils.ShareChooserCooldownReset(), 1000);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            if (isVideo(filePath)) {
                shareIntent.setType("video/*");
            } else {
                shareIntent.setType("image/*");
            }
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "WhatsApp Status Downloader");
            shareIntent.putExtra(Intent.EXTRA_TITLE, "Status Downloader App ");
            // The stream is a file URI built from the path, whereas shareStatus and shareSaved
            // parse the path string itself as a URI.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(Intent.createChooser(shareIntent, "Choose one..."));
            } catch (Exception e) {
                showToast(context, "Not any app to handle this action");
            }
        }
    }

    /**
     * Both reset runnables clear the shared flag one second after a share starts, whichever share
     * set it.
     */
    static class ShareChooserCooldownReset implements Runnable {
        ShareChooserCooldownReset() {
        }

        public void run() {
            StatusUtils.shareBusy = false;
        }
    }

    static class ShareCooldownReset implements Runnable {
        ShareCooldownReset() {
        }

        public void run() {
            StatusUtils.shareBusy = false;
        }
    }


    /**
     * Resolves the theme's selectable background as a resource ID: borderless on Lollipop and
     * later, bounded before.
     */
    public static int getBorderlessBackgroundRes(Context context) {
        TypedArray typedArray;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[] attrsArray = new int[]{R.attr.selectableItemBackgroundBorderless};
            typedArray = context.obtainStyledAttributes(attrsArray);
        } else {
            int[] attrsArray = new int[]{R.attr.selectableItemBackground};
            typedArray = context.obtainStyledAttributes(attrsArray);
        }

        // 0 means the theme defines no such attribute; recycle returns the TypedArray to its pool,
        // so it must follow the read.
        int backgroundResource = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return backgroundResource;
    }


    public static int getBackgroundRes(Context context) {
        int[] attrsArray = new int[]{R.attr.selectableItemBackground};
        TypedArray typedArray = context.obtainStyledAttributes(attrsArray);
        int backgroundResource = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return backgroundResource;
    }

    /**
     * Cancelling the previous toast makes a new message replace it at once instead of queueing
     * behind it.
     */
    public static void showToast(Context context, String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    // Loads and shows an interstitial on every fifth call.
    public static void showInterstitialAd(final Context context) {
        try {
            // Worked count: calls 1 to 4 only increment; call 5 resets to 0 and starts a load, and
            // call 10 does the same.
            interstitialCounter++;
            if (interstitialCounter == 5) {
                interstitialCounter = 0;

                // The placement ID comes from the fb_interstitial string resource.
                interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_interstitial));
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The ad shows as soon as loading completes; on a load error nothing
                        // shows, and the counter has already reset.
                        if (interstitialAd != null) {
                            interstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }


                });

                interstitialAd.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
