package tamil.ringtone.tonetamil;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.os.Looper;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.helpers.AppUtils;
import stub.RingtoneService;

/**
 * Starts the ringtone service stand-in around each test, inside the Robolectric sandbox, and gives
 * the device an mp3 decoder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {
    public RingtoneService service;

    @Before
    public void startService() throws Exception {
        service = RingtoneService.start();
        // The audio/mpeg decoder that a device has, for ExoPlayer.
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_MPEG);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.mp3.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build()).build());
        ShadowMediaCodec.addDecoder("test.mp3.decoder", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        // A player left from an earlier test may have looked for decoders once these were reset.
        MediaCodecUtil.clearDecoderInfoCache();
        MainActivity.interstitialAd = null;
        AppUtils.callCounter = 1;
        AppUtils.playCount = 1;
    }

    @After
    public void stopService() {
        if (service != null) {
            service.stop();
        }
    }

    /** Runs the main looper in small steps, letting background work finish, until done holds. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
