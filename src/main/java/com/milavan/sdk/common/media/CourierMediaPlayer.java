/*
 * Plays short sound clips from raw resources for order events through a single MediaPlayer kept in
 * a field. Each named method passes a resource id to play. play builds the player if the field is
 * null, or stops a sound that is still running. It then resets the player, loads the clip and
 * prepares it in the background, starting playback once it is ready. The completion and error
 * listeners release the player and clear the field, so the next call builds a fresh one.
 */
package com.milavan.sdk.common.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.milavan.sdk.user.R;

public class CourierMediaPlayer {

    private static final String TAG = "CourierMediaPlayer";
    private static final float BEEP_VOLUME = 1.0f;
    private static final long VIBRATE_DURATION = 200;
    /**
     * This is null before the first sound and again after a sound finishes or fails; play depends
     * on that null to decide whether to rebuild.
     */
    private MediaPlayer mediaPlayer;
    private Context context;

    public CourierMediaPlayer(Context context) {
        this.context = context;
    }

    private void buildMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // A released player cannot be used again, so the field is cleared; otherwise play
                // would call isPlaying on a dead player.
                player.release();
                mediaPlayer = null;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                player.release();
                mediaPlayer = null;
                // Returning true marks the error as handled, so Android does not also call the
                // completion listener.
                return true;
            }
        });

    }

    /**
     * 新单分配时播放的声音
     *
     *
     */
    public void playOnNewOrder() {
        this.play(R.raw.cn_neworder);
    }

    /**
     * 新取消分配时播放的声音
     *
     *
     */
    public void playOnCancelOrder() {
        this.play(R.raw.cn_cancelorder);
    }

    /**
     * 新公司任务分配时播放的声音
     *
     *
     */
    public void playOnCompanyOrder() {
        this.play(R.raw.cn_companyorder);
    }

    /**
     * 追加新订单分配时播放的声音
     *
     *
     */
    public void playOnAppendOrder() {
        this.play(R.raw.cn_appendorder);
    }

    /**
     * 线下任务重新分配成功时播放的声音
     *
     *
     */
    public void playTaskReassignSucceeded() {
        this.play(R.raw.cn_task_reassign_succeeded);
    }

    /**
     * 线下任务重新分配失败时播放的声音
     *
     *
     */
    public void playTaskReassignFailed() {
        this.play(R.raw.cn_task_reassign_failed);
    }

    /**
     * 播放声音
     *
     *
     */
    public void play(int soundId) {
        try {
            if (mediaPlayer == null) {
                buildMediaPlayer();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // Whether the player is new or was just stopped, reset puts it in the idle state that
            // setDataSource requires.
            mediaPlayer.reset();
            AssetFileDescriptor file = context.getResources().openRawResourceFd(soundId);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
            } finally {
                // The finally block closes the descriptor even if setDataSource throws; the caller
                // may close it as soon as that call returns.
                file.close();
            }
            mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
            // prepareAsync returns at once and start runs in onPrepared, so play never blocks its
            // caller while the clip loads.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failure here, such as an unknown resource id, is printed and otherwise ignored, so
            // the call plays nothing and does not throw.
            e.printStackTrace();
        }
    }
}
