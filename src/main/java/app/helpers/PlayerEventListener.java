/*
 * Keeps the Play_Ringtone controls in step with ExoPlayer's playback state. Once the player is
 * ready, playPauseButton is shown and playProgress and playImage are hidden. When playback ends,
 * the player is moved back to the start of the current window, and every pending callback and
 * message on the given handler is dropped.
 */
package app.helpers;

import android.os.Handler;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.List;

import tamil.ringtone.tonetamil.ui.main.Play_Ringtone;

/**
 * Reacts only to playback-state changes in onPlayerStateChanged(). The other callbacks ignore the
 * event.
 */
public class PlayerEventListener implements Player.EventListener {

    public final Play_Ringtone activity;
    /**
     * Its queued work is cleared when playback ends.
     */
    public final Handler handler;

    public PlayerEventListener(Play_Ringtone activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // Buffering and idle states fall through without changing anything.
        switch (playbackState) {
            case Player.STATE_READY:
                activity.playPauseButton.setVisibility(View.VISIBLE);
                activity.playProgress.setVisibility(View.GONE);
                activity.playImage.setVisibility(View.GONE);
                break;
            case Player.STATE_ENDED: // rewind to the start of the current window
                // C.TIME_UNSET as the position selects the window's default start position.
                activity.player.seekTo(activity.player.getCurrentWindowIndex(), C.TIME_UNSET);
                // Passing null removes every pending callback and message on this handler,
                // whatever posted them.
                handler.removeCallbacksAndMessages(null);
                break;
        }

    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onStaticMetadataChanged(List<Metadata> metadataList) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    /**
     * Left empty; playback states are handled in onPlayerStateChanged above.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }
}
