/*
 * Hosts the home tab's feed child fragment and a discover panel, and switches between them through
 * showSubPage. showSubPage stores the choice in the static AppconstantFtg.HOME_SUB_PAGE_POS and
 * stops or resumes the feed's video to match. Discover fills one of two list pairs: trending tags
 * plus suggested users when the keyword is empty, matching tags plus users otherwise. It does this
 * with two requests sent together, each answered through a DiscoverCallback that carries a load
 * number so that answers from older loads are ignored. When both answers are in, the loader hides,
 * and an empty pair shows the error panel. Follow taps in the search results go through
 * Utils.FollowUnfollowUser, whose result comes back through PostActionReciver.
 */
package belrera.mainfragments;

import adapter.mainclass.AdapterTrendingHashTagEd;
import adapter.mainclass.AdapterTrendingUsers;
import adapter.mainclass.AdapterUnFollowerUserDashBoardEr;
import adapter.mainclass.AdaterSarchTagHome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import galneno.pojolocals.DadaDashboardFeedMix;
import galneno.pojolocals.DataTrendingTagList;
import galneno.pojolocals.DataUnFollowerList;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.AppconstantFtg;
import apputil.Utils;

import belrera.actionfragments.FragmentPagedListBase;

import custominterfaces.PostEventListner;

import zaltevo.bible.ChristianCommunity.R;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityDataByCategoryVideo;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityFullscreenFrgmentCotainer;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityNotificationData;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityUserAddedPost;
import zaltevo.bible.ChristianCommunity.mainactivities.NewLoginSignUpStatusData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home tab (MainActivity page 0): two sub-pages under a top bar, the post feed (sub-page 0,
 * FragmentAppMainDashBoardAsd) and discover (sub-page 1): suggested people and trending hashtags
 * with their posts, or for a typed keyword the matching hashtags and people to follow.
 * AppconstantFtg.HOME_SUB_PAGE_POS is the current sub-page. The bell opens the notifications.
 */
public class FragmentTab1Home extends Fragment implements View.OnClickListener, PostEventListner {

    private TextView feedTab, discoverTab, headerText, retryText;
    private EditText searchEdit;
    private ImageView searchClearImage, errorImage;
    private View discoverLayout, trendingLayout, searchResultLayout, loaderView, errorView;
    /**
     * The child feed is either restored by the child fragment manager or created in onViewCreated,
     * and stays null before that, which is why every video method checks it.
     */
    private FragmentAppMainDashBoardAsd feedFragment;
    private SharedPreferences prefs;
    /**
     * Both values are read once in onCreate and go into every discover request and its header
     * hash, so a later change in the preferences is not seen until the fragment is created again.
     */
    private String userId = "", accessToken = "";

    /**
     * The four adapters are handed these list objects; loadDiscover clears and refills only the
     * pair for the current keyword, so the other pair keeps its rows while hidden.
     */
    private final ArrayList<DataTrendingTagList.HashTagList> trendingTags = new ArrayList<>();
    private final ArrayList<DataTrendingTagList.HashTagList> searchTags = new ArrayList<>();
    private final ArrayList<DataUnFollowerList.UserSuggestionList> suggestedUsers = new ArrayList<>();
    private final ArrayList<DataUnFollowerList.UserSuggestionList> searchUsers = new ArrayList<>();
    private AdapterTrendingHashTagEd trendingAdapter;
    private AdapterTrendingUsers suggestedUsersAdapter;
    private AdaterSarchTagHome searchTagsAdapter;
    private AdapterUnFollowerUserDashBoardEr searchUsersAdapter;

    /**
     * The keyword of the discover lists: "" for the trending lists, else the search.
     */
    private String keyword = "";
    /**
     * Set the first time sub-page 1 shows, so going back to discover keeps the loaded lists; a
     * search or a tap on the error panel loads again whatever this flag says.
     */
    private boolean discoverLoaded = false;
    /**
     * Each discover load asks for hashtags and people; answers of an older load are dropped.
     */
    private int discoverLoad = 0, discoverPending = 0;
    /**
     * Set by any answer of the current load that fails, and read when the second answer arrives to
     * choose the failure panel (2) over the no-data panel (3).
     */
    private boolean discoverFailed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getActivity().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        // A newly created tab starts on the feed; because onViewCreated applies this static value,
        // a view rebuilt without a new onCreate returns to whichever sub-page was last chosen.
        AppconstantFtg.HOME_SUB_PAGE_POS = 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab1_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        feedTab = view.findViewById(R.id.txtHomeTabFeed);
        discoverTab = view.findViewById(R.id.txtHomeTabDiscover);
        discoverLayout = view.findViewById(R.id.linearHomeDiscover);
        searchEdit = view.findViewById(R.id.edtHomeSearch);
        searchClearImage = view.findViewById(R.id.imgHomeSearchClear);
        trendingLayout = view.findViewById(R.id.linearHomeTrending);
        searchResultLayout = view.findViewById(R.id.linearHomeSearchResult);
        // The feed has a loader and an error panel of its own: these are looked up in discover's.
        loaderView = discoverLayout.findViewById(R.id.relative_loader);
        errorView = discoverLayout.findViewById(R.id.relative_error);
        errorImage = discoverLayout.findViewById(R.id.imgErrorImage);
        headerText = discoverLayout.findViewById(R.id.txtHeadetText);
        retryText = discoverLayout.findViewById(R.id.txtTapToRetry);

        // After a configuration change the child manager restores the feed by itself, so it is
        // looked up first and only created when absent, which keeps two feeds out of the frame.
        feedFragment = (FragmentAppMainDashBoardAsd) getChildFragmentManager().findFragmentById(R.id.frameHomeFeed);
        if (feedFragment == null) {
            feedFragment = new FragmentAppMainDashBoardAsd();
            Bundle args = new Bundle();
            args.putInt("is_home", 1);
            args.putInt("is_dashboard", 1);
            args.putInt("frag_pos", 0);
            args.putString("other_user_id", "");
            args.putInt("cat_id", 0);
            feedFragment.setArguments(args);
            getChildFragmentManager().beginTransaction().add(R.id.frameHomeFeed, feedFragment).commit();
        }

        setUpDiscoverLists(view);

        // Only the keyboard's search action runs a search; other actions return false so the
        // EditText handles them as usual.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        feedTab.setOnClickListener(this);
        discoverTab.setOnClickListener(this);
        view.findViewById(R.id.imgHomeNotification).setOnClickListener(this);
        view.findViewById(R.id.imgHomeSearch).setOnClickListener(this);
        searchClearImage.setOnClickListener(this);
        errorView.setOnClickListener(this);
        // Called last because showSubPage touches the tabs, the discover layout and the feed, and
        // may start a discover load, all of which must be bound by now.
        showSubPage(AppconstantFtg.HOME_SUB_PAGE_POS);
    }

    /**
     * Each click handler checks pos against its own list again, because a reload may have cleared
     * that list between the bind and the tap.
     */
    private void setUpDiscoverLists(View view) {
        RecyclerView usersList = view.findViewById(R.id.recycleviewHomeUsers);
        usersList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        suggestedUsersAdapter = new AdapterTrendingUsers(getActivity(), suggestedUsers);
        suggestedUsersAdapter.setOnItemClickListener((v, pos, type) -> {
            // 6000: a tap on a user.
            if (type == 6000 && pos >= 0 && pos < suggestedUsers.size()) {
                openProfile(suggestedUsers.get(pos).getUser_id());
            }
        });
        usersList.setAdapter(suggestedUsersAdapter);

        RecyclerView trendingList = view.findViewById(R.id.recycleviewHomeTrending);
        trendingList.setLayoutManager(new LinearLayoutManager(getActivity()));
        trendingAdapter = new AdapterTrendingHashTagEd(getActivity(), trendingTags);
        trendingAdapter.setOnItemClickListener((v, pos, postPos, type) -> {
            if (pos < 0 || pos >= trendingTags.size() || trendingTags.get(pos) == null) {
                return;
            }
            // 5689: a tap on the post at postPos of the tag's strip; 6000: on the tag itself.
            if (type == 5689) {
                openPostsFullScreen(trendingTags.get(pos), postPos);
            } else if (type == 6000) {
                openHashTag(trendingTags.get(pos));
            }
        });
        trendingList.setAdapter(trendingAdapter);

        RecyclerView searchTagsList = view.findViewById(R.id.recycleviewHomeSearchTags);
        searchTagsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchTagsAdapter = new AdaterSarchTagHome(getActivity(), searchTags);
        searchTagsAdapter.setOnItemClickListener((v, pos, action) -> {
            if (pos >= 0 && pos < searchTags.size() && searchTags.get(pos) != null) {
                openHashTag(searchTags.get(pos));
            }
        });
        searchTagsList.setAdapter(searchTagsAdapter);

        RecyclerView searchUsersList = view.findViewById(R.id.recycleviewHomeSearchUsers);
        searchUsersList.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchUsersAdapter = new AdapterUnFollowerUserDashBoardEr(getActivity(), searchUsers);
        searchUsersAdapter.setOnItemClickListener((v, pos, action) -> {
            if (pos < 0 || pos >= searchUsers.size() || searchUsers.get(pos) == null) {
                return;
            }
            // 0: a tap on the row; 1: on Follow.
            if (action == 0) {
                openProfile(searchUsers.get(pos).getUser_id());
            } else if (action == 1) {
                // When Utils.checkUserLoginOrNot returns true, the login and sign-up screen opens
                // instead; otherwise the follow goes out with this fragment as the listener, so
                // its result arrives in PostActionReciver.
                if (Utils.checkUserLoginOrNot(userId)) {
                    startActivity(new Intent(getActivity(), NewLoginSignUpStatusData.class));
                } else {
                    Utils.FollowUnfollowUser(pos, userId, searchUsers.get(pos).getUser_id(), accessToken, 1, getActivity(), this);
                }
            }
        });
        searchUsersList.setAdapter(searchUsersAdapter);
    }

    @Override
    public void onClick(View v) {
        // A tap on the error panel (relative_error) retries the discover load with the current
        // keyword.
        int id = v.getId();
        if (id == R.id.txtHomeTabFeed) {
            showSubPage(0);
        } else if (id == R.id.txtHomeTabDiscover) {
            showSubPage(1);
        } else if (id == R.id.imgHomeNotification) {
            startActivity(new Intent(getActivity(), ActivityNotificationData.class));
        } else if (id == R.id.imgHomeSearch) {
            search();
        } else if (id == R.id.imgHomeSearchClear) {
            // Emptying the text makes search() set an empty keyword, which switches discover back
            // to the trending lists and reloads them.
            searchEdit.setText("");
            search();
        } else if (id == R.id.relative_error) {
            loadDiscover();
        }
    }

    /**
     * Shows sub-page 0 (the feed, playing) or 1 (discover, loaded the first time it shows).
     */
    private void showSubPage(int pos) {
        // Static, so it outlives this fragment; isFeedShown and setUserVisibleHint read it to
        // decide whether the feed's video may play.
        AppconstantFtg.HOME_SUB_PAGE_POS = pos;
        int selected = ContextCompat.getColor(getActivity(), R.color.white);
        int normal = ContextCompat.getColor(getActivity(), R.color.bottom_icon_normal);
        feedTab.setTextColor(pos == 0 ? selected : normal);
        discoverTab.setTextColor(pos == 1 ? selected : normal);
        discoverLayout.setVisibility(pos == 1 ? View.VISIBLE : View.GONE);
        if (pos == 1) {
            // Leaving the feed stops its video before any discover load starts.
            clearVideoPlay();
            if (!discoverLoaded) {
                discoverLoaded = true;
                loadDiscover();
            }
        } else {
            // The keyboard from a search is hidden on the way back so it does not cover the feed.
            Utils.hideKeyboard(getActivity());
            if (feedFragment != null) {
                feedFragment.resumeVideoPlay();
            }
        }
    }

    /**
     * Back or the home tab on a sub-page other than the feed: back to the feed.
     */
    public void passCallBackForFirst() {
        // Before onViewCreated or after the view is destroyed the tab views are not usable, so the
        // call is ignored then.
        if (getView() != null) {
            showSubPage(0);
        }
    }

    /**
     * Stops the feed's video (MainActivity leaves the home page).
     */
    public void clearVideoPlay() {
        if (feedFragment != null) {
            feedFragment.clearVideoPlay();
        }
    }

    /**
     * True while the feed sub-page is the one on screen.
     */
    boolean isFeedShown() {
        // All three must hold: the fragment is resumed, its visibility hint is true, and the
        // static sub-page is 0.
        return isResumed() && getUserVisibleHint() && AppconstantFtg.HOME_SUB_PAGE_POS == 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onViewCreated there is no feed yet, so the hint is only stored by the superclass.
        if (feedFragment == null) {
            return;
        }
        // The feed resumes only when the tab becomes visible on sub-page 0; every other change
        // stops it, including becoming visible while discover is shown.
        if (isVisibleToUser && AppconstantFtg.HOME_SUB_PAGE_POS == 0) {
            feedFragment.resumeVideoPlay();
        } else {
            feedFragment.clearVideoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the feed's video; resuming it is left to showSubPage and
        // setUserVisibleHint.
        clearVideoPlay();
    }

    // ------------------------------------------------------------------ discover

    private void search() {
        // Trimmed so that a keyword of only spaces counts as empty and brings back the trending
        // lists.
        keyword = searchEdit.getText().toString().trim();
        searchClearImage.setVisibility(keyword.isEmpty() ? View.GONE : View.VISIBLE);
        Utils.hideKeyboard(getActivity());
        loadDiscover();
    }

    /**
     * Loads the hashtags and the people for the keyword: without one the trending hashtags with
     * their posts and the suggested people, with one the matching hashtags and people to follow.
     */
    private void loadDiscover() {
        // Offline, nothing is cleared and no request is sent; the panel shows type 1 and a tap on
        // it retries.
        if (!Utils.isNetworkAvailable(getActivity())) {
            showError(1);
            return;
        }
        hideError();
        // The pair is chosen once here and captured by the callbacks, so rows land in the pair
        // this load cleared.
        final boolean searching = !keyword.isEmpty();
        trendingLayout.setVisibility(searching ? View.GONE : View.VISIBLE);
        searchResultLayout.setVisibility(searching ? View.VISIBLE : View.GONE);
        final List<DataTrendingTagList.HashTagList> tags = searching ? searchTags : trendingTags;
        final List<DataUnFollowerList.UserSuggestionList> users = searching ? searchUsers : suggestedUsers;
        tags.clear();
        users.clear();
        // The adapters are notified right after clearing so none keeps showing rows its list no
        // longer holds.
        notifyDiscoverLists();
        loaderView.setVisibility(View.VISIBLE);

        // Example: a first load sets discoverLoad to 1; if a search starts before its answers
        // arrive, discoverLoad becomes 2 and the answers carrying 1 return without touching the
        // lists or the counter.
        final int load = ++discoverLoad;
        // Two answers are expected, one for each request below; each answer counts this down in
        // answered(), whether it succeeded or failed.
        discoverPending = 2;
        discoverFailed = false;
        AppApis api = APIclientData.getClient().create(AppApis.class);
        // The header hash is built from the same userId, accessToken, keyword and 0 that are
        // passed as arguments, in that order.
        api.getAsyTrendingSearchList(Utils.findheader(userId + accessToken + keyword + 0), userId, accessToken, keyword, 0)
                .enqueue(new DiscoverCallback<>(load, DataTrendingTagList::getMsgcode, DataTrendingTagList::getMessage,
                        body -> addAll(tags, body.getHashTagList())));
        api.getAsyUnfollowerList(Utils.findheader(userId + accessToken + keyword + 0), userId, accessToken, keyword, 0)
                .enqueue(new DiscoverCallback<>(load, DataUnFollowerList::getMsgcode, DataUnFollowerList::getMessage,
                        body -> addAll(users, body.getUserSuggestionList())));
    }

    /**
     * A null row list from the server adds nothing, so code 1 without rows acts like an empty
     * answer.
     */
    private static <T> void addAll(List<T> list, List<T> rows) {
        if (rows != null) {
            list.addAll(rows);
        }
    }

    /**
     * One of the two answers of a discover load: msgcode 1 adds its rows, 0 adds none, 100 ends the
     * session, anything else counts as a failure. After both answers, nothing at all shows the
     * no-data (or, if one failed, the failure) panel.
     */
    final class DiscoverCallback<M> implements Callback<M> {
        private final int load;
        private final Function<M, Integer> msgcode;
        private final Function<M, String> message;
        private final Consumer<M> take;

        DiscoverCallback(int load, Function<M, Integer> msgcode, Function<M, String> message, Consumer<M> take) {
            this.load = load;
            this.msgcode = msgcode;
            this.message = message;
            this.take = take;
        }

        @Override
        public void onResponse(Call<M> call, Response<M> response) {
            // An answer from an older load, or one arriving after the fragment is detached, is
            // ignored without counting down discoverPending, because a newer load has already
            // reset it to 2.
            if (load != discoverLoad || !isAdded()) {
                return;
            }
            M body = response.body();
            // A non-2xx status or a null body yields null, which is treated as a failure, the same
            // as a throwable in onFailure.
            Integer code = response.isSuccessful() && body != null ? msgcode.apply(body) : null;
            if (code == null) {
                discoverFailed = true;
            } else if (code == 1) {
                take.accept(body);
                notifyDiscoverLists();
            } else if (code == 100) {
                Utils.showToastShort(message.apply(body), getActivity());
                Utils.UserPrefLogout(getActivity());
            } else if (code != 0 && code != 99) {
                discoverFailed = true;
            }
            answered();
        }

        @Override
        public void onFailure(Call<M> call, Throwable t) {
            // A cancelled call is ignored; any other failure is logged and counted as a failed
            // answer.
            if (load != discoverLoad || !isAdded() || call.isCanceled()) {
                return;
            }
            t.printStackTrace();
            discoverFailed = true;
            answered();
        }

        private void answered() {
            // Pre-decrement: the first answer brings 2 to 1 and returns; the second brings it to 0
            // and finishes the load.
            if (--discoverPending > 0) {
                return;
            }
            loaderView.setVisibility(View.GONE);
            // Emptiness is judged on both lists of the keyword's pair, so one filled list is
            // enough to skip the panel; for example, if the tag request failed but 4 users came
            // back, no error shows.
            boolean empty = keyword.isEmpty() ? trendingTags.isEmpty() && suggestedUsers.isEmpty()
                    : searchTags.isEmpty() && searchUsers.isEmpty();
            if (empty) {
                showError(discoverFailed ? 2 : 3);
            }
        }
    }

    /**
     * All four adapters are notified because a load clears only one pair, and the call does not
     * know which pair changed.
     */
    private void notifyDiscoverLists() {
        trendingAdapter.notifyDataSetChanged();
        suggestedUsersAdapter.notifyDataSetChanged();
        searchTagsAdapter.notifyDataSetChanged();
        searchUsersAdapter.notifyDataSetChanged();
    }

    /**
     * Type 1 is no internet, 2 a failed request, 3 no data; a tap on the panel loads again.
     */
    private void showError(int type) {
        // The loader is hidden first so it never sits over the panel; the look for each type comes
        // from FragmentPagedListBase.showErrorPanel.
        loaderView.setVisibility(View.GONE);
        FragmentPagedListBase.showErrorPanel(errorView, headerText, errorImage, retryText, type);
    }

    private void hideError() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * The answer of Utils.FollowUnfollowUser for a person of the search: followed shows
     * "Following"; a refused follow shows Follow again.
     */
    @Override
    public void PostActionReciver(int position, String action, boolean isUpdate, String value) {
        if (!isAdded()) {
            return;
        }
        // Rows are matched by comparing value with the user id rather than by position, so the
        // right row updates even after the list was reloaded; only an accepted follow sets
        // is_selected to 1.
        for (DataUnFollowerList.UserSuggestionList user : searchUsers) {
            if (user != null && isUpdate && value != null && value.equals(user.getUser_id())) {
                user.setIs_selected(1);
            }
        }
        searchUsersAdapter.notifyDataSetChanged();
    }

    /**
     * The chosen user's id is passed unchanged as other_user_id, whatever the row held.
     */
    private void openProfile(String otherUserId) {
        Intent intent = new Intent(getActivity(), ActivityUserAddedPost.class);
        intent.putExtra("other_user_id", otherUserId);
        startActivity(intent);
    }

    private void openHashTag(DataTrendingTagList.HashTagList tag) {
        Intent intent = new Intent(getActivity(), ActivityDataByCategoryVideo.class);
        // A null hashtag id or name is sent as 0 or "", so ActivityDataByCategoryVideo always
        // receives both extras.
        intent.putExtra("cat_id", tag.getKeyhash_id() == null ? 0 : tag.getKeyhash_id());
        intent.putExtra("cat_name", tag.getKeyhash_name() == null ? "" : tag.getKeyhash_name());
        startActivity(intent);
    }

    /**
     * The tag's posts in the full-screen feed, opened at the tapped one.
     */
    private void openPostsFullScreen(DataTrendingTagList.HashTagList tag, int pos) {
        // A tag without a post list, or a pos outside it, opens nothing.
        if (tag.getPostList() == null || pos < 0 || pos >= tag.getPostList().size()) {
            return;
        }
        // The copy keeps the tag's post order, so pos indexes it directly; it is an ArrayList so
        // it can be put into the intent as a Serializable extra.
        ArrayList<DadaDashboardFeedMix.DashboardList> posts = new ArrayList<DadaDashboardFeedMix.DashboardList>(tag.getPostList());
        Intent intent = new Intent(getActivity(), ActivityFullscreenFrgmentCotainer.class);
        intent.putExtra("arr_data_list", posts);
        intent.putExtra("arr_paginate", new ArrayList<Long>());
        intent.putExtra("random", (long) 0);
        intent.putExtra("pagecode", 0);
        intent.putExtra("pos", pos);
        intent.putExtra("cat_id", tag.getKeyhash_id() == null ? 0 : tag.getKeyhash_id());
        startActivity(intent);
    }
}
