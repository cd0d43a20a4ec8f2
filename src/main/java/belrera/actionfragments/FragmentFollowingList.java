/*
 * Lists the users that another user follows, with FragmentPagedListBase doing the paging through
 * requestPage and rowsOf here. Follow state lives on each row object in items: a button tap flips
 * it, updateRow relabels the visible row, and Utils.FollowUnfollowUser is told to send it with
 * this fragment as its listener. PostActionReciver then sets the state of every row of that user
 * from the action it is given. Rows scrolled into view get their label from the attach listener,
 * so the label always follows the row object.
 */
package belrera.actionfragments;

import adapter.mainclass.AdapterFollowingHome;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import galneno.otherpojo.DataFollowing;

import apputil.AppApis;
import apputil.Utils;

import custominterfaces.PostEventListner;

import zaltevo.bible.ChristianCommunity.R;

import java.util.List;

import retrofit2.Call;

/**
 * The users that other_user_id follows, paged; a row opens that user's profile, and its button
 * follows or unfollows the user for me, showing whether I follow them.
 */
public class FragmentFollowingList extends FragmentPagedListBase<DataFollowing, DataFollowing.UserFollowing>
        implements PostEventListner {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super must run first: recyclerView exists only after the base's onViewCreated, which
        // also starts the first load.
        super.onViewCreated(view, savedInstanceState);
        // The adapter leaves the button's text alone, so each row is labelled as it is shown.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View row) {
                // A row not yet bound gives NO_POSITION (-1), so rowAt returns null and
                // showFollowState leaves it alone.
                showFollowState(row, rowAt(recyclerView.getChildAdapterPosition(row)));
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View row) {
            }
        });
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        AdapterFollowingHome followingAdapter = new AdapterFollowingHome(getActivity(), items, userId);
        followingAdapter.setOnItemClickListener(new AdapterFollowingHome.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                DataFollowing.UserFollowing user = rowAt(position);
                if (user == null) {
                    return;
                }
                // Type 0 is the row, 1 its follow button.
                if (type == 0) {
                    openUserProfile(user.getFollowing_id());
                } else if (type == 1 && !sendGuestToLogin()) {
                    // The new state shows at once and goes back if the server refuses it.
                    int action = isFollowed(user) ? 0 : 1;
                    user.setIs_following(action);
                    updateRow(user);
                    // This fragment is passed as the listener, so the answer comes back through
                    // PostActionReciver.
                    Utils.FollowUnfollowUser(position, userId, user.getFollowing_id(), accessToken, action,
                            getActivity(), FragmentFollowingList.this);
                }
            }
        });
        return followingAdapter;
    }

    @Override
    public void PostActionReciver(int position, String action, boolean isUpdate, String otherUserId) {
        // Rows change only for a call with isUpdate false while the fragment is attached.
        if (isUpdate || !isAdded()) {
            return;
        }
        // Rows are matched by user id rather than position, so a list that changed since the tap
        // still finds the right row.
        for (DataFollowing.UserFollowing user : items) {
            if (user != null && otherUserId.equals(user.getFollowing_id())) {
                // "follow" sets 0, which labels the button "Follow"; any other action sets 1,
                // "Unfollow".
                user.setIs_following(action.equals("follow") ? 0 : 1);
                updateRow(user);
            }
        }
    }

    private static boolean isFollowed(DataFollowing.UserFollowing user) {
        return user.getIs_following() != null && user.getIs_following() == 1;
    }

    private void updateRow(DataFollowing.UserFollowing user) {
        // indexOf gives -1 for a row no longer in items; a row off screen has no holder and is
        // labelled when it attaches.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(items.indexOf(user));
        if (holder != null) {
            showFollowState(holder.itemView, user);
        }
    }

    /**
     * "Unfollow" when I follow the user, else "Follow"; no button on my own row.
     */
    private void showFollowState(View row, DataFollowing.UserFollowing user) {
        TextView button = row.findViewById(R.id.txtUnFollow);
        if (button == null || user == null) {
            return;
        }
        // userId is "x" for a guest, so a guest sees the button on every row.
        button.setVisibility(userId.equalsIgnoreCase(user.getFollowing_id()) ? View.GONE : View.VISIBLE);
        button.setText(isFollowed(user) ? "Unfollow" : "Follow");
    }

    @Override
    protected Call<DataFollowing> requestPage(AppApis api) {
        // The header is taken over my id, token, the listed user's id and page, e.g. "9", "abc",
        // "7", 0 gives "9abc70"; otherUserId is "" when not given.
        return api.GetAsyFollowing(Utils.findheader(userId + accessToken + otherUserId + page), userId, accessToken, otherUserId, page);
    }

    @Override
    protected int msgcodeOf(DataFollowing body) {
        return body.getMsgcode();
    }

    @Override
    protected String messageOf(DataFollowing body) {
        return body.getMessage();
    }

    @Override
    protected List<DataFollowing.UserFollowing> rowsOf(DataFollowing body) {
        // A null or empty list ends paging, or shows no data on page 0.
        return body.getUserFollowing();
    }
}
