/*
 * Shows trending hashtags, where each row has the tag's name and a horizontal list of its posts
 * driven by an AdapterMainPregnancyHori; a null entry becomes a loader row instead. Taps on a
 * post, on the row or on its end image all reach one listener call, which carries the tag
 * position, the post position (0 when the tap was not on a post) and a type code. The inner list's
 * layout manager is set once per holder, while a new post adapter is attached on each bind.
 */
package adapter.mainclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import galneno.pojolocals.DataTrendingTagList;

import zaltevo.bible.ChristianCommunity.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterTrendingHashTagEd extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<DataTrendingTagList.HashTagList> hashTags = new ArrayList<>();
    private OnItemClickListener listener;

    public AdapterTrendingHashTagEd(Context context, List<DataTrendingTagList.HashTagList> data) {
        this.context = context;
        this.hashTags = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 is a tag row and 1 is a loader; these codes must match getItemViewType.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_search_trending_tag_super, parent, false);
            return new HashTagViewHolder(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_comment_pagination_loader_take_profile_native, parent, false);
            return new LoaderViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HashTagViewHolder) {
            final HashTagViewHolder vh = (HashTagViewHolder) holder;
            final DataTrendingTagList.HashTagList hashTag = hashTags.get(holder.getAdapterPosition());

            vh.catNameText.setText(hashTag.getKeyhash_name());

            // The post adapter is rebuilt on each bind from the tag's own post list, so a recycled
            // row never shows another tag's posts.
            AdapterMainPregnancyHori postsAdapter = new AdapterMainPregnancyHori(context, hashTag.getPostList());
            vh.postList.setAdapter(postsAdapter);
            postsAdapter.notifyDataSetChanged();
            postsAdapter.setOnItemClickListener((v, pos, type) -> {
                // Post taps with NO_POSITION, from a post no longer in its list, are dropped, as
                // are all taps while no listener is set.
                if (pos != RecyclerView.NO_POSITION && listener != null) {
                    // The outer position is read when the tap happens, so both indexes are
                    // current; for example, the third post of the second tag reports pos 1 and
                    // postPos 2.
                    listener.onItemClick(v, holder.getAdapterPosition(), pos, 5689);
                }
            });

            // The row and the end image report the same call, with postPos 0 and type 6000, so the
            // listener treats them the same.
            vh.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition(), 0, 6000);
                }
            });

            vh.endImage.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition(), 0, 6000);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return hashTags.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The codes here are the reverse of the notification adapter: a non-null entry is 0 and a
        // null entry is the loader, 1.
        return hashTags.get(position) != null ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemClickListener {
        /**
         * type holds the tap source: 5689 for a post, 6000 for the tag row or end image.
         */
        void onItemClick(View view, int pos, int postPos, int type);
    }

    final class HashTagViewHolder extends RecyclerView.ViewHolder {
        final ImageView endImage;
        final TextView catNameText;
        final RelativeLayout mainLayout;
        RecyclerView postList;

        HashTagViewHolder(View itemView) {
            super(itemView);
            endImage = itemView.findViewById(R.id.imgEnd);
            catNameText = itemView.findViewById(R.id.txtCatName);
            mainLayout = itemView.findViewById(R.id.raltiveMain);
            postList = itemView.findViewById(R.id.recycleviewForHashTag);
            // A span count of 1 with horizontal orientation lays the posts out as one row that
            // scrolls sideways.
            SafeGridLayoutManager mLayoutManager = new SafeGridLayoutManager(context);
            // Fixed size tells the RecyclerView that changes in its adapter do not change its own
            // size, so it can skip re-measuring when posts change.
            postList.setHasFixedSize(true);
            postList.setLayoutManager(mLayoutManager);
            // Nested scrolling is turned off through ViewCompat and again directly on the view, so
            // the inner list does not take part in nested scrolling with the outer one.
            ViewCompat.setNestedScrollingEnabled(postList, false);
            postList.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Catching IndexOutOfBoundsException from a layout pass logs the stack trace and skips that
     * pass instead of crashing, which can happen when the post data no longer matches what the
     * RecyclerView last saw.
     */
    final class SafeGridLayoutManager extends GridLayoutManager {
        SafeGridLayoutManager(Context context) {
            super(context, 1, GridLayoutManager.HORIZONTAL, false);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    final class LoaderViewHolder extends RecyclerView.ViewHolder {
        LoaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
