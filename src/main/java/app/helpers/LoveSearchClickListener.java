package app.helpers;

import android.content.Intent;
import android.view.View;

import tamil.ringtone.tonetamil.ui.main.Search_Activity;

public class LoveSearchClickListener implements View.OnClickListener {

    public final HomeFragment fragment;
    public LoveSearchClickListener(HomeFragment fragment) {
        this.fragment  = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens search with the fixed term "Love". getActivity() supplies both the Intent context
        // and the startActivity call.
        Intent i = new Intent(fragment.getActivity(), Search_Activity.class);
        i.putExtra("S_KEY", "Love");
        fragment.getActivity().startActivity(i);
    }
}
