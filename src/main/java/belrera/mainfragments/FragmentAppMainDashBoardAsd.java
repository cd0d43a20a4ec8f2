package belrera.mainfragments;

import adapter.mainclass.AdapterAppMainFeedFullPostEr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import belrera.actionfragments.FragmentPagedListBase;

import galneno.otherpojo.SaveHashModel;
import galneno.otherpojo.SimpleMsgModel;
import galneno.pojolocals.DadaDashboardFeedMix;
import galneno.pojolocals.DataLocalForLikeCommentView;
import galneno.pojoreport.SpamReasonModel;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import custominterfaces.PostEventListner;

import zaltevo.bible.ChristianCommunity.R;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityCommentLike;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityDataByCategoryVideo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The full-screen post feed: one post per screen, snapping, its video played while the post is the
 * current one and the feed is on screen. Pages of AppApis.getdashBoardTextFeedData by page_code
 * (cat_id 0 is the home feed, a hashtag id that hashtag's feed), with the loader, error views,
 * refresh and paging of the app's list screens. Arguments: is_home (hosted by FragmentTab1Home),
 * is_dashboard (the main feed: sends the FCM token), other_user_id, cat_id; and to open at an item
 * of a list loaded elsewhere: arr_data_list, pos, and the paging state random and pagecode (the last
 * page loaded) from which it pages on. frag_pos (the page in the host's pager) and arr_paginate are
 * not needed: the server pages by page_code.
 */
public class FragmentAppMainDashBoardAsd extends FragmentPagedListBase<DadaDashboardFeedMix, DadaDashboardFeedMix.DashboardList>
        implements PostEventListner {

    private static final int REQUEST_COMMENTS = 1458;

    private int isHome = 0, isDashboard = 0, catId = 0, startPos = 0;
    private long random = 0;
    private String fcmToken = "";
    /**
     * The posts to open with (arr_data_list), shown once instead of the first request.
     */
    private ArrayList<DadaDashboardFeedMix.DashboardList> givenPosts = null;
    private int givenPageCode = 0;

    private AdapterAppMainFeedFullPostEr feedAdapter;
    private SimpleExoPlayer player;
    private PlayerView playerViewInUse;
    /**
     * The row whose video is loaded in the player, -1 when none.
     */
    private int playingPos = -1;
    /**
     * Posts whose view was registered since this feed was opened.
     */
    private final HashSet<Integer> viewedPosts = new HashSet<>();
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::playCurrent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            isHome = args.getInt("is_home", 0);
            isDashboard = args.getInt("is_dashboard", 0);
            catId = args.getInt("cat_id", 0);
            givenPosts = (ArrayList<DadaDashboardFeedMix.DashboardList>) args.getSerializable("arr_data_list");
            random = args.getLong("random", 0);
            givenPageCode = args.getInt("pagecode", 0);
            startPos = args.getInt("pos", 0);
        }
        if (isDashboard == 1) {
            fcmToken = prefs.getString("extra_user_fcm_token", "");
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_app_main_dash_board_asd;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One post per screen; rows are rebound in place so the playing video stays in its view.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playCurrent();
                }
            }
        });
        // After a page, a refresh or a removal is laid out, the current post plays.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        feedAdapter = new AdapterAppMainFeedFullPostEr(getActivity(), items, userId);
        feedAdapter.setOnItemClickListener(new AdapterAppMainFeedFullPostEr.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int subPos, int type) {
                DadaDashboardFeedMix.DashboardList post = rowAt(position);
                if (post == null) {
                    return;
                }
                switch (type) {
                    case AdapterAppMainFeedFullPostEr.CLICK_USER:
                        openUserProfile(post.getUserId());
                        break;
                    case AdapterAppMainFeedFullPostEr.CLICK_FOLLOW:
                        followAuthor(post);
                        break;
                    case AdapterAppMainFeedFullPostEr.CLICK_LIKE:
                        likePost(position, post);
                        break;
                    case AdapterAppMainFeedFullPostEr.CLICK_LIKE_COUNT:
                        openLikesComments(position, post, 0);
                        break;
                    case AdapterAppMainFeedFullPostEr.CLICK_COMMENT:
                        openLikesComments(position, post, 1);
                        break;
                    case AdapterAppMainFeedFullPostEr.CLICK_FAVOURITE:
                        favouritePost(position, post);
                        break;
                    case AdapterAppMainFeedFullPostEr.CLICK_SHARE:
                        sharePost(position, post);
                        break;
                    case AdapterAppMainFeedFullPostEr.CLICK_REPORT:
                        reportPost(post);
                        break;
                    case AdapterAppMainFeedFullPostEr.CLICK_DELETE:
                        if (userId.equalsIgnoreCase(post.getUserId())) {
                            deletePost(post, post.getModuleDataId());
                        }
                        break;
                    case AdapterAppMainFeedFullPostEr.CLICK_HASHTAG:
                        openHashTag(post, subPos);
                        break;
                }
            }
        });
        return feedAdapter;
    }

    /**
     * A list handed in is shown once, at its position, and paging goes on after its page; later
     * loads (refresh, retry) start again from the first page.
     */
    @Override
    protected void loadData() {
        if (givenPosts != null) {
            items.addAll(givenPosts);
            givenPosts = null;
            page = givenPageCode;
            feedAdapter.notifyDataSetChanged();
            if (startPos > 0 && startPos < items.size()) {
                recyclerView.scrollToPosition(startPos);
            }
            return;
        }
        super.loadData();
    }

    @Override
    protected Call<DadaDashboardFeedMix> requestPage(AppApis api) {
        return api.getdashBoardTextFeedData(Utils.findheader(userId + accessToken + catId + otherUserId + page),
                userId, accessToken, 0, random, fcmToken, catId, otherUserId, page, "", 0);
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
    protected List<DadaDashboardFeedMix.DashboardList> rowsOf(DadaDashboardFeedMix body) {
        return body.getDashboardList();
    }

    /**
     * A first page replaces the rows, so the video of the old rows stops.
     */
    @Override
    protected void onAnswer(DadaDashboardFeedMix body) {
        if (page == 0) {
            stopVideo();
        }
    }

    // ------------------------------------------------------------------ playback

    /**
     * True while this feed is the one on screen: resumed, and the current page of its host (the
     * feed sub-page of the home tab, or the page of its pager).
     */
    private boolean isShownNow() {
        if (!isResumed() || getView() == null) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (isHome == 1 && parent instanceof FragmentTab1Home) {
            return ((FragmentTab1Home) parent).isFeedShown();
        }
        return getUserVisibleHint();
    }

    private int currentPosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
        return pos != RecyclerView.NO_POSITION ? pos : layoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Plays the current post's video in its row (and registers the view), unless it plays already.
     */
    private void playCurrent() {
        if (recyclerView == null || !isShownNow()) {
            return;
        }
        int pos = currentPosition();
        DadaDashboardFeedMix.DashboardList post = rowAt(pos);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
        if (post == null || holder == null || (pos == playingPos && player != null)) {
            return;
        }
        stopVideo();
        registerView(post);
        if (post.getFile() == null || post.getFile().trim().isEmpty()) {
            return;
        }
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(getActivity(), new DefaultTrackSelector());
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            // The post's picture covers the row until its video can be shown.
            player.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if (playbackState == Player.STATE_READY && playingPos != -1) {
                        showThumb(playingPos, false);
                    }
                }
            });
        }
        playerViewInUse = holder.itemView.findViewById(R.id.playerFeedPost);
        playerViewInUse.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        playerViewInUse.setPlayer(player);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getActivity(),
                Util.getUserAgent(getActivity(), getString(R.string.app_name)));
        player.prepare(new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(post.getFile().trim())));
        player.setPlayWhenReady(true);
        playingPos = pos;
    }

    /**
     * Stops the video (the next playCurrent loads it again) and shows the row's picture again.
     */
    private void stopVideo() {
        if (player != null) {
            player.stop();
        }
        if (playerViewInUse != null) {
            playerViewInUse.setPlayer(null);
            playerViewInUse = null;
        }
        if (playingPos != -1) {
            showThumb(playingPos, true);
        }
        playingPos = -1;
    }

    private void showThumb(int pos, boolean show) {
        feedAdapter.setPlayingPosition(show ? -1 : pos);
        RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(pos);
        if (holder != null) {
            holder.itemView.findViewById(R.id.imgFeedThumb).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stops the video: the host leaves the feed (MainActivity's other page, the home's discover page).
     */
    public void clearVideoPlay() {
        stopVideo();
    }

    /**
     * Plays the current post again when the feed is back on screen.
     */
    public void resumeVideoPlay() {
        playCurrent();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            playCurrent();
        } else {
            stopVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        playCurrent();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopVideo();
    }

    @Override
    public void onDestroyView() {
        stopVideo();
        if (player != null) {
            player.release();
            player = null;
        }
        if (recyclerView != null) {
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        super.onDestroyView();
    }

    // ------------------------------------------------------------------ post actions

    private AppApis api() {
        return APIclientData.getClient().create(AppApis.class);
    }

    /**
     * Sends a request whose answer changes nothing on screen; a failure is only told.
     */
    private <T> void send(Call<T> call) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (!response.isSuccessful() && isAdded()) {
                    Utils.showToastShortForErrorOccured(getActivity());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (!call.isCanceled() && isAdded()) {
                    Utils.showToastShortForErrorOccured(getActivity());
                }
            }
        });
    }

    private static int count(Integer value) {
        return value == null ? 0 : value;
    }

    private void registerView(DadaDashboardFeedMix.DashboardList post) {
        Integer postId = post.getModuleDataId();
        if (postId == null || !viewedPosts.add(postId) || !Utils.isNetworkAvailable(getActivity())) {
            return;
        }
        api().RegisterPostView(Utils.findheader(userId + accessToken + postId), userId, accessToken, postId)
                .enqueue(new Callback<SimpleMsgModel>() {
                    @Override
                    public void onResponse(Call<SimpleMsgModel> call, Response<SimpleMsgModel> response) {
                    }

                    @Override
                    public void onFailure(Call<SimpleMsgModel> call, Throwable t) {
                    }
                });
    }

    /**
     * Like or unlike: shown at once, then sent.
     */
    private void likePost(int position, DadaDashboardFeedMix.DashboardList post) {
        if (sendGuestToLogin()) {
            return;
        }
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showToastShortForNoInternet(getActivity());
            return;
        }
        int liked = count(post.getIsYouLiked()) == 1 ? 0 : 1;
        post.setIsYouLiked(liked);
        post.setLikeCount(Math.max(0, count(post.getLikeCount()) + (liked == 1 ? 1 : -1)));
        feedAdapter.notifyItemChanged(position);
        send(api().SendLikeUnlikeForPost(Utils.findheader(userId + accessToken + post.getModuleDataId() + liked),
                userId, accessToken, post.getUserId(), post.getModuleDataId(), liked));
    }

    /**
     * Adds the post to my favourites or takes it out (the server toggles it).
     */
    private void favouritePost(int position, DadaDashboardFeedMix.DashboardList post) {
        if (sendGuestToLogin()) {
            return;
        }
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showToastShortForNoInternet(getActivity());
            return;
        }
        post.setIs_favuorite(count(post.getIs_favuorite()) == 1 ? 0 : 1);
        feedAdapter.notifyItemChanged(position);
        send(api().RegisterFavourite(Utils.findheader(userId + accessToken + post.getModuleDataId()),
                userId, accessToken, post.getUserId(), post.getModuleDataId()));
    }

    /**
     * The share sheet with the post's text and video; the share is counted.
     */
    private void sharePost(int position, DadaDashboardFeedMix.DashboardList post) {
        if (Utils.isNetworkAvailable(getActivity())) {
            post.setShare_count(count(post.getShare_count()) + 1);
            feedAdapter.notifyItemChanged(position);
            send(api().RegisterShareViewPointsView(Utils.findheader(userId + accessToken + post.getModuleDataId()),
                    userId, accessToken, post.getUserId(), post.getModuleDataId()));
        }
        String text = post.getText() == null ? "" : post.getText();
        Utils.shareWithAllApps(getActivity(), text + "\n\n" + getString(R.string.appsharelink), post.getFile());
    }

    /**
     * Follows the post's author; every post of that author shows it.
     */
    private void followAuthor(DadaDashboardFeedMix.DashboardList post) {
        if (sendGuestToLogin()) {
            return;
        }
        setFollowing(post.getUserId(), 1);
        Utils.FollowUnfollowUser(0, userId, post.getUserId(), accessToken, 1, getActivity(), this);
    }

    private void setFollowing(String authorId, int following) {
        for (DadaDashboardFeedMix.DashboardList post : items) {
            if (post != null && authorId != null && authorId.equals(post.getUserId())) {
                post.setIs_following(following);
            }
        }
        feedAdapter.notifyItemRangeChanged(0, items.size());
    }

    /**
     * The answer of Utils.FollowUnfollowUser: a refused follow is shown as not following again.
     */
    @Override
    public void PostActionReciver(int position, String action, boolean isUpdate, String value) {
        if (!isUpdate && "follow".equals(action) && isAdded()) {
            setFollowing(value, 0);
        }
    }

    /**
     * Who liked the post (tab 0) or its comments (tab 1); the comments screen gives back the new
     * comment count.
     */
    private void openLikesComments(int position, DadaDashboardFeedMix.DashboardList post, int tabPos) {
        DataLocalForLikeCommentView model = new DataLocalForLikeCommentView(post.getModuleDataId(), post.getUserId(),
                post.getIsYouLiked(), post.getIsYouCommented(), post.getVisitCount(), post.getLikeCount(),
                post.getCommentCount());
        Intent intent = new Intent(getActivity(), ActivityCommentLike.class);
        intent.putExtra("like_model", model);
        intent.putExtra("feed_pos", position);
        intent.putExtra("tab_pos", tabPos);
        if (tabPos == 1) {
            startActivityForResult(intent, REQUEST_COMMENTS);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COMMENTS && resultCode == Activity.RESULT_OK && data != null) {
            int feedPos = data.getIntExtra("feed_pos", -1);
            DadaDashboardFeedMix.DashboardList post = rowAt(feedPos);
            if (post != null) {
                post.setCommentCount(data.getIntExtra("comment_count", count(post.getCommentCount())));
                post.setIsYouCommented(data.getIntExtra("is_you_commented", count(post.getIsYouCommented())));
                feedAdapter.notifyItemChanged(feedPos);
            }
        }
    }

    private void openHashTag(DadaDashboardFeedMix.DashboardList post, int tagIndex) {
        if (post.getKeyhash() == null || tagIndex < 0 || tagIndex >= post.getKeyhash().size()) {
            return;
        }
        DadaDashboardFeedMix.KeyhashList tag = post.getKeyhash().get(tagIndex);
        Intent intent = new Intent(getActivity(), ActivityDataByCategoryVideo.class);
        intent.putExtra("cat_id", tag.getKeyhashId() == null ? 0 : tag.getKeyhashId());
        intent.putExtra("cat_name", "#" + tag.getKeyhashName());
        startActivity(intent);
    }

    /**
     * Asks the server for the reasons, lets the user choose one and reports the post with it.
     */
    private void reportPost(final DadaDashboardFeedMix.DashboardList post) {
        if (sendGuestToLogin()) {
            return;
        }
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showToastShortForNoInternet(getActivity());
            return;
        }
        Utils.ShowProgressDialog(getActivity(), "Please wait ... !");
        api().GetSpamReasonList(Utils.findheader(userId + accessToken + "post"), userId, accessToken, "post")
                .enqueue(new ReportCallback<>(SpamReasonModel::getMsgcode, SpamReasonModel::getMessage, body -> {
                    if (body.getSpamReasonList() != null && body.getSpamReasonList().size() > 0) {
                        chooseSpamReason(post, body.getSpamReasonList());
                    }
                }));
    }

    private void chooseSpamReason(final DadaDashboardFeedMix.DashboardList post, final List<SpamReasonModel.SpamReasonList> reasons) {
        String[] names = new String[reasons.size()];
        for (int i = 0; i < reasons.size(); i++) {
            names[i] = reasons.get(i).getSpamReason();
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.home_feed_report_title)
                .setItems(names, (dialog, which) -> sendSpam(post, reasons.get(which)))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private static RequestBody part(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    private void sendSpam(DadaDashboardFeedMix.DashboardList post, SpamReasonModel.SpamReasonList reason) {
        Utils.ShowProgressDialog(getActivity(), "Please wait ... !");
        api().SendPostSpam(Utils.findheader(userId + accessToken + reason.getSpamReasonId() + post.getModuleDataId()),
                part(userId), part(accessToken), part(reason.getSpamReason()),
                part(String.valueOf(reason.getSpamReasonId())), part(String.valueOf(post.getModuleDataId())), null)
                .enqueue(new ReportCallback<>(SaveHashModel::getMsgcode, SaveHashModel::getMessage,
                        body -> Utils.showToastShort(body.getMessage(), getActivity())));
    }

    /**
     * An answer of the report steps, behind the progress dialog: msgcode 1 goes on, 100 ends the
     * session, another msgcode tells the server's message, a failure says so.
     */
    final class ReportCallback<M> implements Callback<M> {
        private final Function<M, Integer> msgcode;
        private final Function<M, String> message;
        private final Consumer<M> done;

        ReportCallback(Function<M, Integer> msgcode, Function<M, String> message, Consumer<M> done) {
            this.msgcode = msgcode;
            this.message = message;
            this.done = done;
        }

        @Override
        public void onResponse(Call<M> call, Response<M> response) {
            Utils.HideProgressDialog();
            if (!isAdded()) {
                return;
            }
            M body = response.isSuccessful() ? response.body() : null;
            Integer code = body == null ? null : msgcode.apply(body);
            if (code == null) {
                Utils.showToastShortForErrorOccured(getActivity());
            } else if (code == 1) {
                done.accept(body);
            } else if (code == 100) {
                Utils.showToastShort(message.apply(body), getActivity());
                Utils.UserPrefLogout(getActivity());
            } else {
                Utils.showToastShort(message.apply(body), getActivity());
            }
        }

        @Override
        public void onFailure(Call<M> call, Throwable t) {
            Utils.HideProgressDialog();
            if (!call.isCanceled() && isAdded()) {
                Utils.showToastShortForErrorOccured(getActivity());
            }
        }
    }

    /**
     * Deleting my post (the base asks first): its video stops before its row goes.
     */
    @Override
    protected void onRowRemoving(int index) {
        stopVideo();
    }
}
