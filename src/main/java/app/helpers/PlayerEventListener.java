package app.helpers;

import android.os.Handler;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.List;

import tamil.ringtone.tonetamil.ui.main.Play_Ringtone;

/**
 * Reacts only to playback-state changes in onPlayerStateChanged(). The other callbacks ignore the
 * event.
 */
public class PlayerEventListener implements Player.EventListener, ExoPlayer.AudioOffloadListener {

    public final Play_Ringtone player;
    public final Handler handler;

    public PlayerEventListener(Play_Ringtone player, Handler handler) {
        this.player = player;
        this.handler = handler;
    }

    @Override
    public void onIsPlayingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        switch (playbackState) {
            // When ready, the play/pause button replaces the progress indicator and the image.
            case 3: // ready
                player.playPauseButton.setVisibility(View.VISIBLE);
                player.playProgress.setVisibility(View.GONE);
                player.playImage.setVisibility(View.GONE);
                break;
            case 4: // ended: rewind to the start of the current window
                player.player.seekTo(player.player.getCurrentWindowIndex(), -9223372036854775807L);
                // Clears every callback and message pending on this handler, so nothing it had
                // scheduled runs once playback has ended.
                handler.removeCallbacksAndMessages(null);
                break;
        }
        new StringBuilder().append("onRepeatModeChanged").append(playbackState).append("-").append(3);

    }

    @Override
    public void onPositionDiscontinuity(int playbackState) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean isPlaying, int playbackState) {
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
    public void onStaticMetadataChanged(List list) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException mediaItem) {

    }

    @Override
    public void onMediaItemTransition(MediaItem timeline, int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters error) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlaybackStateChanged(int reason) {
    }

    @Override
    public void onExperimentalOffloadSchedulingEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int positionDiscontinuity) {
    }
}
