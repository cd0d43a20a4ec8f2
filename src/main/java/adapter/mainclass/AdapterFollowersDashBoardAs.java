/*
 * Lists a user's followers, with one row showing name, user name and profile image for each
 * non-null entry and a loading row for each null entry. getItemViewType returns 0 or 1,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills user rows only. A
 * tap on a user row is reported to the registered listener as its position with type 0; the
 * adapter does nothing else with the tap.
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

import galneno.otherpojo.DataFollowers;

import apputil.Utils;

import com.bumptech.glide.Glide;

import zaltevo.bible.ChristianCommunity.R;

import java.util.List;

public class AdapterFollowersDashBoardAs extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, int type);
    }



    private final Context context;
    private final List<DataFollowers.UserFollowers> followers;
    private String currentUserId = "";
    private OnItemClickListener itemClickListener;


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The activity's base context is kept rather than the activity, so the Glide loads here are
     * not tied to the activity's lifecycle. The followers list is held as given, so the caller
     * adds or removes entries and then notifies.
     */
    public AdapterFollowersDashBoardAs(Activity activity, List<DataFollowers.UserFollowers> followers, String currentUserId) {
        this.context = activity.getBaseContext();
        this.followers = followers;
        this.currentUserId = currentUserId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0) {
            return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_followers_user_for_gif, parent, false));

        } else if (viewType == 1) {
            return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_pagination_loader_take_profile_native, parent, false));

        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {
            DataFollowers.UserFollowers data = followers.get(position);
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            userViewHolder.nameText.setText(data.getFollower_name());
            userViewHolder.uniqueNameText.setText(data.getFollower_user_name());

            // One drawable id serves as placeholder, error and fallback image, so all three states
            // look the same within one bind.
            int randomProfile = Utils.getRandomUserProfle();
            // The null check runs before trim so that a missing image URL reaches Glide as null
            // and the fallback drawable is shown instead of a NullPointerException.
            Glide.with(context)
                    .load(data.getFollower_profile_img() == null ? null : data.getFollower_profile_img().trim())
                    .placeholder(randomProfile)
                    .error(randomProfile)
                    .fallback(randomProfile)
                    .into(userViewHolder.profileImage);
            // A new listener is set on every bind, replacing the one from the row this holder
            // showed before; the position is read at click time and can be
            // RecyclerView.NO_POSITION (-1) while the row is being removed, which is passed on
            // unchanged.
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
        return followers.size();
    }




    /**
     * Null entries stand for the pagination loader; type 1 maps to the loading layout in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (followers.get(position) != null) return 0;
        else return 1;
    }


    static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Caches the three views bound on each row.
     */
    final class UserViewHolder extends RecyclerView.ViewHolder {
        final ImageView profileImage;
        final TextView nameText;
        final TextView uniqueNameText;
        UserViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.imgUser);
            nameText = itemView.findViewById(R.id.txtUserName);
            uniqueNameText = itemView.findViewById(R.id.txtUniqueName);

        }
    }

}
