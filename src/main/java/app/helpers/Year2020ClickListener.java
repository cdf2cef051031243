package app.helpers;

import android.content.Intent;
import android.view.View;

import tamil.ringtone.tonetamil.ui.main.Search_Activity;

/**
 * Opens Search_Activity with S_KEY "2020". The same getActivity() result gives the context and
 * starts the activity.
 */
public class Year2020ClickListener implements View.OnClickListener {
    public final HomeFragment2 fragment;
    public Year2020ClickListener(HomeFragment2 fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(fragment.getActivity(), Search_Activity.class);
        intent.putExtra("S_KEY","2020");
        fragment.getActivity().startActivity(intent);
    }
}
