package app.helpers;

import android.content.DialogInterface;

import tamil.ringtone.tonetamil.ui.main.Play_Ringtone;

/**
 * Every button only dismisses the dialog, and the activity passed to the constructor is not kept.
 */
public class DialogDismissListener implements DialogInterface.OnClickListener{
    public DialogDismissListener(Play_Ringtone activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
