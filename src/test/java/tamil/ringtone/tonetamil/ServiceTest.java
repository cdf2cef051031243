package tamil.ringtone.tonetamil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.helpers.AppUtils;
import stub.RingtoneService;

/** Starts the ringtone service stand-in around each test, inside the Robolectric sandbox. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {
    public RingtoneService service;

    @Before
    public void startService() throws Exception {
        service = RingtoneService.start();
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
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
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
