/*
 * Shows one ringtone passed in by intent, streams it with ExoPlayer, and downloads it into the
 * app's media directory before acting on it. Every file action runs through downloadRingtone. The
 * caller first stores a code in the action field, and downloadRingtone checks the write-settings
 * permission for codes 2 and up. RingtoneDownloadTask then fetches the file on a background
 * thread, and its onPostExecute dispatches on action: it toasts, sets the ringtone, notification
 * or alarm, opens a contact picker, or shares the file. A picked contact comes back through
 * onActivityResult, which gives that contact the file as its custom ringtone. The click handlers,
 * the task and the lifecycle callbacks share the ringtoneFile path, the action code and the
 * player.
 */
package tamil.ringtone.tonetamil.ui.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.AdView;

import app.helpers.DialogDismissListener;
import app.helpers.PlayerFirstSearchListener;
import app.helpers.PlayerSecondSearchListener;
import app.helpers.PlayerThirdSearchListener;
import app.helpers.PlayerFourthSearchListener;
import app.helpers.RingtoneModeDialogListener;
import app.helpers.PlayerEventListener;
import app.helpers.RingtoneItem;
import app.helpers.AppUtils;
import app.helpers.SettingsPermissionListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import tamil.ringtone.tonetamil.MainActivity;
import tamil.ringtone.tonetamil.R;

public class Play_Ringtone extends Activity {

    /**
     * Latest task made by downloadRingtone. Each call replaces it with a fresh instance, because
     * an AsyncTask can be executed only once.
     */
    public RingtoneDownloadTask downloadTask;
    public ImageView playImage, playPauseButton, settingButton, downloadButton, shareButton, likeButton;
    public ProgressBar downloadProgress, playProgress;
    public TextView statusText, ringtoneName, keyText1, keyText2, keyText3, keyText4;
    public LinearLayout downloadProgressLayout;
    public String ringtoneUrl;
    /**
     * Download target, resolved under the media directory. It stays null if the intent had no
     * extras or if resolveInDirectory threw.
     */
    public File ringtoneFile;
    public SimpleExoPlayer player;
    public ProgressiveMediaSource mediaSource;
    /**
     * Chooses what onPostExecute does after the download: 0 nothing, 1 toast, 2 phone ringtone, 3
     * contact picker, 4 notification, 5 alarm, 6 share. Play sets 0, download sets 1 and share
     * sets 6. Other values are set through this public field before downloadRingtone is called.
     */
    public int action = 0;
    /**
     * Mirrors whether fileName is in the saved liked list. onCreate sets it, and each like tap
     * flips it.
     */
    public boolean liked = false;
    /**
     * Ringtone name from the intent. It serves as the file name in the media directory, as the
     * on-screen label without ".mp3", and as the key for matching liked-list entries.
     */
    public String fileName = "";
    public RingtoneItem ringtoneItem;
    public String keywords;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since the framework rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.play_ringtone);

        AdView adView = findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adView.loadAd(adRequestBuilder.build());

        // Shows MainActivity's shared interstitial only when AppUtils.isEveryFourthCall() returns
        // true and an ad object exists. The same check is repeated on play and in showAd.
        if (AppUtils.isEveryFourthCall()) {
            if (MainActivity.interstitialAd != null) {
                MainActivity.interstitialAd.show(Play_Ringtone.this);
            }
        }

        File[] externalFilesDirs = this.getExternalMediaDirs();
        // Uses the first external media directory, or falls back to internal files when the array
        // is empty. Downloads are written here and read back by the MediaStore steps.
        File ringtoneDir = externalFilesDirs.length > 0 ? externalFilesDirs[0] : this.getFilesDir();

        playProgress = findViewById(R.id.play_prog);

        LinearLayout playLayout = findViewById(R.id.play_lay);

        downloadProgressLayout = findViewById(R.id.download_progress_layout);

        likeButton = findViewById(R.id.like);
        downloadButton = findViewById(R.id.download);
        shareButton = findViewById(R.id.share);
        settingButton = findViewById(R.id.setting);
        downloadProgress = findViewById(R.id.progressBar);
        statusText = findViewById(R.id.text);
        ringtoneName = findViewById(R.id.ringtonename);
        playImage = findViewById(R.id.play_image);
        playPauseButton = findViewById(R.id.play_pause);
        keyText1 = findViewById(R.id.s_key_1);
        keyText2 = findViewById(R.id.s_key_2);
        keyText3 = findViewById(R.id.s_key_3);
        keyText4 = findViewById(R.id.s_key_4);

        try {
            // Any exception here is swallowed. Fields assigned before the failing statement keep
            // their values, so a bad name can leave ringtoneUrl and fileName set while
            // ringtoneFile stays null.
            if (getIntent() != null && getIntent().getExtras() != null) {
                ringtoneItem = getIntent().getParcelableExtra("RINTONE");
                ringtoneUrl = ringtoneItem.url;
                fileName = ringtoneItem.name;
                keywords = ringtoneItem.keywords;
                // Rejects names that would land outside ringtoneDir, such as "../x.mp3".
                ringtoneFile = resolveInDirectory(ringtoneDir, fileName);
            }
        } catch (Exception ignored) {
        }

        String tempStr = fileName;
        if (tempStr != null) {
            // Removes every ".mp3" occurrence for display only. For example, "Vaa Vaa.mp3" is
            // shown as "Vaa Vaa", while fileName keeps the extension.
            tempStr = tempStr.replace(".mp3", "");
            ringtoneName.setText(tempStr);
        }

        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play hides both the play image and the pause button and shows the spinner until
                // playback starts.
                action = 0;
                playPauseButton.setVisibility(View.GONE);
                playProgress.setVisibility(View.VISIBLE);
                playImage.setVisibility(View.GONE);

                DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(Play_Ringtone.this);

                AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();

                DefaultTrackSelector trackSelector = new DefaultTrackSelector(DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT, trackSelectionFactory);

                // Builds a new player on every tap and stores it in player, where the pause button
                // and stopPlayback can release it.
                player = new SimpleExoPlayer.Builder(Play_Ringtone.this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(new DefaultLoadControl()).build();

                // The second argument is the user agent sent with the HTTP requests for the
                // stream.
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(Play_Ringtone.this, "ExoplayerDemo");
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                Handler mainHandler = new Handler();

                // Streams straight from ringtoneUrl rather than the local file, so listening needs
                // no prior download.
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(Uri.parse(ringtoneUrl));
                player.seekTo(player.getCurrentWindowIndex(), 0L);
                player.addListener(new PlayerEventListener(Play_Ringtone.this, mainHandler));
                // setPlayWhenReady is set before prepare so playback begins as soon as enough data
                // is buffered.
                player.setPlayWhenReady(true);
                player.prepare(mediaSource);

                if (AppUtils.isEveryFourthCall()) {
                    if (MainActivity.interstitialAd != null) {
                        MainActivity.interstitialAd.show(Play_Ringtone.this);
                    }
                }
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This "pause" fully stops and releases the player and nulls it. The next play tap
                // builds a new player that starts from the beginning.
                if (player != null) {
                    player.stop(false);
                    player.release();
                    player = null;
                    playPauseButton.setVisibility(View.GONE);
                    playProgress.setVisibility(View.GONE);
                    playImage.setVisibility(View.VISIBLE);
                }
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Play_Ringtone.this);
                builder.setTitle("options");

                String[] options = {"Download", "Set phone ringtone", "Set to Contact", "Set to Notification", "Set to Alarm"};
                // RingtoneModeDialogListener receives the index of the tapped option in this
                // array.
                builder.setItems(options, new RingtoneModeDialogListener(Play_Ringtone.this));

                builder.create().show();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 only downloads and toasts, so downloadRingtone skips the write-settings
                // check for it.
                action = 1;
                downloadRingtone();
                showAd();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share needs both contacts permissions. Without them, a request is made and
                // nothing is shared on this tap, so the user must tap again after granting.
                if (!checkContactsPermission())
                    return;

                action = 6;
                downloadRingtone();
            }
        });

        // Splits on "-" and trims each part. For example, "love - melody - bgm" fills the first
        // three chips. Parts after the fourth are ignored, and chips with no matching part keep
        // their layout visibility.
        String[] keyWordsArray = keywords.split("-");

        for (int index = 0; index < keyWordsArray.length; index++) {
            String keyWord = keyWordsArray[index].trim();
            if (index == 0) {
                keyText1.setText(keyWord);
                keyText1.setVisibility(View.VISIBLE);
            } else if (index == 1) {
                keyText2.setText(keyWord);
                keyText2.setVisibility(View.VISIBLE);
            } else if (index == 2) {
                keyText3.setText(keyWord);
                keyText3.setVisibility(View.VISIBLE);
            } else if (index == 3) {
                keyText4.setText(keyWord);
                keyText4.setVisibility(View.VISIBLE);
            }
        }

        keyText1.setOnClickListener(new PlayerFirstSearchListener(Play_Ringtone.this));

        keyText2.setOnClickListener(new PlayerSecondSearchListener(Play_Ringtone.this));

        keyText3.setOnClickListener(new PlayerThirdSearchListener(Play_Ringtone.this));

        keyText4.setOnClickListener(new PlayerFourthSearchListener(Play_Ringtone.this));

        ArrayList<RingtoneItem> list = AppUtils.loadLikedList(this);

        for (int i = 0; i < list.size(); i++) {
            RingtoneItem item = list.get(i);
            // Marks the screen as liked if any saved entry has the same name.
            if (item.name.equals(fileName)) {
                likeButton.setImageResource(R.drawable.ic_liked_home);
                liked = true;
            }

        }

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unliking updates the icon at once and then removes the stored entry.
                if (liked) {

                    likeButton.setImageResource(R.drawable.ic_like_home);

                    ArrayList<RingtoneItem> list = AppUtils.loadLikedList(Play_Ringtone.this);

                    for (int i = 0; i < list.size(); i++) {
                        RingtoneItem item = list.get(i);
                        // Only the first match is removed. The loop breaks right after the removal
                        // because the indices shift.
                        if (item.name.equals(fileName)) {
                            list.remove(i);
                            AppUtils.saveLikedList(list, Play_Ringtone.this);
                            break;
                        }
                    }

                    liked = false;

                } else {
                    likeButton.setImageResource(R.drawable.ic_liked_home);

                    ArrayList<RingtoneItem> list = AppUtils.loadLikedList(Play_Ringtone.this);

                    boolean isLoved = false;
                    // Guards against duplicates. If an entry with this name is already saved, a
                    // toast is shown and the list is left unchanged.
                    for (int i = 0; i < list.size(); i++) {
                        RingtoneItem item = list.get(i);
                        if (item.name.equals(fileName)) {
                            isLoved = true;
                            Toast.makeText(Play_Ringtone.this, "Liked", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }

                    if (!isLoved) {
                        // New likes go to the front, so the list keeps the most recent like first.
                        list.add(0, ringtoneItem);
                        AppUtils.saveLikedList(list, Play_Ringtone.this);
                    }
                    liked = true;
                }

            }
        });

    }

    /**
     * Builds baseDir/name and throws unless its canonical path stays inside baseDir. For example,
     * with base "/m/app" and name "../t.mp3", the path resolves to "/m/t.mp3" and is rejected.
     */
    private static File resolveInDirectory(File baseDir, String name) throws IOException {
        File file = new File(baseDir, name);
        // The trailing separator stops a sibling such as "/m/app2/t.mp3" from passing the prefix
        // test against "/m/app".
        String basePath = baseDir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid ringtone file name");
        }
        return file;
    }

    /**
     * Returns true only when both READ_CONTACTS and WRITE_CONTACTS are held or the OS is below M.
     * Otherwise it requests both and returns false right away.
     */
    public boolean checkContactsPermission() {

        // Before M, permissions are granted at install, so there is nothing to check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        int readResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        int writeResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);

        if (readResult == PackageManager.PERMISSION_GRANTED
                && writeResult == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        String[] permissions = new String[]{
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
        };

        // request both contacts permissions with request code 243
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this instanceof ActivityCompat.RequestPermissionsRequestCodeValidator) {
                ((ActivityCompat.RequestPermissionsRequestCodeValidator) this).validateRequestPermissionsRequestCode(243);
            }
            // The request is asynchronous, with code 243. onRequestPermissionsResult only forwards
            // to super, so the user's action is not resumed after a grant.
            requestPermissions(permissions, 243);
        } else if (this instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
            ActivityCompat.requestPermissions(this, permissions, 243);
        }

        return false;
    }

    /**
     * Applies the same contacts-permission gate used by share.
     */
    public boolean canSetRingtone() {
        return checkContactsPermission();
    }

    public void showAd() {
        if (AppUtils.isEveryFourthCall()) {
            if (MainActivity.interstitialAd != null) {
                MainActivity.interstitialAd.show(Play_Ringtone.this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Stops only a playing player but always releases it, then restores the play button. With a
     * null player it only resets the buttons.
     */
    public void stopPlayback() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop(false);
            }
            player.release();
        }
        playPauseButton.setVisibility(View.GONE);
        playProgress.setVisibility(View.GONE);
        playImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends playback, so audio does not continue in the background.
        stopPlayback();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs the same teardown as onPause and resets the player views.
        stopPlayback();
    }

    /**
     * Downloads the single URL passed to execute into ringtoneFile. The result string is empty on
     * success or when the download is skipped; otherwise it holds the exception text, which
     * onPostExecute shows instead of acting.
     */
    public class RingtoneDownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Runs on the calling thread, the UI thread here. It swaps the download button for the
         * progress layout, and onPostExecute swaps them back.
         */
        public RingtoneDownloadTask(Context context) {

            downloadProgressLayout.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            downloadProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... sUrl) {

            try {
                URL url = new URL(sUrl[0]);

                URLConnection connection = url.openConnection();
                // Asks for an uncompressed body, so the reported content length matches the bytes
                // counted in the loop.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect(); // this will be useful so that you can show a tipical 0-100% progress bar

                // Returns -1 when the server sends no length.
                int fileLength = connection.getContentLength();

                long lengthOfFile = ringtoneFile.length();
                long lengthOfTotal = fileLength;

                // If the local file already has the server's byte count, the download is skipped.
                // For example, with 120,000 bytes on disk and 120,000 reported, it returns "" and
                // onPostExecute acts on the existing file.
                if (lengthOfTotal == lengthOfFile)
                    return "";

                // Removes any partial or outdated copy before rewriting it.
                ringtoneFile.delete();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream
                OutputStream output = new FileOutputStream(ringtoneFile);

                byte[] data = new byte[90 * 1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Progress is published only when the length is known, which avoids dividing
                    // by -1 or 0. For example, 45,056 bytes of 90,112 publishes 50.
                    if (lengthOfTotal > 0)
                        publishProgress((int) (total * 100 / lengthOfTotal));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                // The exception's text becomes the result, and onPostExecute toasts it.
                return "" + e;
            }
            return "";
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            statusText.setText("" + progress[0] + "%");
        }

        @Override
        public void onPostExecute(String result) {

            // Asks the media scanner to index the file so MediaStore can find it by path. This
            // also runs when the download was skipped or failed.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(ringtoneFile);
            mediaScanIntent.setData(contentUri);
            Play_Ringtone.this.sendBroadcast(mediaScanIntent);
            downloadProgress.setVisibility(View.GONE);
            statusText.setText("");

            // An error message takes precedence, and no action runs when the result is non-empty.
            if (!result.isEmpty()) {
                Toast.makeText(Play_Ringtone.this, result, Toast.LENGTH_LONG).show();
            } else if (action == 0) {

            } else if (action == 1) {
                Toast.makeText(Play_Ringtone.this, "Downloaded Successfully", Toast.LENGTH_SHORT).show();
            } else if (action == 2) {
                // Action 2: find or create a MediaStore row for the file and make it the default
                // phone ringtone.
                try {
                    ContentValues values;
                    Uri newUri;

                    String[] projection = {MediaStore.MediaColumns._ID};

                    // Match on the file path
                    String selection = MediaStore.MediaColumns.DATA + " = ? ";
                    String[] selectionArgs = new String[]{
                            ringtoneFile.getAbsolutePath()};

                    // Query for the ID of the media matching the file path
                    Uri queryUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver contentResolver = Play_Ringtone.this.getContentResolver();
                    Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
                    // Reuses the first existing row matched by absolute path and builds its
                    // content URI from _ID.
                    if (c != null && c.getCount() >= 1) {
                        // Song exists in the media store. Set the ringtone:
                        c.moveToNext();
                        long id = c.getLong(0);
                        newUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                    } else {
                        //We gotta write the media content
                        values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                        values.put(MediaStore.MediaColumns.TITLE, ringtoneFile.getName());
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                        values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                        values.put(MediaStore.Audio.Media.IS_ALARM, false);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                        // Selects the internal or external audio table according to where the file
                        // path lies.
                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                        ContentResolver appContentResolver = Play_Ringtone.this.getApplicationContext().getContentResolver();
                        newUri = appContentResolver.insert(uri, values);
                    }
                    c.close();
                    // Writing the system default needs the write-settings permission, which
                    // downloadRingtone checks first for codes 2 and above.
                    RingtoneManager.setActualDefaultRingtoneUri(
                            Play_Ringtone.this.getApplicationContext(),
                            RingtoneManager.TYPE_RINGTONE,
                            newUri
                    );

                    Toast.makeText(Play_Ringtone.this, "Ringtone Added ", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(Play_Ringtone.this, "" + e, Toast.LENGTH_LONG).show();
                }
            } else if (action == 3) {
                // Action 3 opens the contact picker with request code 102. The chosen contact is
                // handled in onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 102);
            } else if (action == 4) {

                // Action 4 follows the same lookup or insert as action 2, but flags a new row as a
                // notification and sets the default notification sound.
                try {
                    ContentValues values;
                    Uri newUri;

                    String[] projection = {MediaStore.MediaColumns._ID};

                    // Match on the file path
                    String selection = MediaStore.MediaColumns.DATA + " = ? ";
                    String[] selectionArgs = new String[]{
                            ringtoneFile.getAbsolutePath()};

                    // Query for the ID of the media matching the file path
                    Uri queryUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver contentResolver = Play_Ringtone.this.getContentResolver();
                    Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
                    if (c != null && c.getCount() >= 1) {
                        // Song exists in the media store
                        c.moveToNext();
                        long id = c.getLong(0);
                        newUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                    } else {
                        //We gotta write the media content
                        values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                        values.put(MediaStore.MediaColumns.TITLE, ringtoneFile.getName());
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                        values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                        values.put(MediaStore.Audio.Media.IS_ALARM, false);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                        ContentResolver appContentResolver = Play_Ringtone.this.getApplicationContext().getContentResolver();
                        newUri = appContentResolver.insert(uri, values);
                    }
                    c.close();
                    RingtoneManager.setActualDefaultRingtoneUri(
                            Play_Ringtone.this.getApplicationContext(),
                            RingtoneManager.TYPE_NOTIFICATION,
                            newUri
                    );

                    Toast.makeText(Play_Ringtone.this, "Notification Added ", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(Play_Ringtone.this, "" + e, Toast.LENGTH_LONG).show();
                }
            } else if (action == 5) {

                // Action 5 follows the same lookup or insert, but flags a new row as an alarm and
                // sets the default alarm sound.
                try {
                    ContentValues values;
                    Uri newUri;

                    String[] projection = {MediaStore.MediaColumns._ID};

                    // Match on the file path
                    String selection = MediaStore.MediaColumns.DATA + " = ? ";
                    String[] selectionArgs = new String[]{
                            ringtoneFile.getAbsolutePath()};

                    // Query for the ID of the media matching the file path
                    Uri queryUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver contentResolver = Play_Ringtone.this.getContentResolver();
                    Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
                    if (c != null && c.getCount() >= 1) {
                        // Song exists in the media store
                        c.moveToNext();
                        long id = c.getLong(0);
                        newUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                    } else {
                        //We gotta write the media content
                        values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                        values.put(MediaStore.MediaColumns.TITLE, ringtoneFile.getName());
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                        values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                        values.put(MediaStore.Audio.Media.IS_ALARM, true);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                        ContentResolver appContentResolver = Play_Ringtone.this.getApplicationContext().getContentResolver();
                        newUri = appContentResolver.insert(uri, values);
                    }
                    c.close();
                    RingtoneManager.setActualDefaultRingtoneUri(
                            Play_Ringtone.this.getApplicationContext(),
                            RingtoneManager.TYPE_ALARM,
                            newUri
                    );

                    Toast.makeText(Play_Ringtone.this, "Alarm Added ", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(Play_Ringtone.this, "" + e, Toast.LENGTH_LONG).show();
                }
            } else if (action == 6) {
                // Action 6 shares the file only if it exists on disk. Otherwise it does nothing
                // without a message.
                if (ringtoneFile.exists()) {

                    Uri localUri;
                    // From API 22, a content URI from FileProvider is used. Its authority must
                    // match the provider declared in the manifest.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        //use this if Lollipop_Mr1 (API 22) or above
                        localUri = FileProvider.getUriForFile(Play_Ringtone.this, getPackageName() + ".file_share_provider", ringtoneFile);
                    } else {
                        localUri = Uri.fromFile(ringtoneFile);
                    }

                    Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                    // NEW_TASK starts the chooser in its own task.
                    intentShareFile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intentShareFile.putExtra(Intent.EXTRA_STREAM,
                            localUri);
                    intentShareFile.setType("audio/*");

                    Play_Ringtone.this.startActivity(Intent.createChooser(intentShareFile, "Share Ringtone"));
                }
            }

            // Always restores the download button at the end, whatever the result or action.
            downloadProgressLayout.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {

        // Acts on any OK result without checking reqCode, so it assumes the only result comes from
        // the contact picker in action 3.
        if (resCode == RESULT_OK) {
            ContentValues values;
            Uri newUri;

            Uri uri = data.getData();
            // The last segment of the picked contact URI is later stored as RAW_CONTACT_ID in the
            // update values.
            String number = uri.getLastPathSegment();
            ContentResolver cr = getContentResolver();
            Cursor cursor = cr.query(uri, null, null, null, null);
            if (cursor.moveToFirst()) {
                try {
                    cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // getColumnIndexOrThrow throws if _ID is missing, and the catch below turns
                    // that into a toast.
                    String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

                    // The contact row to update is addressed by its _ID under
                    // Contacts.CONTENT_URI.
                    Uri baseUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);
                    values = new ContentValues();
                    values.put(ContactsContract.Contacts.Photo.RAW_CONTACT_ID, number);

                    String[] projection = {MediaStore.MediaColumns._ID};

                    // Match on the file path
                    String selection = MediaStore.MediaColumns.DATA + " = ? ";
                    String[] selectionArgs = new String[]{
                            ringtoneFile.getAbsolutePath()};

                    // Query for the ID of the media matching the file path
                    Uri queryUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver contentResolver = getContentResolver();
                    Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
                    // Finds or inserts the MediaStore row the same way as action 2, with a new row
                    // flagged as a ringtone.
                    if (c != null && c.getCount() >= 1) {
                        // Song exists in the media store
                        c.moveToNext();
                        long audioId = c.getLong(0);
                        newUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId);
                    } else {
                        //We gotta write the media content
                        ContentValues audioValues = new ContentValues();
                        audioValues.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                        audioValues.put(MediaStore.MediaColumns.TITLE, ringtoneFile.getName());
                        audioValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                        audioValues.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                        audioValues.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
                        audioValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        audioValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                        audioValues.put(MediaStore.Audio.Media.IS_ALARM, false);
                        audioValues.put(MediaStore.Audio.Media.IS_MUSIC, false);

                        Uri audiouri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                        ContentResolver appContentResolver = getApplicationContext().getContentResolver();
                        newUri = appContentResolver.insert(audiouri, audioValues);
                    }
                    if (c != null) {
                        c.close();
                    }
                    // The contact stores the ringtone as a URI string. It is written together with
                    // the values set above in one update.
                    values.put(ContactsContract.Contacts.Photo.CUSTOM_RINGTONE, newUri.toString());
                    cr.update(baseUri, values, null, null);

                    Toast.makeText(Play_Ringtone.this, "Ringtone Added", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(Play_Ringtone.this, " " + e, Toast.LENGTH_LONG).show();
                }
            }
            // The contact cursor is closed whether the update succeeded or failed.
            cursor.close();
        }
    }

    /**
     * Entry point for every file action. It checks the permission the current action needs, then
     * downloads with a new task, and the task acts on action once finished.
     */
    public void downloadRingtone() {
        boolean canWrite = true;
        // Codes 2 and above need the write-settings permission, including 3 and 6, which do not
        // change system settings.
        if (action >= 2) {
            Log.d("TRTAG", "in Ringtone permission ");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Below M, canWrite stays true and no check is made.
                if (Settings.System.canWrite(this)) {
                    Log.d("TRTAG", "returned");
                    canWrite = true;
                } else {
                    Log.d("TRTAG", "permission asking");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Need Setting Permission");
                    builder.setMessage("Need Setting Permission for set ringtone. Click Yes to give this Permission");
                    // The dialog's buttons are wired to helper listeners that receive this
                    // activity.
                    builder.setPositiveButton("Yes", new SettingsPermissionListener(this));
                    builder.setNeutralButton("No", new DialogDismissListener(this));
                    builder.create().show();
                    canWrite = false;
                }
            }

            if (!canWrite) {
                Toast.makeText(Play_Ringtone.this, "Need to Enable Setting Permission", Toast.LENGTH_SHORT).show();
                // The download is abandoned. After granting the permission, the user has to start
                // the action again.
                return;
            }
        }

        // A new task is needed every time because an executed AsyncTask cannot run again.
        downloadTask = new Play_Ringtone.RingtoneDownloadTask(this);
        URI uri = null;
        try {
            URL url = new URL(ringtoneUrl);
            // Rebuilds the address with the multi-argument URI constructor, which percent-encodes
            // illegal characters. For example, the path "/t/my song.mp3" becomes
            // "/t/my%20song.mp3".
            uri = new URI(url.getProtocol(), null,
                    url.getHost(), url.getPort(), url.getPath(),
                    url.getQuery(), null);
        } catch (Exception e) {
        }

        downloadTask.execute(uri.toString());
    }
}
