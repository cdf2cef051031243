package app.helpers;

import android.content.Intent;
import android.view.View;

import tamil.ringtone.tonetamil.ui.main.Search_Activity;

/**
 * Opens Search_Activity with S_KEY "bgm". The same getActivity() result gives the context and
 * starts the activity.
 */
public class BgmClickListener implements View.OnClickListener {
    public final HomeFragment2 fragment;
    public BgmClickListener(HomeFragment2 fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(fragment.getActivity(), Search_Activity.class);
        intent.putExtra("S_KEY","bgm");
        fragment.getActivity().startActivity(intent);
    }
}
