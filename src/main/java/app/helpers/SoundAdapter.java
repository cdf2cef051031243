/*
 * Binds sound rows that show a name, a Tamil name and a play or pause icon. It also holds the
 * playback state that RowPlayListener and PlayerEventListener2 read and replace: the player, its
 * media source and playingPosition, where -1 means no row is playing. The items list belongs to
 * the caller, so getItemCount follows its current size.
 */
package app.helpers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.util.ArrayList;

import tamil.ringtone.tonetamil.R;

public class SoundAdapter extends RecyclerView.Adapter {
       public final Activity activity;
       public int playingPosition =-1;
    public SimpleExoPlayer player;
    public final ArrayList<RingtoneItem> items;
    public ProgressiveMediaSource mediaSource;

    public SoundAdapter(ArrayList<RingtoneItem> items,Activity activity){
        this.items = items;
        this.activity = activity;
    }

    public class SoundViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView tamilNameText;
        public ImageView playPauseView;
        public RelativeLayout mainLayout;

        public SoundViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            tamilNameText = itemView.findViewById(R.id.tamil_name);
            playPauseView = itemView.findViewById(R.id.play_pause);
            mainLayout = itemView.findViewById(R.id.main_layout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row, parent, false);
        return new SoundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SoundViewHolder vh = (SoundViewHolder) holder;
        vh.nameText.setText(items.get(position).name);
        vh.tamilNameText.setText(items.get(position).tamilName);
        // The row body and the play icon get separate listeners. Both keep the position from this
        // bind.
        vh.mainLayout.setOnClickListener(new RingtoneItemClickListener(this,position));
        // The icon follows the item's playing flag. RowPlayListener sets that flag before
        // notifying, so a rebind shows the current state.
        if (items.get(position).playing){
            vh.playPauseView.setImageResource(R.drawable.pause);
        }else {
            vh.playPauseView.setImageResource(R.drawable.play);
        }
        vh.playPauseView.setOnClickListener(new RowPlayListener(this,position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * stop(false) halts playback without resetting the player, and release() then frees it.
     * Exceptions are swallowed, and the field is not set to null afterwards.
     */
    public void releasePlayer() {
        try{
            if (player !=null) {
                player.stop(false);
                player.release();
            }
        }catch (Exception e){
        }
    }

}
