package app.helpers;

import android.os.Handler;
import android.view.View;

import c.c.b.a.d1;
import c.c.b.a.e1;
import c.c.b.a.f1;
import c.c.b.a.q1;
import c.c.b.a.u0;

import java.util.List;

import tamil.ringtone.tonetamil.ui.main.Play_Ringtone;

/**
 * Reacts only to playback-state changes in e(). The other callbacks either pass their arguments
 * straight to e1 or ignore the event.
 */
public class PlayerEventListener implements f1.a_2 {

    public final Play_Ringtone player;
    public final Handler handler;

    public PlayerEventListener(Play_Ringtone player, Handler handler) {
        this.player = player;
        this.handler = handler;
    }

    @Override
    public void M(boolean isLoading) {
        e1.c(this, isLoading);
    }

    @Override
    public void e(boolean playWhenReady, int playbackState) {

        switch (playbackState) {
            // When ready, the play/pause button replaces the progress indicator and the image.
            case 3: // ready
                player.playPauseButton.setVisibility(View.VISIBLE);
                player.playProgress.setVisibility(View.GONE);
                player.playImage.setVisibility(View.GONE);
                break;
            case 4: // ended: rewind to the start of the current window
                player.player.w(player.player.k(), -9223372036854775807L);
                // Clears every callback and message pending on this handler, so nothing it had
                // scheduled runs once playback has ended.
                handler.removeCallbacksAndMessages(null);
                break;
        }
        new StringBuilder().append("onRepeatModeChanged").append(playbackState).append("-").append(3);

    }

    @Override
    public void g(int playbackState) {
        e1.l(this, playbackState);
    }

    @Override
    public void z(boolean isPlaying, int playbackState) {
        e1.f(this, isPlaying, playbackState);
    }
    @Override
    public void C(c.c.b.a.b2.l0 trackGroups, c.c.b.a.d2.l trackSelections) {

    }

    @Override
    public void c() {
        e1.m(this);
    }

    @Override
    public void w(q1 timeline, int reason) {
        e1.o(this, timeline, reason);
    }

    @Override
    public void k(List list) {
        e1.n(this, list);
    }

    @Override
    public void m(c.c.b.a.k0 mediaItem) {

    }

    @Override
    public void q(u0 timeline, int reason) {
        e1.e(this, timeline, reason);
    }

    @Override
    public void G(d1 error) {

    }

    @Override
    public void f(boolean isLoading) {

    }

    @Override
    public void p(boolean isLoading) {
        e1.b(this, isLoading);
    }

    @Override
    public void y(int reason) {
        e1.h(this, reason);
    }

    @Override
    public void K(boolean shuffleModeEnabled) {
        e1.a(this, shuffleModeEnabled);
    }

    @Override
    public void d(int positionDiscontinuity) {
        e1.i(this, positionDiscontinuity);
    }
}
