package app.helpers;

import android.content.Intent;
import android.view.View;

import tamil.ringtone.tonetamil.ui.main.Search_Activity;

/**
 * Opens Search_Activity with S_KEY "motivational". The same getActivity() result gives the context
 * and starts the activity.
 */
public class MotivationalClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public MotivationalClickListener(HomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(fragment.getActivity(), Search_Activity.class);
        intent.putExtra("S_KEY","motivational");
        fragment.getActivity().startActivity(intent);
    }
}
