/*
 * Lists music entries by title, with a pagination loader row for each null entry. getItemViewType
 * returns 0 or 1, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only
 * music rows. A tap on a music row reaches the registered listener as its position with type 0.
 */
package adapter.mainclass;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import galneno.pojolocals.DataMusicList;

import zaltevo.bible.ChristianCommunity.R;

import java.util.List;

public class AdapterMusicListDf extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, int type);
    }



    private final Context context;
    private final List<DataMusicList.MusicDataList> musicList;
    private OnItemClickListener itemClickListener;


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The activity's base context is kept rather than the activity, and the music list is held as
     * given, so the caller changes it and then notifies.
     */
    public AdapterMusicListDf(Activity activity, List<DataMusicList.MusicDataList> musicList) {
        this.context = activity.getBaseContext();
        this.musicList = musicList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0) {
            return new MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_music_list, parent, false));

        } else if (viewType == 1) {
            return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_pagination_loader_take_profile_native, parent, false));

        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MusicViewHolder) {
            // Reads the entry at the bound position; only non-null entries get a MusicViewHolder,
            // so data here is never null.
            DataMusicList.MusicDataList data = musicList.get(position);
            MusicViewHolder musicViewHolder = (MusicViewHolder) holder;
            musicViewHolder.titleText.setText(data.getTitle());
            // A new listener is set on every bind, replacing the one from the holder's earlier
            // row; the position is read at click time and can be RecyclerView.NO_POSITION (-1)
            // while the row is being removed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getAdapterPosition(), 0);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }




    /**
     * A null entry marks the pagination loader (type 1); every other entry is a music row (type
     * 0).
     */
    @Override
    public int getItemViewType(int position) {
        if (musicList.get(position) != null) return 0;
        else return 1;
    }


    static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Caches the icon and title views found in each inflated row.
     */
    final class MusicViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconImage;
        final TextView titleText;
        MusicViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.imgCatIcon);
            titleText = itemView.findViewById(R.id.txtCatName);

        }
    }

}
