package app.helpers;

import android.os.Handler;

import c.c.b.a.d1;
import c.c.b.a.f1;

/**
 * Playback callbacks for the adapter's current player. Only state changes are acted on; errors and
 * other events are ignored.
 */
public class PlayerEventListener2 implements f1.a_2 {
    public final SoundAdapter adapter;
    public final Handler handler;
    public PlayerEventListener2(SoundAdapter adapter, Handler handler){
        this.adapter = adapter;
        this.handler = handler;
    }

    @Override
    public void e(boolean playWhenReady, int playbackState) {
        if (playbackState == 3) {
            // ready: nothing to do
        } else if (playbackState == 4) {
            // ended: rewind to the default position
            adapter.player.w(adapter.player.k(), -9223372036854775807L);
            // Passing null removes every pending callback and message on the handler shared with
            // RowPlayListener.
            handler.removeCallbacksAndMessages(null);
        }
        String message = "onRepeatModeChanged" + playbackState + "-" + 3;
    }
    @Override
    public void m(c.c.b.a.k0 error) {
    }

    @Override
    public void C(c.c.b.a.b2.l0 trackGroups, c.c.b.a.d2.l trackSelections) {

    }

    @Override
    public void G(d1 playbackParameters) {

    }

    @Override
    public void f(boolean isLoading) {
    }
}
