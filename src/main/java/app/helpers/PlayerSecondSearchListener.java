package app.helpers;

import android.content.Intent;
import android.view.View;

import tamil.ringtone.tonetamil.ui.main.Play_Ringtone;
import tamil.ringtone.tonetamil.ui.main.Search_Activity;

public class PlayerSecondSearchListener implements View.OnClickListener {

    public final Play_Ringtone player;

    public PlayerSecondSearchListener(Play_Ringtone player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // Stops playback, then opens search with keyText2's current text, made into a String by
        // the "" + concatenation.
        player.stopPlayback();
        Intent i = new Intent(player, Search_Activity.class);
        i.putExtra("S_KEY", ""+player.keyText2.getText());
        player.startActivity(i);
    }
}
