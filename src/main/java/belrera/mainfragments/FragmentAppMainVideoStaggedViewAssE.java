package belrera.mainfragments;

import adapter.mainclass.AdapterAppMainDashBoardVideoVerticalTaken;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import belrera.actionfragments.FragmentPagedListBase;

import galneno.pojolocals.DadaDashboardFeedMix;

import apputil.AppApis;
import apputil.Utils;

import zaltevo.bible.ChristianCommunity.mainactivities.ActivityFullscreenFrgmentCotainer;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityUserAddedPost;
import zaltevo.bible.ChristianCommunity.mainactivities.MainActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A grid of one user's posts, paged from the dashboard feed: cat_id 36589201 is the posts of
 * other_user_id, 36589202 my posts and 638921 my favourites. A tap opens the post full screen with
 * the loaded list; the delete icon (my posts only) deletes it. The profile that the answer carries
 * fills the hosting screen's header.
 */
public class FragmentAppMainVideoStaggedViewAssE extends FragmentPagedListBase<DadaDashboardFeedMix, Object> {
    private int catId = 0;
    private String fcmToken = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            catId = args.getInt("cat_id", 0);
        }
        fcmToken = prefs.getString("extra_user_fcm_token", "");
    }

    @Override
    protected int spanCount() {
        return 3;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        AdapterAppMainDashBoardVideoVerticalTaken gridAdapter =
                new AdapterAppMainDashBoardVideoVerticalTaken(getActivity(), items, userId, 0);
        gridAdapter.setOnItemClickListener(new AdapterAppMainDashBoardVideoVerticalTaken.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type, String url) {
                Object row = rowAt(position);
                if (!(row instanceof DadaDashboardFeedMix.DashboardList)) {
                    return;
                }
                DadaDashboardFeedMix.DashboardList post = (DadaDashboardFeedMix.DashboardList) row;
                // Type 0 is a tap on the post, 5896 on its delete icon (shown on my posts only).
                if (type == 0) {
                    openFullScreen(position);
                } else if (type == 5896 && userId.equalsIgnoreCase(post.getUserId())) {
                    deletePost(row, post.getModuleDataId());
                }
            }
        });
        return gridAdapter;
    }

    @Override
    protected Call<DadaDashboardFeedMix> requestPage(AppApis api) {
        return api.getdashBoardTextFeedData(Utils.findheader(userId + accessToken + catId + otherUserId + page),
                userId, accessToken, 0, 0, fcmToken, catId, otherUserId, page, "", 0);
    }

    @Override
    protected int msgcodeOf(DadaDashboardFeedMix body) {
        return body.getMsgcode();
    }

    @Override
    protected String messageOf(DadaDashboardFeedMix body) {
        return body.getMessage();
    }

    @Override
    protected List<Object> rowsOf(DadaDashboardFeedMix body) {
        return body.getDashboardList() == null ? null : new ArrayList<Object>(body.getDashboardList());
    }

    /**
     * The first page's profile goes to the host's header: the other user's profile screen, or my
     * profile tab through MainActivity.
     */
    @Override
    protected void onAnswer(DadaDashboardFeedMix body) {
        DadaDashboardFeedMix.ProfileData profile = body.getProfileData();
        if (page != 0 || profile == null) {
            return;
        }
        if (getActivity() instanceof ActivityUserAddedPost) {
            ((ActivityUserAddedPost) getActivity()).PassDataToMain(profile.getProfileImg(), text(profile.getName()),
                    text(profile.getUniqueUserName()), profile.getFollowerCount(), profile.getFollowingCount(),
                    profile.getIsFollowing() == null ? 0 : profile.getIsFollowing(), profile.getPostCount(),
                    text(profile.getShortInfo()), profile.getLikeCount());
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).PassDataToDasBoard(profile.getProfileImg(), profile.getName(),
                    profile.getShortInfo(), profile.getFollowerCount(), profile.getFollowingCount(),
                    profile.getLikeCount(), profile.getPostCount(), "", profile.getPostCount(), profile.getPostCount());
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * Opens the full-screen feed at the tapped post, with the posts loaded so far and where the
     * paging stands.
     */
    private void openFullScreen(int position) {
        ArrayList<DadaDashboardFeedMix.DashboardList> posts = new ArrayList<>();
        int pos = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof DadaDashboardFeedMix.DashboardList) {
                if (i == position) {
                    pos = posts.size();
                }
                posts.add((DadaDashboardFeedMix.DashboardList) items.get(i));
            }
        }
        Intent intent = new Intent(getActivity(), ActivityFullscreenFrgmentCotainer.class);
        intent.putExtra("arr_data_list", posts);
        intent.putExtra("arr_paginate", new ArrayList<Long>());
        intent.putExtra("random", (long) 0);
        intent.putExtra("pagecode", page);
        intent.putExtra("pos", pos);
        intent.putExtra("cat_id", catId);
        startActivity(intent);
    }
}
