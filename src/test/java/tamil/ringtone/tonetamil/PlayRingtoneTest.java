/*
 * Robolectric tests that open Play_Ringtone on one parsed ringtone item and check its title and
 * chips, playback, likes, download, sharing and tone setting. ServiceTest, which every test here
 * inherits, starts the local ringtone service and an mp3 decoder before each test. waitFor steps
 * the main looper until background work reaches the checked state. open() builds a fresh activity
 * from the same item, and chooseOption picks an entry from the list dialog behind the settings
 * button; tests that set tones grant contacts permissions and register DeviceProvider, then read
 * what was stored from DeviceProvider.rows.
 */
package tamil.ringtone.tonetamil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import app.helpers.AppUtils;
import app.helpers.RingtoneItem;
import stub.RingtoneService;
import tamil.ringtone.tonetamil.ui.main.Play_Ringtone;
import tamil.ringtone.tonetamil.ui.main.Search_Activity;

public class PlayRingtoneTest extends ServiceTest {
    /**
     * Parses a one-row answer in the {"result":[...]} form that list.php returns and takes that
     * row; its loc ends in flute.mp3, the file downloadSavesTheFile compares against.
     */
    public static RingtoneItem item() {
        return AppUtils.parseResultList("{\"result\":[{\"name\":\"Sad Flute Roja.mp3\",\"movie_name\":\"Roja - Sad - Flute\",\"loc\":\"http://files.example/ringtones/flute.mp3\"}]}").get(0);
    }

    public static Play_Ringtone open() {
        // Registers an external storage directory before the activity exists; downloadSavesTheFile
        // later looks for the saved file under getExternalMediaDirs()[0].
        ShadowEnvironment.addExternalDir("sdcard");
        Intent intent = new Intent().putExtra("RINTONE", item());
        return Robolectric.buildActivity(Play_Ringtone.class, intent).setup().get();
    }

    /**
     * Without these permissions, share and the set options only request permission and do nothing
     * else, as withoutContactsPermissionShareAndSetOnlyAskForIt shows.
     */
    private static void grantContacts() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    private static void chooseOption(Play_Ringtone activity, int option) {
        // clickOnItem selects a list entry by index; the tests use 1 for ringtone, 2 for a
        // contact, 3 for notification and 4 for alarm.
        activity.settingButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(option);
    }

    @Test
    public void showsNameAndKeywordChips() {
        Play_Ringtone activity = open();
        // The title drops .mp3 from "Sad Flute Roja.mp3"; the movie name "Roja - Sad - Flute" has
        // three parts, which fill the first three chips (keyText2 holds "Sad"), so the fourth chip
        // is hidden.
        assertEquals("Sad Flute Roja", ((TextView) activity.findViewById(R.id.ringtonename)).getText().toString());
        assertEquals("Roja", activity.keyText1.getText().toString());
        assertEquals("Flute", activity.keyText3.getText().toString());
        assertEquals(View.GONE, activity.keyText4.getVisibility());
    }

    @Test
    public void openingShowsTheInterstitialOnEveryFourthCall() {
        MainActivityTest.start();
        InterstitialAd ad = MainActivity.interstitialAd;
        // At callCounter 5 opening keeps the same ad object; at 8, a multiple of four, the ad is
        // shown, and because the ads library here reports showing and dismissal at once, the field
        // afterwards holds a different ad.
        AppUtils.callCounter = 5;
        open();
        assertSame(ad, MainActivity.interstitialAd);
        AppUtils.callCounter = 8;
        open();
        assertNotSame(ad, MainActivity.interstitialAd);
    }

    @Test
    public void chipTapSearchesItsWord() {
        Play_Ringtone activity = open();
        // The chip's word is passed as S_KEY, the parameter list.php matches case-insensitively
        // against names and movie names for CAT=SEARCH.
        activity.keyText2.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Search_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("Sad", next.getStringExtra("S_KEY"));
    }

    @Test
    public void playShowsProgressThenPauseAndStopReturnsToPlay() {
        Play_Ringtone activity = open();
        // The spinner shows at once; the stream then arrives over HTTP on another thread, so
        // waitFor polls until the pause button shows and the player has an audio format, which
        // needs ServiceTest's decoder.
        activity.playImage.performClick();
        assertEquals(View.VISIBLE, activity.playProgress.getVisibility());
        waitFor(() -> activity.playPauseButton.getVisibility() == View.VISIBLE && activity.player.getAudioFormat() != null);
        assertEquals(View.GONE, activity.playProgress.getVisibility());
        activity.playPauseButton.performClick();
        assertNull(activity.player);
        assertEquals(View.VISIBLE, activity.playImage.getVisibility());
    }

    @Test
    public void likeSavesAndUnlikeRemoves() {
        Play_Ringtone activity = open();
        // The tap saves the item to the liked list and swaps in ic_liked_home; a second activity
        // from open() starts with liked true because it reads the same saved list.
        activity.likeButton.performClick();
        ArrayList<RingtoneItem> liked = AppUtils.loadLikedList(activity);
        assertEquals(1, liked.size());
        assertEquals("Sad Flute Roja", liked.get(0).name);
        assertEquals(R.drawable.ic_liked_home, shadowOf(activity.likeButton.getDrawable()).getCreatedFromResId());
        assertTrue(open().liked);
        // This tap goes to the first activity, which still holds the item as liked, so it removes
        // it.
        activity.likeButton.performClick();
        assertEquals(0, AppUtils.loadLikedList(activity).size());
        assertEquals(R.drawable.ic_like_home, shadowOf(activity.likeButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void downloadSavesTheFile() {
        Play_Ringtone activity = open();
        activity.downloadButton.performClick();
        assertEquals(View.VISIBLE, activity.downloadProgressLayout.getVisibility());
        waitFor(() -> "Downloaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The file is named after the displayed title without its extension, and its length must
        // match flute.mp3 as the service serves it.
        File file = new File(activity.getExternalMediaDirs()[0], "Sad Flute Roja");
        assertEquals(new File(new File(stub.RingtoneService.DIR, "files"), "flute.mp3").length(), file.length());
        assertEquals(View.GONE, activity.downloadProgressLayout.getVisibility());
    }

    @Test
    public void downloadKeepsTheAddressSchemeAndPort() throws Exception {
        byte[] mp3 = Files.readAllBytes(new File(new File(RingtoneService.DIR, "files"), "bell.mp3").toPath());
        // Port 0 lets the system pick a free port, which the URL then carries, so the test passes
        // only if the download keeps that port; the server reuses the service's certificate so
        // https to files.example succeeds as on port 443.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(RingtoneService.sslContext()));
        server.setExecutor(Executors.newCachedThreadPool());
        // Every path gets bell.mp3, so a saved file of that length shows the request reached this
        // server rather than the service.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, mp3.length);
            exchange.getResponseBody().write(mp3);
            exchange.close();
        });
        server.start();
        try {
            Play_Ringtone activity = open();
            activity.ringtoneUrl = "https://files.example:" + server.getAddress().getPort() + "/ringtones/only here.mp3";
            activity.downloadButton.performClick();
            waitFor(() -> activity.downloadProgressLayout.getVisibility() == View.GONE);
            assertEquals("Downloaded Successfully", ShadowToast.getTextOfLatestToast());
            assertEquals(mp3.length, activity.ringtoneFile.length());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedDownloadSaysSoAndSetsNothing() {
        // With the service stopped nothing listens on ports 80 and 443, so the download fails;
        // nulling the field keeps ServiceTest's stopService from stopping it again.
        service.stop();
        service = null;
        grantContacts();
        Robolectric.setupContentProvider(DeviceProvider.class, MediaStore.AUTHORITY);
        Play_Ringtone activity = open();
        // Option 1 downloads first; the checks show the failure ends the flow, with the exception
        // in the toast, no MediaStore row and no RINGTONE setting.
        chooseOption(activity, 1);
        waitFor(() -> activity.downloadProgressLayout.getVisibility() == View.GONE);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        assertTrue(DeviceProvider.rows.isEmpty());
        assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void setRingtoneAsksForSettingPermissionFirst() {
        grantContacts();
        Application app = RuntimeEnvironment.getApplication();
        // Marks WRITE_SETTINGS as errored for this app, so the activity finds it can't write
        // system settings while contacts permissions are granted.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Play_Ringtone activity = open();
        chooseOption(activity, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Setting Permission", shadowOf(dialog).getTitle().toString());
        // Dialog button clicks reach their listeners through the main looper, so it is idled
        // before checking what was started.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, next.getAction());
        assertEquals(Uri.parse("package:" + activity.getPackageName()), next.getData());
        // Option 4 meets the same dialog; its neutral button closes it, starts nothing and leaves
        // a toast asking for the permission.
        chooseOption(activity, 4);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        again.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Need to Enable Setting Permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setRingtoneNotificationAndAlarm() {
        grantContacts();
        Robolectric.setupContentProvider(DeviceProvider.class, MediaStore.AUTHORITY);
        Play_Ringtone activity = open();
        // Each option downloads and sets one kind of tone; the toasts end with a space as the
        // activity writes them, and waiting for each lets the work finish before assertSetTo reads
        // the setting.
        chooseOption(activity, 1);
        waitFor(() -> "Ringtone Added ".equals(ShadowToast.getTextOfLatestToast()));
        assertSetTo(activity, Settings.System.RINGTONE);
        chooseOption(activity, 3);
        waitFor(() -> "Notification Added ".equals(ShadowToast.getTextOfLatestToast()));
        assertSetTo(activity, Settings.System.NOTIFICATION_SOUND);
        chooseOption(activity, 4);
        waitFor(() -> "Alarm Added ".equals(ShadowToast.getTextOfLatestToast()));
        assertSetTo(activity, Settings.System.ALARM_ALERT);
    }

    private static void assertSetTo(Play_Ringtone activity, String setting) {
        // The setting holds a MediaStore uri; DeviceProvider.rows maps it to the inserted row,
        // whose DATA must be the downloaded file's path.
        Uri media = Uri.parse(Settings.System.getString(activity.getContentResolver(), setting));
        assertEquals(activity.ringtoneFile.getAbsolutePath(), DeviceProvider.rows.get(media).getAsString(MediaStore.MediaColumns.DATA));
    }

    @Test
    public void setToContactSetsItsCustomRingtone() {
        grantContacts();
        Robolectric.setupContentProvider(DeviceProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(DeviceProvider.class, ContactsContract.AUTHORITY);
        Play_Ringtone activity = open();
        chooseOption(activity, 2);
        // Option 2 downloads before starting the contact pick for a result, so the test waits for
        // that request.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // Returning contact 7 as the pick result makes the activity write that contact's
        // CUSTOM_RINGTONE; this toast has no trailing space, unlike option 1.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals("Ringtone Added", ShadowToast.getTextOfLatestToast());
        Uri media = Uri.parse(DeviceProvider.rows.get(contact).getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals(activity.ringtoneFile.getAbsolutePath(), DeviceProvider.rows.get(media).getAsString(MediaStore.MediaColumns.DATA));
    }

    @Test
    public void shareSendsTheDownloadedFile() {
        grantContacts();
        Play_Ringtone activity = open();
        activity.shareButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream uri uses the app's file_share_provider authority; its path may carry the
        // space encoded or plain.
        assertEquals("tamil.ringtone.tonetamil.file_share_provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("Sad%20Flute%20Roja") || stream.getPath().endsWith("Sad Flute Roja"));
    }

    @Test
    public void withoutContactsPermissionShareAndSetOnlyAskForIt() {
        Play_Ringtone activity = open();
        activity.shareButton.performClick();
        // Share only requests the permission, with request code 243, and option 1 afterwards
        // leaves action at 0 with no download progress shown.
        assertEquals(243, shadowOf(activity).getLastRequestedPermission().requestCode);
        chooseOption(activity, 1);
        assertEquals(0, activity.action);
        assertEquals(View.GONE, activity.downloadProgressLayout.getVisibility());
    }
}
