/*
 * A frame that wraps a VideoView with a tap overlay, a loading animation, a voice animation and a
 * control bar holding a play button, a seek bar and the elapsed time. setModeType switches these
 * parts between thumbnail and full-playback looks for video or audio; init does not apply any
 * mode, so the layout keeps its own visibility until setModeType is called. Both play controls go
 * through start and pause, which keep the overlay's selected state and the voice animation in step
 * with the player. Once the media is prepared, a self-reposting runnable and the buffering
 * callback both refresh the seek bar and the time from the player. The runnable is removed on
 * detach.
 */
package com.renvilia.darling.parent.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.renvilia.darling.parent.R;

/**
 * 处理媒体播放控制与界面显示
 */
public class ThumVideoView extends FrameLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private VideoView videoView;
    private ImageView videoControl;
    /**
     * Position in milliseconds, written by the buffering callback and by stopPlayback; start
     * checks it for zero before hiding the loading image.
     */
    int currentPosition;
    private ImageView playStatusView;
    private SeekBar seekBar;
    private TextView timeTV;
    private View videoControlbarView;

    private ImageView voiceImageView;
    /**
     * Duration in milliseconds from the last buffering report; it is also used as the seek bar's
     * maximum.
     */
    int duration;

    public static final int TYPE_THUM_VIDEO = 0x00;  //播放器视频缩略图状态
    public static final int TYPE_NORMAL_VIDEO = 0x01;  //播放器视频正常播放状态
    public static final int TYPE_NORMAL_VOICE = 0x02;  //播放器音频正常播放状态
    public static final int TYPE_THUM_VOICE = 0x03;
    private int modeType = TYPE_THUM_VIDEO;

    private ImageView loadImageView;

    /**
     * Loading spinner frames; the animation is started in init even though its image starts
     * hidden.
     */
    private AnimationDrawable animationDrawable;
    private AnimationDrawable voiceAnimationDrawable;

    /**
     * Moves the bar and time along once a second while the view is shown, since local files send
     * no buffering reports.
     */
    private final Runnable positionUpdate = new Runnable() {
        @Override
        public void run() {
            // The maximum and the progress are both in milliseconds, so 30 s into a 120 s file
            // sets progress 30000 of 120000.
            seekBar.setMax(videoView.getDuration());
            seekBar.setProgress(videoView.getCurrentPosition());
            // The position is cut to whole seconds before formatting, so 61500 ms shows as 01:01.
            timeTV.setText(formatTime(videoView.getCurrentPosition() / 1000));
            // Reposts itself, so it keeps running until it is removed in onPrepared or in
            // onDetachedFromWindow.
            postDelayed(this, 1000);
        }
    };


    public ThumVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThumVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_thum_video, null);
        addView(view);
        videoView = (VideoView) view.findViewById(R.id.wiget_video_view);
        videoControl = (ImageView) view.findViewById(R.id.widget_video_control);

        voiceImageView = (ImageView) view.findViewById(R.id.voice_gif);

        loadImageView = (ImageView) view.findViewById(R.id.widget_video_progress);
        loadImageView.setVisibility(View.GONE);
        animationDrawable = (AnimationDrawable) loadImageView.getDrawable();
        animationDrawable.start();

        videoControl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        initControlbarView(view);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Buffering callbacks can only be registered once the media is prepared; the position
        // updates start then too.
        removeCallbacks(positionUpdate);
        // Removing first keeps a second prepare from starting a second chain of updates beside the
        // first.
        post(positionUpdate);
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
                currentPosition = videoView.getCurrentPosition();
                duration = videoView.getDuration();
                seekBar.setMax(duration);
                seekBar.setProgress(currentPosition);
                if (bufferingProgress > 0) {
                    // Buffering arrives as a percent and is widened to long so percent times
                    // duration cannot overflow int; 50 percent of 240000 ms marks 120000.
                    seekBar.setSecondaryProgress((int) ((long) bufferingProgress * duration / 100));
                }
                timeTV.setText(formatTime(currentPosition / 1000));
            }
        });
    }

    /**
     * Splits seconds into hours, minutes and seconds, and drops the hour field under one hour;
     * 3725 gives 01:02:05 and 125 gives 02:05.
     */
    private String formatTime(int second) {
        String strTemp = null;
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        if (hh != 0) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        return strTemp;
    }

    private void initControlbarView(View view) {
        videoControlbarView = view.findViewById(R.id.video_controlbar);
        playStatusView = (ImageView) videoControlbarView.findViewById(R.id.iv_playstatus);
        seekBar = (SeekBar) videoControlbarView.findViewById(R.id.sb_vedio);
        timeTV = (TextView) videoControlbarView.findViewById(R.id.tv_play_all_time);
        // Starts on the play icon, which matches the not-yet-playing state; the icon later
        // switches to ic_stop while playing.
        playStatusView.setImageResource(R.mipmap.ic_play);

        playStatusView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isPlaying()) {
                    pause();
                    playStatusView.setImageResource(R.mipmap.ic_play);
                } else {
                    playStatusView.setImageResource(R.mipmap.ic_stop);
                    start();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
                // Progress is in milliseconds, so the release point maps straight to a seek
                // target; playback then resumes even if it was paused before the drag.
                videoView.seekTo(seekbar.getProgress());
                start();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {
                // Pausing at the start of a drag holds the player until the release seeks and
                // restarts it.
                pause();
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            }
        });
    }


    public void setModeType(int type) {
        this.modeType = type;
        // Any value other than the three named cases falls to the default and gets the voice
        // playback look, and TYPE_NORMAL_VOICE itself also lands there.
        switch (modeType) {
            case TYPE_THUM_VIDEO:
                switchToThumVideoMode();
                break;
            case TYPE_NORMAL_VIDEO:
                switchToNormalVideo();
                break;
            default:
                switchToNormalVoice();
                break;
            case TYPE_THUM_VOICE:
                switchToThumVoice();
        }
    }

    private void switchToThumVideoMode() {
        videoControl.setVisibility(VISIBLE);
        videoControlbarView.setVisibility(GONE);
    }

    private void switchToNormalVideo() {
        videoControl.setVisibility(GONE);
        loadImageView.setVisibility(GONE);
        videoControlbarView.setVisibility(GONE);
    }

    private void switchToNormalVoice() {
        videoControl.setVisibility(GONE);
        loadImageView.setVisibility(GONE);
        videoControlbarView.setVisibility(GONE);
        voiceImageView.setVisibility(VISIBLE);
        // Fetched only here, so start and pause can restart and stop it whenever modeType is
        // TYPE_NORMAL_VOICE.
        voiceAnimationDrawable = (AnimationDrawable) voiceImageView.getDrawable();
        voiceAnimationDrawable.start();
    }

    private void switchToThumVoice() {
        videoControl.setVisibility(VISIBLE);
        videoControlbarView.setVisibility(GONE);
        // The voice background is set only in this mode; no other mode method changes the
        // overlay's background.
        videoControl.setBackgroundResource(R.mipmap.ic_voice_bg);
    }


    public void pause() {
        // A deselected overlay marks the paused state; start and seekTo select it.
        videoControl.setSelected(false);
        videoView.pause();
        if (modeType == TYPE_NORMAL_VOICE) {
            voiceAnimationDrawable.stop();
        }
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void stopPlayback() {
        // The position is recorded before stopPlayback releases the player.
        currentPosition = getCurrentPosition();
        videoControl.setSelected(false);
        videoView.stopPlayback();
    }

    public void setVideoURI(Uri uri) {
        videoView.setVideoURI(uri);
    }

    public void seekTo(int msec) {
        // The overlay is marked selected as if playing, although seeking alone does not start
        // playback.
        videoControl.setSelected(true);
        videoView.seekTo(msec);
    }

    public void setVideoPath(String filePath) {
        videoView.setVideoPath(filePath);
    }

    public void start() {
        videoControl.setSelected(true);
        videoView.start();
        // In full video mode, start hides the overlay, and the loading image is hidden only while
        // no position has been recorded.
        if (modeType == TYPE_NORMAL_VIDEO) {
            videoControl.setVisibility(View.GONE);
            if (currentPosition == 0) {
                loadImageView.setVisibility(View.GONE);
            }
        } else if (modeType == TYPE_NORMAL_VOICE) {
            voiceAnimationDrawable.start();
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false leaves the error to VideoView's default handling instead of marking it
        // handled here.
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repeating update so it does not keep posting after the view leaves its window.
        removeCallbacks(positionUpdate);
        super.onDetachedFromWindow();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Only the control bar icon is reset; the overlay's selected state stays as it was.
        playStatusView.setImageResource(R.mipmap.ic_play);
    }
}
