package app.helpers;

import android.content.Intent;
import android.view.View;

import tamil.ringtone.tonetamil.ui.main.Search_Activity;

public class MotherSearchClickListener implements View.OnClickListener {

    public final HomeFragment fragment;
    public MotherSearchClickListener(HomeFragment fragment) {
        this.fragment  = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens search with the fixed term "mother". getActivity() supplies both the Intent context
        // and the startActivity call.
        Intent i = new Intent(fragment.getActivity(), Search_Activity.class);
        i.putExtra("S_KEY", "mother");
        fragment.getActivity().startActivity(i);
    }
}
