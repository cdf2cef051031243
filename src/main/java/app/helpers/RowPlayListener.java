package app.helpers;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import java.util.Map;

import tamil.ringtone.tonetamil.MainActivity;

/**
 * Play/stop toggle for one row. The position is fixed when the row is bound, and the adapter lets
 * only one row play at a time.
 */
public class RowPlayListener implements View.OnClickListener {
    public final SoundAdapter adapter;
    public final int position;
    public RowPlayListener(SoundAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Tapping the row that is already playing stops it and sets playingPosition to -1, which
        // means nothing is playing.
        if (adapter.playingPosition ==position){
            adapter.items.get(adapter.playingPosition).playing =false;
            adapter.c(adapter.playingPosition);
            adapter.releasePlayer();
            adapter.playingPosition =-1;
            return;
        }
        // The previous player is released before a new one is built, so two clips never play
        // together.
        adapter.releasePlayer();
        {
            RingtoneItem ringtoneItem = adapter.items.get(position);
            // Show the interstitial on every 8th play
            int count = AppUtils.playCount;
            // The check uses the count before the increment, so plays 0, 8 and 16 show the ad.
            boolean show = count %8 == 0;
            AppUtils.playCount = count + 1;
            if (show) {
                if (MainActivity.interstitialAd != null) {
                    MainActivity.interstitialAd.d(adapter.activity);
                }
            }
            // Any failure while reading the volume is ignored, so playback still starts.
            try {
                AudioManager audioManager = (AudioManager) adapter.activity.getSystemService(Context.AUDIO_SERVICE);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // This is integer division: with a maximum of 15, any volume of 3 or less shows
                // the warning.
                if ((maxVolume / 4) >= currentVolume) {
                    Toast.makeText(adapter.activity, "Your media volum is low please increase", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }

            c.c.b.a.j0 renderersFactory = new c.c.b.a.j0(adapter.activity);
            new c.c.b.a.f2.o(null,
                    (Map) c.c.c.b.m0.i,
                    2000,
                    c.c.b.a.g2.f.a,
                    false);

            c.c.b.a.d2.d_2.b_2 defaultBandwidthMeter = new c.c.b.a.d2.d_2.b_2();
            c.c.b.a.d2.f trackSelector = new c.c.b.a.d2.f(c.c.b.a.d2.f.c_2.M, defaultBandwidthMeter);
            c.c.b.a.h0 loadControl = new c.c.b.a.h0();
            adapter.player = b.q.a_2.x(adapter.activity, renderersFactory, trackSelector, loadControl);

            c.c.b.a.f2.q dataSourceFactory = new c.c.b.a.f2.q(adapter.activity, "ExoplayerDemo");

            c.c.b.a.y1.f extractors = new c.c.b.a.y1.f();

            // A no-argument Handler binds to the calling thread's Looper, here the click thread.
            // The event listener clears it when playback ends.
            Handler mainHandler = new Handler();


            // This is the MediaSource representing the media to be played.

            adapter.mediaSource =
                    new c.c.b.a.b2.p(Uri.parse(ringtoneItem.url), dataSourceFactory, extractors, mainHandler, null);

            adapter.player.w(adapter.player.k(), 0L);

            adapter.player.o(new PlayerEventListener2(adapter,mainHandler));

            adapter.player.y(true);
            adapter.player.t(adapter.mediaSource);

            // The old row is cleared before the new one is flagged. playingPosition is written
            // last because the toggle check above reads it.
            int oldIndex = adapter.playingPosition ;
            if (oldIndex>=0){
                adapter.items.get(oldIndex).playing =false;
                adapter.c(adapter.playingPosition);
            }

            adapter.items.get(position).playing = true;
            adapter.a.c(position,1);
            adapter.playingPosition =position;
        }
    }
}
