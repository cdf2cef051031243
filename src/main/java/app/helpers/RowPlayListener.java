/*
 * Toggles playback for one sound row. Tapping the row that is already playing stops it and clears
 * playingPosition. Any other tap releases the old player, may show an interstitial, warns when the
 * volume is low, and builds a new SimpleExoPlayer for the item's URL. It then moves the playing
 * flag to this row. The state it uses is shared: player, mediaSource and playingPosition live on
 * the adapter, and AppUtils.playCount is static.
 */
package app.helpers;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import tamil.ringtone.tonetamil.MainActivity;

public class RowPlayListener implements View.OnClickListener {
    public final SoundAdapter adapter;
    public final int position;
    public RowPlayListener(SoundAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A second tap on the playing row stops it. The flag is cleared and the row is rebound
        // before releasing, and -1 marks that nothing is playing.
        if (adapter.playingPosition ==position){
            adapter.items.get(adapter.playingPosition).playing =false;
            adapter.notifyItemChanged(adapter.playingPosition);
            adapter.releasePlayer();
            adapter.playingPosition =-1;
            return;
        }
        // The previous player is released before a new one is assigned to adapter.player.
        adapter.releasePlayer();
        RingtoneItem ringtoneItem = adapter.items.get(position);
        // Show the interstitial on every 8th play
        // The check uses the count before the increment, so plays 0, 8 and 16 show the ad.
        if (AppUtils.playCount++ % 8 == 0) {
            if (MainActivity.interstitialAd != null) {
                MainActivity.interstitialAd.show(adapter.activity);
            }
        }
        try {
            // Any exception in this volume check is swallowed, so a failure here does not block
            // playback.
            AudioManager audioManager = (AudioManager) adapter.activity.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Example: with a maximum of 15, 15 / 4 is 3 under integer division, so volumes 0 to 3
            // show the toast.
            if ((maxVolume / 4) >= currentVolume) {
                Toast.makeText(adapter.activity, "Your media volum is low please increase", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(adapter.activity);

        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT, trackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        adapter.player = new SimpleExoPlayer.Builder(adapter.activity, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();

        // The second argument is the user-agent string sent with HTTP requests.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(adapter.activity, "ExoplayerDemo");

        DefaultExtractorsFactory extractors = new DefaultExtractorsFactory();

        Handler mainHandler = new Handler();


        // This is the MediaSource representing the media to be played.

        adapter.mediaSource =
                new ProgressiveMediaSource.Factory(dataSourceFactory, extractors).createMediaSource(Uri.parse(ringtoneItem.url));

        // Starts at 0 ms of the current window before prepare is called.
        adapter.player.seekTo(adapter.player.getCurrentWindowIndex(), 0L);

        adapter.player.addListener(new PlayerEventListener2(adapter,mainHandler));

        // playWhenReady is set before prepare, so playback begins as soon as the source is ready.
        adapter.player.setPlayWhenReady(true);
        adapter.player.prepare(adapter.mediaSource);

        // playingPosition still holds the previous row here because it is only updated at the end.
        // The player for that row was already released above, so this step only clears its icon.
        int oldIndex = adapter.playingPosition ;
        if (oldIndex>=0){
            adapter.items.get(oldIndex).playing =false;
            adapter.notifyItemChanged(adapter.playingPosition);
        }

        adapter.items.get(position).playing = true;
        // A range of one item is the same as notifyItemChanged(position). The rebind shows the
        // pause icon for this row.
        adapter.notifyItemRangeChanged(position,1);
        adapter.playingPosition =position;
    }
}
