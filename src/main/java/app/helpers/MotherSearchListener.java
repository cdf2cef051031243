/*
 * Click handler that starts Search_Activity with "mother" under the S_KEY extra. The host's
 * getActivity() provides both the intent's context and the activity that launches it.
 */
package app.helpers;

import android.content.Intent;
import android.view.View;

import tamil.ringtone.tonetamil.ui.main.Search_Activity;

public class MotherSearchListener implements View.OnClickListener {
    public final HomeFragment2 host;

    public MotherSearchListener(HomeFragment2 homeFragment2) {
        this.host = homeFragment2;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.host.getActivity(), Search_Activity.class);
        intent.putExtra("S_KEY", "mother");
        this.host.getActivity().startActivity(intent);
    }
}
