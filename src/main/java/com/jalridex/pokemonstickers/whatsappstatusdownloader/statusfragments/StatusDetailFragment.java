/*
 * Shows one WhatsApp status full screen inside a StatusDetailActivity, which drives it through
 * MediaControl. newInstance packs the model into the arguments Bundle, onCreateView unpacks it and
 * makes either the image view or the video view visible, and play later starts the video or counts
 * toward an interstitial. Tap areas on each side forward navigation to the host, while onPause and
 * onResume keep a playing video going across the lifecycle through resumeVideo.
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
import com.jalridex.pokemonstickers.whatsappstatusdownloader.activity.StatusDetailActivity;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.models.StatusModel;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.MediaControl;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.StatusUtils;

import java.io.File;

public class StatusDetailFragment extends BaseFragment implements MediaControl {

        private ImageView imageView;
        private VideoView videoView;
        private View leftClickArea;
        private  View rightClickArea;
    public static String ARGUMENT_KEY = "model";


    private StatusModel model;

    /**
     * True only after onPause stopped a running video; onResume restarts it once and resets the
     * flag. The pause method leaves it alone, so a host-paused video is not restarted on resume.
     */
    private boolean resumeVideo = false;

    public StatusDetailFragment() {
        // Required empty public constructor
    }


    public static StatusDetailFragment newInstance(StatusModel modelStatus) {

        Bundle args = new Bundle();
        // Arguments survive the framework recreating the fragment through the empty constructor,
        // which a constructor parameter would not.
        args.putSerializable(ARGUMENT_KEY, modelStatus);

        StatusDetailFragment statusDetailFragment = new StatusDetailFragment();
        statusDetailFragment.setArguments(args);
        return statusDetailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ms_fragment_status_details, container, false);


        model = (StatusModel) getArguments().getSerializable(ARGUMENT_KEY);
        imageView = (ImageView) view.findViewById(R.id.imgStatus);
        videoView = (VideoView) view.findViewById(R.id.video_view);
        leftClickArea = view.findViewById(R.id.clickLeft);
        rightClickArea = view.findViewById(R.id.clickRight);

        // Hiding both first leaves exactly one view visible after the type check, and play,
        // onPause and onResume test that visibility to decide whether this is a video page.
        imageView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);



        if (model.fileType == 1) {
            imageView.setVisibility(View.VISIBLE);

            // With disk caching off, Glide decodes the status file directly each time.
            Glide.with(getActivity()).load(Uri.fromFile(new File(model.filePath))).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        } else {
            // The video source is not set yet; it is only attached when play runs.
            videoView.setVisibility(View.VISIBLE);
        }

        rightClickArea.setOnClickListener(new NextClickListener());

        leftClickArea.setOnClickListener(new PreviousClickListener());


        return view;
    }


    @Override
    public void play() {

        // For a video the interstitial counter moves only when the player reports prepared; for an
        // image it moves right away.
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
            // A detached fragment has no activity, so the tap does nothing; otherwise the host
            // must be a StatusDetailActivity for the cast to succeed.
            StatusDetailActivity activity = (StatusDetailActivity) getActivity();

            if(activity!=null){
                activity.clickPrevious();
            }
        }
    }

    class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            StatusDetailActivity activity = (StatusDetailActivity) getActivity();

            if(activity!=null){
                activity.clickNext();
            }
        }
    }


}
