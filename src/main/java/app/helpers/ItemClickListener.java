/*
 * Opens Search_Activity for one category row, passing as S_KEY the key of the item at the stored
 * position in the adapter's list.
 */
package app.helpers;

import android.content.Intent;
import android.view.View;

import tamil.ringtone.tonetamil.ui.main.Search_Activity;

public class ItemClickListener implements View.OnClickListener {
    public final int position;
    public final CategoryAdapter adapter;
    public ItemClickListener(CategoryAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // When the adapter has no activity, the click does nothing.
        if (adapter.activity!=null){
            Intent intent = new Intent(adapter.activity, Search_Activity.class);
            // The item is read at click time, so the key is taken from whatever item sits at that
            // index at the moment of the click.
            intent.putExtra("S_KEY",adapter.items.get(position).key);
            adapter.activity.startActivity(intent);
        }
    }
}
