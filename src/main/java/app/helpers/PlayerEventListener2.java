/*
 * Reacts to player state changes for the adapter's current playback. When playback ends, it moves
 * the adapter's player back to the default position of the current window and clears the given
 * handler. All other callbacks do nothing.
 */
package app.helpers;

import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public class PlayerEventListener2 implements Player.EventListener {
    public final SoundAdapter adapter;
    public final Handler handler;
    public PlayerEventListener2(SoundAdapter adapter, Handler handler){
        this.adapter = adapter;
        this.handler = handler;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // STATE_READY is matched so that it is excluded from the ended branch. No other state gets
        // any handling.
        if (playbackState == Player.STATE_READY) {
            // ready: nothing to do
        } else if (playbackState == Player.STATE_ENDED) {
            // ended: rewind to the default position
            adapter.player.seekTo(adapter.player.getCurrentWindowIndex(), C.TIME_UNSET);
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }
    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }
}
