/*
 * A FrameLayout stacking a VideoView with a MediaController, a centre-crop cover image, a centred
 * play button and a bottom-end full-screen button, drawn in that order with the last on top.
 * setVideo stores the url and shows the cover. play hides the cover and button and starts from
 * resumePosition, which pause saves and resume uses. Full screen needs an Activity context: it
 * forces landscape and match-parent params, keeping the old params to restore on exit along with
 * portrait, and handleBackPressed leaves full screen first.
 */
package com.xw.common.widget.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.xw.common.manager.ComponentFactory;

/**
 * 视频播放控件：未播放时显示封面和"播放"按钮，点击开始播放；可切换全屏（横屏），
 * 全屏时返回键先退出全屏（handleBackPressed 返回 true）。
 */
public class CustomerVideoView extends FrameLayout {

    private final VideoView videoView;
    private final ImageView coverView;
    private final TextView playButton;
    private final TextView fullScreenButton;
    private String videoUrl;
    private boolean fullScreen;
    private int resumePosition;
    private ViewGroup.LayoutParams normalParams;

    public CustomerVideoView(Context context) {
        this(context, null);
    }

    public CustomerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        videoView.setMediaController(new MediaController(context));
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playButton = new TextView(context);
        playButton.setText("▶");
        playButton.setTextSize(40);
        playButton.setTextColor(0xffffffff);
        addView(playButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        fullScreenButton = new TextView(context);
        fullScreenButton.setText("全屏");
        fullScreenButton.setTextColor(0xffffffff);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        fullScreenButton.setPadding(pad, pad, pad, pad);
        addView(fullScreenButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreen(!fullScreen);
            }
        });
    }

    /** 视频地址与封面图地址，autoPlay 为 true 时立即播放 */
    public void setVideo(String url, String imageUrl, boolean autoPlay) {
        videoUrl = url;
        resumePosition = 0;
        coverView.setVisibility(VISIBLE);
        // With no url the play button stays hidden, leaving only the cover; play also returns at
        // once on an empty url.
        playButton.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(imageUrl)) {
            // An empty image url leaves whatever the cover showed before.
            ComponentFactory.getInstance().getImageLoader().displayImage(coverView, imageUrl, 0);
        }
        if (autoPlay) {
            play();
        }
    }

    public void setVideo(String url, String imageUrl) {
        setVideo(url, imageUrl, false);
    }

    private void play() {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        coverView.setVisibility(GONE);
        playButton.setVisibility(GONE);
        // The URI is set again on every play, then playback seeks to the saved position, which is
        // 0 after setVideo or release.
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.seekTo(resumePosition);
        videoView.start();
    }

    public void pause() {
        // The position is saved only while playing, so pausing a stopped video keeps the earlier
        // value.
        if (videoView.isPlaying()) {
            resumePosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    public void resume() {
        // Resumes only after play has hidden the cover and a position above 0 was saved, for
        // example by pause; after release the position is 0 and nothing happens.
        if (resumePosition > 0 && coverView.getVisibility() != VISIBLE) {
            videoView.seekTo(resumePosition);
            videoView.start();
        }
    }

    public void release() {
        videoView.stopPlayback();
        resumePosition = 0;
    }

    /** 全屏时退出全屏并返回 true，否则返回 false */
    public boolean handleBackPressed() {
        if (fullScreen) {
            setFullScreen(false);
            return true;
        }
        return false;
    }

    private void setFullScreen(boolean full) {
        Context context = getContext();
        // Without an Activity context, or when already in the requested state, nothing changes.
        if (!(context instanceof Activity) || full == fullScreen) {
            return;
        }
        Activity activity = (Activity) context;
        fullScreen = full;
        if (full) {
            // The current params are kept before being replaced with plain match-parent ones, so
            // leaving full screen can restore the original size.
            normalParams = getLayoutParams();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            fullScreenButton.setText("退出全屏");
        } else {
            // Leaving full screen always requests portrait, not whatever orientation was set
            // before.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (normalParams != null) {
                setLayoutParams(normalParams);
            }
            fullScreenButton.setText("全屏");
        }
    }
}
