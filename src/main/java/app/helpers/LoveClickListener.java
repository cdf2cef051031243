/*
 * Opens Search_Activity with S_KEY set to "Love" when a home tile is tapped.
 */
package app.helpers;

import android.content.Intent;
import android.view.View;

import tamil.ringtone.tonetamil.ui.main.Search_Activity;

public class LoveClickListener implements View.OnClickListener {
    public final HomeFragment2 fragment;
    public LoveClickListener(HomeFragment2 fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        // getActivity() is called twice, once for the Intent's context and once to start the
        // activity. Both calls need the fragment to be attached.
        Intent intent = new Intent(fragment.getActivity(), Search_Activity.class);
        intent.putExtra("S_KEY","Love");
        fragment.getActivity().startActivity(intent);
    }
}
