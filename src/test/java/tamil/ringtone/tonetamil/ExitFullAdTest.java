/*
 * Opens Exit_Full_Ad with a package and image extra, then checks the image view. It should show a
 * placeholder first and the downloaded image later. A tap should open the store page for the
 * package, through the store's market uri, or through the web page when only a browser can handle
 * the link.
 */
package tamil.ringtone.tonetamil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ExitFullAdTest extends ServiceTest {
    /**
     * Passes the two extras the activity reads: the PACKAGE id for the store link and the
     * IMAGE_URL to download.
     */
    private static Exit_Full_Ad open() {
        Intent intent = new Intent().putExtra("PACKAGE", "com.example.tamilwallpapers")
                .putExtra("IMAGE_URL", "http://files.example/ringtones/exit_ad.png");
        return Robolectric.buildActivity(Exit_Full_Ad.class, intent).setup().get();
    }

    @Test
    public void showsPlaceholderThenTheImageAndTapOpensTheStore() {
        Exit_Full_Ad activity = open();
        ImageView image = activity.findViewById(R.id.fullad_img);
        Drawable placeholder = image.getDrawable();
        // Before the download lands, the view holds the play drawable.
        assertEquals(R.drawable.play, shadowOf(placeholder).getCreatedFromResId());
        waitFor(() -> image.getDrawable() != placeholder);
        // The pixel check shows the bitmap shown is the served image, not the placeholder.
        assertEquals(Color.rgb(21, 101, 192), ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(10, 10));
        image.performClick();
        assertEquals(Uri.parse("market://details?id=com.example.tamilwallpapers"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void withoutAStoreAppTapOpensTheStoreWebPage() {
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.example.tamilwallpapers");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Only a browser is registered, for the https store page. With activity checks on, a
        // market intent has no handler, so the tap must fall back to the web link.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Exit_Full_Ad activity = open();
        activity.findViewById(R.id.fullad_img).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(web, next.getData());
        // Confirms the fallback really uses the web scheme.
        assertNotEquals("market", next.getData().getScheme());
    }
}
