/*
 * Draws a row of category tabs from MusicCatList entries and marks selected tabs by background and
 * text color. onBindViewHolder reads each category's isSelected flag to choose the look, and a tap
 * sends the position with type 6000 to the listener. The adapter never changes any flag itself, so
 * to move the highlight the caller updates isSelected and notifies.
 */
package adapter.mainclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import galneno.pojolocals.DataMusicList;

import zaltevo.bible.ChristianCommunity.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterMainTopTabCreation extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public interface OnItemClickListener {
        void onItemClick(View view, int position, int type);
    }

    private List<DataMusicList.MusicCatList> categories = new ArrayList<>();

    private final Context context;
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * The list is held as given, not copied, so its entries' flags can be changed by the caller
     * between binds.
     */
    public AdapterMainTopTabCreation(Context context, List<DataMusicList.MusicCatList> categories) {
        this.context = context;
        this.categories = categories;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0, a non-null category, gets a tab; a null category (type 1) an empty view.
        switch (viewType) {
            case 0:
                return new TabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rowhori_dash_tab_creasftion_profile_ebarbig_view, parent, false));

        }
        // Types other than 0 get a bare View wrapped in an anonymous holder, which
        // onBindViewHolder leaves untouched because it is not a TabViewHolder.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TabViewHolder) {
            TabViewHolder tabViewHolder = (TabViewHolder) holder;
            // Reads the category by adapter position, which equals position during a normal bind.
            DataMusicList.MusicCatList category = categories.get(holder.getAdapterPosition());

            tabViewHolder.categoryName.setText(category.getTitle());

            // Only 0 means unselected; any other value, such as 1, gives the selected background
            // and white text. intValue() unboxes the flag, so a null flag throws here.
            if (category.getIsSelected().intValue() == 0) {
                tabViewHolder.parentLayout.setBackgroundResource(R.drawable.drawable_tab_music_normal);
                tabViewHolder.categoryName.setTextColor(context.getResources().getColor(R.color.color_white_5));
            } else {
                tabViewHolder.parentLayout.setBackgroundResource(R.drawable.drawable_tab_music_selected);
                tabViewHolder.categoryName.setTextColor(context.getResources().getColor(com.codemybrainsout.ratingdialog.R.color.white));
            }
            // 6000 identifies tab taps to the listener; the position is read at click time.
            tabViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, holder.getAdapterPosition(), 6000);
                    }
                }
            });



        }
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }


    /**
     * A null category gets type 1 and the empty view; each other category gets a tab.
     */
    @Override
    public int getItemViewType(int position) {
        if (categories.get(position) != null) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Ids equal positions, so a tab's id changes when tabs before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    final class TabViewHolder extends RecyclerView.ViewHolder {
        final TextView categoryName;
        final RelativeLayout parentLayout;
        TabViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.txtCatName);
            parentLayout = itemView.findViewById(R.id.relativeParent);
        }
    }
}
