/*
 * Shows one saved media file full screen inside a SavedDetailActivity, which drives it through
 * MediaControl. newInstance stores the model in the arguments Bundle, onCreateView reads it back
 * and reveals either the image view or the video view, and play later loads the video or counts
 * toward an interstitial. Left and right tap areas hand navigation back to the host, and onPause
 * and onResume carry a playing video across the lifecycle through the resumeVideo flag.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.statusfragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalridex.pokemonstickers.R;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.activity.SavedDetailActivity;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.models.SavedModel;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.MediaControl;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.StatusUtils;

import java.io.File;

public class SavedDetailFragment extends BaseFragment implements MediaControl {

        private ImageView imageView;
        private VideoView videoView;
        private View leftClickArea;
        private  View rightClickArea;
    public static String ARGUMENT_KEY = "model";


    private SavedModel model;

    /**
     * Set only when onPause stopped a playing video; onResume restarts playback once and clears
     * it. The pause method never touches it, so a video paused by the host stays paused after a
     * resume.
     */
    private boolean resumeVideo = false;

    public SavedDetailFragment() {
        // Required empty public constructor
    }


    public static SavedDetailFragment newInstance(SavedModel modelStatus) {

        Bundle args = new Bundle();
        // Passing the model through arguments instead of a constructor lets the framework restore
        // it when it rebuilds the fragment with the empty constructor.
        args.putSerializable(ARGUMENT_KEY, modelStatus);

        SavedDetailFragment savedDetailFragment = new SavedDetailFragment();
        savedDetailFragment.setArguments(args);
        return savedDetailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ms_fragment_status_details, container, false);


        model = (SavedModel) getArguments().getSerializable(ARGUMENT_KEY);
        imageView = (ImageView) view.findViewById(R.id.imgStatus);
        videoView = (VideoView) view.findViewById(R.id.video_view);
        leftClickArea = view.findViewById(R.id.clickLeft);
        rightClickArea = view.findViewById(R.id.clickRight);

        // Both views start hidden so that exactly one is visible after the type check; play and
        // the lifecycle callbacks use that visibility to recognise a video page.
        imageView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);



        if (model.fileType == 1) {
            imageView.setVisibility(View.VISIBLE);

            // Disk caching is off, so Glide reads the file itself rather than a cached copy.
            Glide.with(getActivity()).load(Uri.fromFile(new File(model.filePath))).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        } else {
            // No video URI is set here; the video only loads when the host calls play.
            videoView.setVisibility(View.VISIBLE);
        }

        rightClickArea.setOnClickListener(new NextClickListener());

        leftClickArea.setOnClickListener(new PreviousClickListener());


        return view;
    }


    @Override
    public void play() {

        // On a video page the ad counter advances only once preparation finishes, in
        // VideoPreparedListener; on an image page it advances immediately.
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {

            videoView.setVideoURI(Uri.fromFile(new File(model.filePath)));
            videoView.setOnPreparedListener(new VideoPreparedListener());
        } else {
            StatusUtils.showInterstitialAd(getActivity());
        }
    }


    @Override
    public void pause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }

    }


    class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            videoView.start();
            StatusUtils.showInterstitialAd(getActivity());
        }
    }


    @Override
    public void onPause() {

        if (videoView.getVisibility() == View.VISIBLE && videoView.isPlaying()) {
            videoView.pause();
            resumeVideo = true;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (videoView.getVisibility() == View.VISIBLE && resumeVideo) {
            videoView.start();
            resumeVideo = false;
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {


        super.onDestroy();
    }

    class PreviousClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // getActivity returns null after detach, so a late tap is ignored; the cast requires
            // the host to be a SavedDetailActivity.
            SavedDetailActivity activity = (SavedDetailActivity) getActivity();

            if(activity!=null){
                activity.clickPrevious();
            }
        }
    }

    class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            SavedDetailActivity activity = (SavedDetailActivity) getActivity();

            if(activity!=null){
                activity.clickNext();
            }
        }
    }


}
