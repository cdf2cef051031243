/*
 * Turns a dialog choice into an action code on Play_Ringtone, then starts the ringtone download
 * and shows an ad. The code is the choice index plus one and is stored before downloadRingtone()
 * runs. Choices 1 to 4 go ahead only when canSetRingtone() returns true, and any index outside 0
 * to 4 does nothing.
 */
package app.helpers;

import android.content.DialogInterface;
import android.util.Log;

import tamil.ringtone.tonetamil.ui.main.Play_Ringtone;

public class RingtoneModeDialogListener implements DialogInterface.OnClickListener{

    public final Play_Ringtone activity;

    public RingtoneModeDialogListener(Play_Ringtone activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Choice 0 is the only one that skips the canSetRingtone() check.
                activity.action = 1;
                activity.downloadRingtone();
                activity.showAd();
                break;
            case 1:
                Log.d("TRTAG", "set phone ring");
                // If this returns false the choice is dropped: action keeps its previous value and
                // nothing is downloaded.
                if (activity.canSetRingtone()) {
                    Log.d("TRTAG", "set phone ring 1");
                    activity.action = 2;
                    activity.downloadRingtone();
                    activity.showAd();
                }
                break;
            case 2:
                if (activity.canSetRingtone()) {
                    activity.action = 3;
                    activity.downloadRingtone();
                    activity.showAd();
                }
                break;
            case 3:
                if (activity.canSetRingtone()) {
                    activity.action = 4;
                    activity.downloadRingtone();
                    activity.showAd();
                }
                break;
            case 4:
                if (activity.canSetRingtone()) {
                    activity.action = 5;
                    activity.downloadRingtone();
                    activity.showAd();
                }
                break;
        }
    }

}
