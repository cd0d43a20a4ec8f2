/*
 * Binds a list of feed posts to full-screen RecyclerView rows. It turns each post's nullable
 * fields into text, counts, icon states and visibility, and turns taps into listener calls that
 * carry a click code. getItemViewType maps null entries to loader rows, which onCreateViewHolder
 * builds and onBindViewHolder leaves empty. playingPosition, set through setPlayingPosition,
 * decides at bind time whether a row's picture is hidden. Every tap goes through report, which
 * reads the holder's position when the tap happens.
 */
package adapter.mainclass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import galneno.pojolocals.DadaDashboardFeedMix;

import apputil.Utils;

import com.bumptech.glide.Glide;

import zaltevo.bible.ChristianCommunity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the full-screen post feed, one post per screen: the video (played by the fragment in the
 * row's player view, over the post's picture until it is ready), text, hashtags, author and counts,
 * and the action icons. A null entry is the loading row at the end of the list.
 */
public class AdapterAppMainFeedFullPostEr extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The click codes the listener gets as type. For a hashtag, subPos is the index of the tag in
     * the post's keyhash list; it is 0 for every other code.
     */
    public static final int CLICK_USER = 7101, CLICK_FOLLOW = 7102, CLICK_LIKE = 7103, CLICK_LIKE_COUNT = 7104,
            CLICK_COMMENT = 7105, CLICK_FAVOURITE = 7106, CLICK_SHARE = 7107, CLICK_REPORT = 7108,
            CLICK_DELETE = 7109, CLICK_HASHTAG = 7110;

    /**
     * Used for the Glide loads and for inflating the hashtag labels.
     */
    private final Context context;
    /**
     * The list passed to the constructor is kept as is and shared with the caller, so any change
     * to it needs a matching notify call on this adapter.
     */
    private List<DadaDashboardFeedMix.DashboardList> posts = new ArrayList<>();
    /**
     * Compared case-insensitively with each post's user id to find own posts; it must not be null,
     * since equalsIgnoreCase is called on it.
     */
    private String userId = "";
    /**
     * May stay null; report then drops every tap.
     */
    private OnItemClickListener listener;
    /**
     * The row whose video is showing; its picture is hidden. -1 while nothing plays.
     */
    private int playingPosition = -1;

    /**
     * Gets the tapped view, the adapter position at tap time, subPos and one of the CLICK_ codes.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int subPos, int type);
    }

    public AdapterAppMainFeedFullPostEr(Context context, List<DadaDashboardFeedMix.DashboardList> posts, String userId) {
        this.context = context;
        this.posts = posts;
        this.userId = userId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the value and triggers no rebind; the old and new rows change only when they are
     * bound again.
     */
    public void setPlayingPosition(int position) {
        this.playingPosition = position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types come from getItemViewType: 1 is a post and 999 the loading row.
        if (viewType == 999) {
            return new LoaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_comment_pagination_loader_take_profile_native, parent, false));
        }
        return new PostViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_home_feed_full_post, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loader rows show a fixed layout and have nothing to bind.
        if (!(holder instanceof PostViewHolder)) {
            return;
        }
        final PostViewHolder vh = (PostViewHolder) holder;
        // Not null here, because null entries get a LoaderViewHolder and return above.
        final DadaDashboardFeedMix.DashboardList post = posts.get(position);

        // Set both ways on every bind, because a recycled holder keeps the visibility it had for
        // its previous post.
        vh.thumbImage.setVisibility(position == playingPosition ? View.GONE : View.VISIBLE);
        // A null image URL becomes "" first, so trim cannot throw.
        Glide.with(context).load(text(post.getImage()).trim())
                .placeholder(R.drawable.default_gray_image_large)
                .error(R.drawable.default_gray_image_large)
                .fallback(R.drawable.default_gray_image_large)
                .into(vh.thumbImage);
        // A placeholder is drawn again at every bind, so an author without a picture may show a
        // different avatar after a rebind.
        int userIcon = Utils.getRandomUserProfle();
        Glide.with(context).load(post.getUserProfileImg())
                .placeholder(userIcon)
                .error(userIcon)
                .fallback(userIcon)
                .into(vh.userImage);

        // The name falls back to the unique name, then to a fixed label.
        String name = text(post.getUserName());
        if (name.isEmpty()) {
            name = text(post.getUniqueUserName());
        }
        // Example: userName null and uniqueUserName "ann" shows "@ann"; when both are null or
        // empty, the label shows without "@".
        vh.userNameText.setText(name.isEmpty() ? "LikeVideos" : "@" + name);
        vh.postText.setText(text(post.getText()));
        vh.postText.setVisibility(text(post.getText()).isEmpty() ? View.GONE : View.VISIBLE);
        // count turns null into 0; a visitCount of 1200 shows "1.2K views".
        vh.viewCountText.setText(Utils.format(count(post.getVisitCount())) + " views");

        vh.likeCountText.setText(Utils.format(count(post.getLikeCount())));
        vh.commentCountText.setText(Utils.format(count(post.getCommentCount())));
        vh.shareCountText.setText(Utils.format(count(post.getShare_count())));
        // flag is true only for exactly 1, so null or any other value shows the white icon.
        vh.likeImage.setColorFilter(flag(post.getIsYouLiked()) ? Color.parseColor("#E53935") : Color.WHITE, PorterDuff.Mode.SRC_IN);
        vh.favouriteImage.setImageResource(flag(post.getIs_favuorite())
                ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);

        // Own posts can be deleted, other posts reported; the author of another post can be
        // followed while not followed yet.
        boolean own = userId.equalsIgnoreCase(post.getUserId());
        // Exactly one of delete and report is visible for any post.
        vh.deleteImage.setVisibility(own ? View.VISIBLE : View.GONE);
        vh.reportImage.setVisibility(own ? View.GONE : View.VISIBLE);
        vh.followText.setVisibility(!own && !flag(post.getIs_following()) ? View.VISIBLE : View.GONE);

        // One "#name" label per hashtag, each reporting its own index.
        vh.hashTagsLayout.removeAllViews();
        List<DadaDashboardFeedMix.KeyhashList> tags = post.getKeyhash();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                // Inflated against the parent with attachToRoot false, so it gets the parent's
                // layout params and is attached only by addView. The layout's root must be a
                // TextView for the cast to work.
                TextView tagText = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.row_home_feed_hash_tag, vh.hashTagsLayout, false);
                tagText.setText("#" + text(tags.get(i).getKeyhashName()));
                // A per-iteration copy for the lambda; the third tag reports subPos 2.
                final int tagIndex = i;
                tagText.setOnClickListener(v -> report(v, holder, tagIndex, CLICK_HASHTAG));
                vh.hashTagsLayout.addView(tagText);
            }
        }

        // All listeners are set again on every bind. They capture the holder, not the position, so
        // a row that moved after binding still reports where it is now.
        vh.userImage.setOnClickListener(v -> report(v, holder, 0, CLICK_USER));
        vh.userNameText.setOnClickListener(v -> report(v, holder, 0, CLICK_USER));
        vh.followText.setOnClickListener(v -> report(v, holder, 0, CLICK_FOLLOW));
        vh.likeImage.setOnClickListener(v -> report(v, holder, 0, CLICK_LIKE));
        vh.likeCountText.setOnClickListener(v -> report(v, holder, 0, CLICK_LIKE_COUNT));
        vh.commentImage.setOnClickListener(v -> report(v, holder, 0, CLICK_COMMENT));
        vh.commentCountText.setOnClickListener(v -> report(v, holder, 0, CLICK_COMMENT));
        vh.favouriteImage.setOnClickListener(v -> report(v, holder, 0, CLICK_FAVOURITE));
        vh.shareImage.setOnClickListener(v -> report(v, holder, 0, CLICK_SHARE));
        vh.reportImage.setOnClickListener(v -> report(v, holder, 0, CLICK_REPORT));
        vh.deleteImage.setOnClickListener(v -> report(v, holder, 0, CLICK_DELETE));
    }

    /**
     * The position is read at click time; a row that is going away (-1) reports nothing.
     */
    private void report(View v, RecyclerView.ViewHolder holder, int subPos, int type) {
        // getAdapterPosition is read again for the call itself, after the check.
        if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            listener.onItemClick(v, holder.getAdapterPosition(), subPos, type);
        }
    }

    private static String text(String value) {
        // Null becomes "", so callers can call isEmpty and trim freely.
        return value == null ? "" : value;
    }

    private static long count(Integer value) {
        // Null counts as 0; the value widens to long for Utils.format.
        return value == null ? 0 : value;
    }

    private static boolean flag(Integer value) {
        // The null check comes first, because comparing a null Integer with 1 would throw on
        // unboxing.
        return value != null && value == 1;
    }

    @Override
    public int getItemCount() {
        // Loader rows count as items.
        return posts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // These codes must match the ones onCreateViewHolder tests; any code other than 999 builds
        // a post row.
        return posts.get(position) == null ? 999 : 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a slot rather than a post: an insert above a row
        // shifts the ids of every row below it.
        return position;
    }

    /**
     * Views are looked up once per holder and reused on every bind; an id missing from the row
     * layout would leave its field null.
     */
    final class PostViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbImage, userImage, likeImage, commentImage, favouriteImage, shareImage,
                reportImage, deleteImage;
        final TextView userNameText, postText, viewCountText, followText, likeCountText,
                commentCountText, shareCountText;
        final LinearLayout hashTagsLayout;

        PostViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.imgFeedThumb);
            userImage = itemView.findViewById(R.id.imgFeedUserIcon);
            likeImage = itemView.findViewById(R.id.imgFeedLike);
            commentImage = itemView.findViewById(R.id.imgFeedComment);
            favouriteImage = itemView.findViewById(R.id.imgFeedFavourite);
            shareImage = itemView.findViewById(R.id.imgFeedShare);
            reportImage = itemView.findViewById(R.id.imgFeedReport);
            deleteImage = itemView.findViewById(R.id.imgFeedDelete);
            userNameText = itemView.findViewById(R.id.txtFeedUserName);
            postText = itemView.findViewById(R.id.txtFeedText);
            viewCountText = itemView.findViewById(R.id.txtFeedViewCount);
            followText = itemView.findViewById(R.id.txtFeedFollow);
            likeCountText = itemView.findViewById(R.id.txtFeedLikeCount);
            commentCountText = itemView.findViewById(R.id.txtFeedCommentCount);
            shareCountText = itemView.findViewById(R.id.txtFeedShareCount);
            hashTagsLayout = itemView.findViewById(R.id.linearFeedHashTags);
        }
    }

    /**
     * Wraps the loader layout; onBindViewHolder returns before touching it.
     */
    static class LoaderViewHolder extends RecyclerView.ViewHolder {
        LoaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
