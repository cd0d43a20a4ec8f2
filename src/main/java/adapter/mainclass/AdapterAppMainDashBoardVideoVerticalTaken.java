/*
 * Shows a grid of dashboard feed posts, with one image tile and like count for each non-null entry
 * and a progress row for each null entry. getItemViewType picks 1 or 999 from the entry,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only the video
 * tiles. Taps are not handled here: each is forwarded to the listener set through
 * setOnItemClickListener as a position plus a type code, 0 for the row and 5896 for the delete
 * icon. The list is the caller's own object, so it must change together with the matching notify
 * calls.
 */
package adapter.mainclass;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import galneno.pojolocals.DadaDashboardFeedMix;

import apputil.Utils;

import com.bumptech.glide.Glide;

import zaltevo.bible.ChristianCommunity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdapterAppMainDashBoardVideoVerticalTaken extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final SparseArray<Double> cachedValues = new SparseArray<>();
    private final Context context;
    private List<Object> items = new ArrayList<>();
    private String userId = "";
    private final Random random;
    private OnItemClickListener itemClickListener;
    private int layoutType = 0;


    public interface OnItemClickListener {
        void onItemClick(int position, int type, String url);
    }

    /**
     * Keeps the given list itself rather than a copy, so entries the caller appends or removes,
     * such as a null loading marker, appear here once the adapter is notified.
     */
    public AdapterAppMainDashBoardVideoVerticalTaken(Context context, List<Object> items, String userId, int layoutType) {
        this.context = context;
        this.items = items;
        this.userId = userId;
        this.layoutType = layoutType;
        random = new Random();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_video_snap_list_make_user_created_ui, parent, false));


            case 999:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_dashboard_feed_progress_edfdloader_vid_com_for_image, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // Only non-null entries reach this cast, since null entries are typed 999 and get a
            // ProgressViewHolder, which fails the instanceof check above; any non-null entry must
            // be a DashboardList or the cast throws.
            DadaDashboardFeedMix.DashboardList dataItem = (DadaDashboardFeedMix.DashboardList) items.get(position);


            // The delete icon shows only on posts whose owner id matches the viewer's, ignoring
            // case; a null owner id from the item compares as not equal, so the icon is hidden.
            // Both branches set visibility because a recycled holder keeps the state of the row it
            // showed before.
            if (userId.equalsIgnoreCase(dataItem.getUserId())) {
                videoViewHolder.deleteIcon.setVisibility(View.VISIBLE);

            } else {
                videoViewHolder.deleteIcon.setVisibility(View.GONE);
            }

            Glide.with(context)
                    .load(dataItem.getImage().trim())
                    .placeholder(R.drawable.default_gray_image_large)
                    .error(R.drawable.default_gray_image_large)
                    .fallback(R.drawable.default_gray_image_large)

                    .into(videoViewHolder.mainImage);

            // The like count is turned into text and parsed as a long, so an integer value such as
            // 1200 becomes 1200L before formatting, while a value whose text is not a plain
            // integer, such as null, throws NumberFormatException during binding.
            videoViewHolder.likeCountText.setText(Utils.format(Long.parseLong(dataItem.getLikeCount() + "")));

            videoViewHolder.parentLayout.setOnClickListener(view -> {
                if (itemClickListener != null) {
                    // Type 0 tells the listener that the whole row was tapped. The position is read
                    // at click time, so it follows rows removed before this one.
                    itemClickListener.onItemClick(videoViewHolder.getAdapterPosition(), 0, "");
                    //onItemClick->This Method is For Click on The Row->Here we are using For OnClick on whole Video View
                }
            });

            // 5896 is the type code the listener receives for the delete icon, kept apart from the
            // row's 0, and the position is again read only when the icon is tapped.
            videoViewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(videoViewHolder.getAdapterPosition(), 5896, "");
                    }
                }
            });


        }


    }

    /**
     * A null entry marks the loading footer (999) and every other entry is drawn as a video tile
     * (1); these two values must match the cases in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) == null) {
            return 999;
        }
        return 1;
    }


    /**
     * Looks up the tile's views once per inflated layout, so binding a recycled row does not
     * search the view tree again.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteIcon, mainImage;
        TextView likeCountText;
        RelativeLayout parentLayout;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            deleteIcon = itemView.findViewById(R.id.imgDelete);
            mainImage = itemView.findViewById(R.id.imgMainImage);
            likeCountText = itemView.findViewById(R.id.txtViewd);
            parentLayout = itemView.findViewById(R.id.realtiveMainParent);
        }
    }


    /**
     * Holds the progress row, which needs no binding.
     */
    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Ids are simply positions, so an item's id shifts when rows before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clearURlPrivewArray() {

    }
}
