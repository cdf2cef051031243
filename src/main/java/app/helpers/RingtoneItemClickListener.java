/*
 * Opens Play_Ringtone for one row of a SoundAdapter, passing adapter.items.get(position) as the
 * "RINTONE" extra. The position is fixed when the listener is built and looked up at click time. A
 * null adapter.activity makes the click do nothing.
 */
package app.helpers;

import android.content.Intent;
import android.view.View;

import tamil.ringtone.tonetamil.ui.main.Play_Ringtone;

public class RingtoneItemClickListener implements View.OnClickListener {
    public final SoundAdapter adapter;
    public final int position;

    public RingtoneItemClickListener(SoundAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.activity!=null) {
            Intent i = new Intent(adapter.activity, Play_Ringtone.class);
            i.putExtra("RINTONE", adapter.items.get(position));
            adapter.activity.startActivity(i);
        }
    }
}
