/*
 * Feeds a RecyclerView with hashtag entries, showing each non-null entry as a tag row and each
 * null entry as a pagination loader row. getItemViewType chooses the row type, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills tag rows with the tag
 * name, its module name and an icon loaded through Glide. Taps on a tag row reach one
 * OnItemClickListener with action 0. The list is held by reference, so the caller changes it and
 * notifies the adapter.
 */
package adapter.mainclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import galneno.pojolocals.DataTrendingTagList;

import apputil.Utils;

import com.bumptech.glide.Glide;

import zaltevo.bible.ChristianCommunity.R;

import java.util.ArrayList;
import java.util.List;

public class AdaterSarchTagHome extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Same list object the caller passed in; a null entry stands for the loader row.
     */
    private List<DataTrendingTagList.HashTagList> tagList = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    // Click listener interface
    public interface OnItemClickListener {
        /**
         * This adapter only ever sends action 0, a tap on the whole row.
         */
        void onItemClick(View view, int position, int action);
    }

    public AdaterSarchTagHome(Context context, List<DataTrendingTagList.HashTagList> tagList) {
        this.context = context;
        this.tagList = tagList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 0 comes from non-null entries and 1 from null ones.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_search_tag_list_for_access, parent, false);
            return new TagViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_comment_pagination_loader_take_profile_native, parent, false);
            return new PaginationLoaderViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loader rows carry no data and are left as inflated.
        if (holder instanceof TagViewHolder) {
            DataTrendingTagList.HashTagList tag = tagList.get(position);
            TagViewHolder tagHolder = (TagViewHolder) holder;

            tagHolder.catNameText.setText(tag.getKeyhash_name());
            tagHolder.masterCatNameText.setText(tag.getCat_module_name());

            // Load image with Glide
            int defaultIcon = Utils.getRandomUserProfle();
            // A null image URL shows the random default at once; the same default also covers
            // loading and failure, and a non-null URL is trimmed first.
            Glide.with(context)
                    .load(tag.getKeyhash_image() == null ? null : tag.getKeyhash_image().trim())
                    .placeholder(defaultIcon)
                    .error(defaultIcon)
                    .fallback(defaultIcon)
                    .into(tagHolder.iconImage);

            // Item click listener
            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // Position is looked up at tap time, so it stays right after rows shift.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition(), 0);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Includes any null loader entry, so a trailing loader counts as one row.
        return tagList.size();
    }

    @Override
    public long getItemId(int position) {
        // The index doubles as the id, so an entry's id changes when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a list of tagA, tagB, null gives types 0, 0, 1, so the third row is the
        // loader.
        return tagList.get(position) != null ? 0 : 1;
    }

    // -------------------------
    // ViewHolder classes
    // -------------------------

    final class TagViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconImage;
        final TextView catNameText, masterCatNameText;

        TagViewHolder(View view) {
            super(view);
            iconImage = view.findViewById(R.id.imgCatIcon);
            catNameText = view.findViewById(R.id.txtCatName);
            masterCatNameText = view.findViewById(R.id.txtMasterCatName);
        }
    }

    final class PaginationLoaderViewHolder extends RecyclerView.ViewHolder {
        PaginationLoaderViewHolder(View view) {
            super(view);
        }
    }
}
