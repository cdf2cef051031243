/*
 * Shows a list of categories, each row giving a name and a Tamil name from the row_m layout.
 * Tapping a row hands the adapter and the row's position to an ItemClickListener, which looks up
 * that item's key and opens Search_Activity with it. The list is shared with the caller, so adding
 * to or removing from it must be followed by a notify call.
 */
package app.helpers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tamil.ringtone.tonetamil.R;

public class CategoryAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    /**
     * This is the caller's list, not a copy, and getItemCount() reports its current size.
     */
    public final ArrayList<RingtoneItem> items;

    public CategoryAdapter(ArrayList<RingtoneItem> items, Activity activity){
        this.items = items;
        this.activity = activity;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView tamilNameText;
        public RelativeLayout mainLayout;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            tamilNameText = itemView.findViewById(R.id.tamil_name);
            mainLayout = itemView.findViewById(R.id.main_layout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_m, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder here only ever returns a CategoryViewHolder.
        CategoryViewHolder vh = (CategoryViewHolder) holder;
        vh.nameText.setText(items.get(position).name);
        vh.tamilNameText.setText(items.get(position).tamilName);
        // A new listener is made on each bind and keeps the position from that bind. It is
        // replaced when the row is bound again after a notify.
        vh.mainLayout.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so nothing is bound and no click listener is created.
        return items.size();
    }
}
