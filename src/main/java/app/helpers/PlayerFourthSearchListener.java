/*
 * Stops the activity's playback, then opens search for the text keyText4 shows at click time;
 * prefixing "" turns the CharSequence from getText() into the String passed as the S_KEY extra.
 */
package app.helpers;

import android.content.Intent;
import android.view.View;

import tamil.ringtone.tonetamil.ui.main.Play_Ringtone;
import tamil.ringtone.tonetamil.ui.main.Search_Activity;

public class PlayerFourthSearchListener implements View.OnClickListener {

    public final Play_Ringtone activity;

    public PlayerFourthSearchListener(Play_Ringtone activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopPlayback();
        Intent i = new Intent(activity, Search_Activity.class);
        i.putExtra("S_KEY", ""+activity.keyText4.getText());
        activity.startActivity(i);
    }
}
