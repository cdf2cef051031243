package app.helpers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import tamil.ringtone.tonetamil.ui.main.Play_Ringtone;

/**
 * The "Yes" button of the setting-permission dialog: opens the system screen where this app may
 * be allowed to write settings.
 */
public class SettingsPermissionListener implements DialogInterface.OnClickListener {
    public final Play_Ringtone activity;

    public SettingsPermissionListener(Play_Ringtone activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
