package app.helpers;

import android.content.DialogInterface;
import android.util.Log;

import tamil.ringtone.tonetamil.ui.main.Play_Ringtone;

public class RingtoneModeDialogListener implements DialogInterface.OnClickListener{

    public final Play_Ringtone player;

    public RingtoneModeDialogListener(Play_Ringtone player) {
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Options 0 to 4 set action 1 to 5, start the download, then show the ad. Only option 0
        // skips the canSetRingtone() check, and any other index does nothing.
        switch (which) {
            case 0:
                player.action = 1;
                player.downloadRingtone();
                player.showAd();
                break;
            case 1:
                Log.d("TRTAG", "set phone ring");
                // When canSetRingtone() is false, action is left unchanged and nothing is
                // downloaded or shown.
                if (player.canSetRingtone()) {
                    Log.d("TRTAG", "set phone ring 1");
                    player.action = 2;
                    player.downloadRingtone();
                    player.showAd();
                }
                break;
            case 2:
                if (player.canSetRingtone()) {
                    player.action = 3;
                    player.downloadRingtone();
                    player.showAd();
                }
                break;
            case 3:
                if (player.canSetRingtone()) {
                    player.action = 4;
                    player.downloadRingtone();
                    player.showAd();
                }
                break;
            case 4:
                if (player.canSetRingtone()) {
                    player.action = 5;
                    player.downloadRingtone();
                    player.showAd();
                }
                break;
        }
    }

}
