/*
 * Supplies the shared paged-list base with another user's followers. requestPage builds each
 * page's call from the inherited userId, accessToken, otherUserId and page. The three accessors
 * pull msgcode, message and rows out of each answer. createAdapter binds those rows so that a tap
 * of type 0 opens that follower's profile.
 */
package belrera.actionfragments;

import adapter.mainclass.AdapterFollowersDashBoardAs;

import androidx.recyclerview.widget.RecyclerView;

import galneno.otherpojo.DataFollowers;

import apputil.AppApis;
import apputil.Utils;

import java.util.List;

import retrofit2.Call;

/**
 * The followers of other_user_id, paged; a row opens that follower's profile.
 */
public class FragmentUserFollowers extends FragmentPagedListBase<DataFollowers, DataFollowers.UserFollowers> {

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        AdapterFollowersDashBoardAs followersAdapter = new AdapterFollowersDashBoardAs(getActivity(), items, userId);
        followersAdapter.setOnItemClickListener(new AdapterFollowersDashBoardAs.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                DataFollowers.UserFollowers follower = rowAt(position);
                // A null row or any click type other than 0 does nothing.
                if (follower != null && type == 0) {
                    openUserProfile(follower.getFollower_id());
                }
            }
        });
        return followersAdapter;
    }

    @Override
    protected Call<DataFollowers> requestPage(AppApis api) {
        // The header is built from the same values the call sends, joined in this order.
        return api.GetAsyFollower(Utils.findheader(userId + accessToken + otherUserId + page), userId, accessToken, otherUserId, page);
    }

    @Override
    protected int msgcodeOf(DataFollowers body) {
        return body.getMsgcode();
    }

    @Override
    protected String messageOf(DataFollowers body) {
        return body.getMessage();
    }

    @Override
    protected List<DataFollowers.UserFollowers> rowsOf(DataFollowers body) {
        return body.getUserFollowers();
    }
}
