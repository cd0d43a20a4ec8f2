/*
 * Feeds a RecyclerView with suggested users. Each non-null list entry becomes a profile row and
 * each null entry becomes a pagination loader row. getItemViewType picks the type from whether the
 * entry is null, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * profile rows from the entry's name, post count, image and is_selected flag. Row taps and Follow
 * taps go to a single OnItemClickListener with an action code, and the follow work itself is left
 * to the caller. The list is held by reference, so the caller adds or removes entries, including
 * the loader null, and notifies the adapter itself.
 */
package adapter.mainclass;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import galneno.pojolocals.DataUnFollowerList;

import apputil.Utils;

import com.bumptech.glide.Glide;

import zaltevo.bible.ChristianCommunity.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterUnFollowerUserDashBoardEr extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Same list object the caller passed in; a null entry marks the loader row.
     */
    private List<DataUnFollowerList.UserSuggestionList> userList = new ArrayList<>();
    private final SharedPreferences prefs;
    private String userId = "";
    private OnItemClickListener itemClickListener;

    /**
     * action is 0 for a tap on the whole row and 1 for a tap on Follow; position is the adapter
     * position at tap time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int action);
    }

    public AdapterUnFollowerUserDashBoardEr(Context context, List<DataUnFollowerList.UserSuggestionList> userList) {
        this.context = context;
        this.userList = userList;
        this.prefs = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        // Falls back to "x" when no user id is stored; the follow handler treats "x" as signed out
        // and then skips the progress spinner.
        userId = prefs.getString("extra_user_id", "x");
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 0 comes from a non-null entry and 1 from a null one, as set by getItemViewType.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_unfollower_user_list_profile_data, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_comment_pagination_loader_take_profile_native, parent, false);
            return new PaginationLoaderViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loader rows carry no data, so they are left as inflated.
        if (holder instanceof UserViewHolder) {
            DataUnFollowerList.UserSuggestionList user = userList.get(position);
            UserViewHolder userHolder = (UserViewHolder) holder;

            // An empty name shows a fixed label instead of a blank.
            if (!user.getName().equalsIgnoreCase("")) {
                userHolder.nameText.setText(user.getName());
            } else {
                userHolder.nameText.setText("LikeVideos");
            }
            // For example, a count of 12 renders as "12 Posts".
            userHolder.postCountText.setText(user.getPost_counts() + " Posts");

            // One default picked per bind serves as placeholder, error and fallback image; a null
            // URL goes straight to the fallback, and a non-null URL is trimmed first.
            int defaultProfile = Utils.getRandomUserProfle();
            Glide.with(context)
                    .load(user.getProfile_img() == null ? null : user.getProfile_img().trim())
                    .placeholder(defaultProfile)
                    .error(defaultProfile)
                    .fallback(defaultProfile)
                    .into(userHolder.profileImage);

            // is_selected 0 shows Follow, 1 shows Following, and any other value hides both; the
            // spinner is hidden in every case, which also clears a spinner left on a recycled
            // view.
            if (user.getIs_selected() == 0) {
                userHolder.followText.setVisibility(View.VISIBLE);
                userHolder.followingText.setVisibility(View.GONE);
                userHolder.progressBar.setVisibility(View.GONE);
            } else if (user.getIs_selected() == 1) {
                userHolder.followingText.setVisibility(View.VISIBLE);
                userHolder.followText.setVisibility(View.GONE);
                userHolder.progressBar.setVisibility(View.GONE);
            } else {
                userHolder.followText.setVisibility(View.GONE);
                userHolder.followingText.setVisibility(View.GONE);
                userHolder.progressBar.setVisibility(View.GONE);
            }

            // Item click listener
            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // getAdapterPosition is read at click time, so the position stays current if
                    // rows moved after binding.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition(), 0);
                }
            });

            // Follow button click
            userHolder.followText.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // Checks the entry captured at bind time; if it is no longer 0 the tap does
                    // nothing.
                    if (user.getIs_selected() == 0) {
                        // With a stored user id, Follow is swapped for the spinner until the
                        // caller updates the entry and rebinds; with "x" the views stay as they
                        // are, but the caller still gets action 1.
                        if (!userId.equalsIgnoreCase("x")) {
                            userHolder.followText.setVisibility(View.GONE);
                            userHolder.progressBar.setVisibility(View.VISIBLE);
                        }
                        itemClickListener.onItemClick(v, holder.getAdapterPosition(), 1);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts null loader entries too, so a trailing loader adds one row.
        return userList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so an entry's id changes when rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return userList.get(position) != null ? 0 : 1;
    }

    // --------------------------- ViewHolders ---------------------------

    final class UserViewHolder extends RecyclerView.ViewHolder {
        final ImageView profileImage;
        final TextView nameText, postCountText, followText, followingText;
        final ProgressBar progressBar;

        UserViewHolder(View view) {
            super(view);
            profileImage = view.findViewById(R.id.imgUser);
            nameText = view.findViewById(R.id.txtUserName);
            postCountText = view.findViewById(R.id.txtPostCount);
            followText = view.findViewById(R.id.txtFollow);
            followingText = view.findViewById(R.id.txtFollowing);
            progressBar = view.findViewById(R.id.progressBarLoading);

            // Labels are set once per holder because they do not change between bindings.
            followText.setText("Follow");
            followingText.setText("Following");
        }
    }

    final class PaginationLoaderViewHolder extends RecyclerView.ViewHolder {
        PaginationLoaderViewHolder(View view) {
            super(view);
        }
    }
}
