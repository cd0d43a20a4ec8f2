/*
 * Lists the accounts a user follows, with a row of name, user name, profile image and unfollow
 * text for each non-null entry and a pagination loader for each null entry. getItemViewType
 * returns 0 or 1, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the
 * following rows. Taps reach the listener as a position plus type: 0 when the row is tapped and 1
 * when the unfollow text is tapped. The adapter never changes the list on unfollow, so the caller
 * must remove the entry and notify.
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

import galneno.otherpojo.DataFollowing;

import apputil.Utils;

import com.bumptech.glide.Glide;

import zaltevo.bible.ChristianCommunity.R;

import java.util.List;

public class AdapterFollowingHome extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, int type);
    }



    private final Context context;
    private final List<DataFollowing.UserFollowing> followings;
    private String currentUserId = "";
    private OnItemClickListener itemClickListener;


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The activity's base context is kept rather than the activity, so the Glide loads here are
     * not tied to the activity's lifecycle; the list is held as given, not copied.
     */
    public AdapterFollowingHome(Activity activity, List<DataFollowing.UserFollowing> followings,String currentUserId) {
        this.context = activity.getBaseContext();
        this.followings = followings;
        this.currentUserId=currentUserId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0) {
            return new FollowingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_following_profile_for_video, parent, false));

        } else if (viewType == 1) {
            return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_pagination_loader_take_profile_native, parent, false));

        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FollowingViewHolder) {
            DataFollowing.UserFollowing data = followings.get(position);
            FollowingViewHolder userViewHolder = (FollowingViewHolder) holder;
            userViewHolder.nameText.setText(data.getFollowing_name());
            userViewHolder.uniqueNameText.setText(data.getFollowing_user_name());

            // One drawable id serves as placeholder, error and fallback, so loading, failed and
            // missing images all look alike in a given bind.
            int randomProfile = Utils.getRandomUserProfle();
            // The null check runs before trim so that a missing URL reaches Glide as null and
            // shows the fallback drawable instead of throwing.
            Glide.with(context)
                    .load(data.getFollowing_profile_img() == null ? null : data.getFollowing_profile_img().trim())
                    .placeholder(randomProfile)
                    .error(randomProfile)
                    .fallback(randomProfile)
                    .into(userViewHolder.profileImage);

            // Row taps send type 0, with the position read at click time; it can be
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getAdapterPosition(), 0);
                    }
                }
            });

            // The unfollow text consumes its own clicks, so tapping it sends only type 1 and not
            // the row's type 0 as well.
            userViewHolder.unfollowText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getAdapterPosition(), 1);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return followings.size();
    }




    /**
     * Null entries mark the pagination loader (type 1); every other entry gets a following row
     * (type 0).
     */
    @Override
    public int getItemViewType(int position) {
        if (followings.get(position) != null) return 0;
        else return 1;
    }


    static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Caches the four views that binding fills or wires to clicks.
     */
    final class FollowingViewHolder extends RecyclerView.ViewHolder {
        final ImageView profileImage;
        final TextView nameText;
        final TextView uniqueNameText;
        final TextView unfollowText;
        FollowingViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.imgUser);
            nameText = itemView.findViewById(R.id.txtUserName);
            uniqueNameText = itemView.findViewById(R.id.txtUniqueName);
            unfollowText = itemView.findViewById(R.id.txtUnFollow);
        }
    }

}
