/*
 * Drives the feed screens through Robolectric against the server that AppTestBase starts for each
 * test. The tests check both what the UI shows and what reached the server, through
 * `server.state()` and `server.requestLog`. Each test builds an activity and finds the feed
 * fragment and its RecyclerView through helpers that block in `waitUntil` until those views exist.
 * It then clicks views and waits for adapter counts or server state to change. Started activities
 * are taken from the shadow's queue one at a time, so each click is followed by taking its own
 * intent. Feed loads are counted per page by matching `page_code` in the logged requests.
 */
package zaltevo.bible.ChristianCommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.AppconstantFtg;
import belrera.mainfragments.FragmentAppMainDashBoardAsd;
import belrera.mainfragments.FragmentTab1Home;
import galneno.pojolocals.DadaDashboardFeedMix;
import stubserver.State;
import testsupport.AppTestBase;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityCommentLike;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityDataByCategoryVideo;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityFullscreenFrgmentCotainer;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityNotificationData;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityUserAddedPost;
import zaltevo.bible.ChristianCommunity.mainactivities.MainActivity;
import zaltevo.bible.ChristianCommunity.mainactivities.NewLoginSignUpStatusData;

/**
 * The home feed, the post actions, discover, the hashtag feed and the full-screen feed,
 * run from MainActivity and the hosting activities against the backend stand-in; then the rules
 * they rest on. The seed holds 11 posts that everyone sees (10 a page), newest first: 11 by u2,
 * 10 by u1, 9 by u4, 8 by u3, ...; u1 follows u2 only.
 */
public class HomeFeedJobsTest extends AppTestBase {

    /**
     * Path prefix of feed requests in `requestLog`. `pageRequests` and the request checks match
     * log lines against it.
     */
    private static final String FEED = "post/getalldashboarddata";

    @Before
    public void playableMedia() {
        // Every media URL plays (5 s) on the platform player that the ExoPlayer stand-in drives.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    // ================================================================ the jobs

    /** MainActivity page 0 shows the server's posts, plays the first and registers its view. */
    @Test
    public void homeFeedShowsServerPostsPlaysAndRegistersView() {
        // The count is read before the activity exists, so the later wait checks for exactly one
        // view added by this screen. Post 11 is the newest, so it fills row 0.
        int viewsBefore = server.state().posts.get(11).views;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = feedList(homeFeed(main));

        // 10 is one page; the 11th post stays on page 1 until the list is scrolled to its end.
        waitUntil(() -> feed.getAdapter().getItemCount() == 10);
        View first = row(feed, 0);
        assertEquals(server.state().posts.get(11).text, text(first, R.id.txtFeedText));
        assertEquals("@Bob Stone", text(first, R.id.txtFeedUserName));
        // Child 0 of the hashtag container is the post's first tag label.
        assertEquals("#hymns", ((TextView) ((android.view.ViewGroup) first.findViewById(R.id.linearFeedHashTags)).getChildAt(0)).getText().toString());
        // The view is registered by an asynchronous request, so the test waits for it instead of
        // asserting at once.
        waitUntil(() -> server.state().posts.get(11).views == viewsBefore + 1);
        PlayerView player = first.findViewById(R.id.playerFeedPost);
        assertNotNull(player.getPlayer());
        // The thumbnail is hidden once the player is ready.
        waitUntil(() -> player.getPlayer().getPlaybackState() == Player.STATE_READY);
        assertEquals(View.GONE, first.findViewById(R.id.imgFeedThumb).getVisibility());
    }

    /** Like, favourite, share, follow the author, report and delete reach the server. */
    @Test
    public void postActionsReachTheServer() {
        // Stored before the activity is built, so the screen starts as `u1`.
        signIn("u1", "tok1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = feedList(homeFeed(main));
        waitUntil(() -> feed.getAdapter().getItemCount() == 10);
        State.Post post11 = server.state().posts.get(11);

        View row = row(feed, 0);
        row.findViewById(R.id.imgFeedLike).performClick();
        // The like count is already 1 right after the click, before the server has answered; the
        // server side is awaited next. `row` is called again because the holder may have been
        // rebound.
        assertEquals("1", text(row(feed, 0), R.id.txtFeedLikeCount));
        waitUntil(() -> post11.likes.containsKey("u1"));

        row(feed, 0).findViewById(R.id.imgFeedFavourite).performClick();
        waitUntil(() -> post11.favourites.containsKey("u1"));

        int sharesBefore = post11.shares;
        row(feed, 0).findViewById(R.id.imgFeedShare).performClick();
        // Sharing opens a chooser, and the server's share count still goes up by one.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        waitUntil(() -> post11.shares == sharesBefore + 1);

        row(feed, 0).findViewById(R.id.imgFeedReport).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Picks the first report reason in the dialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil(() -> server.state().reports.stream().anyMatch(r -> r.postId == 11 && "u1".equals(r.userId)));

        // Post 9 is u4's, whom u1 does not follow yet.
        View followText = row(feed, 2).findViewById(R.id.txtFeedFollow);
        // Rows follow newest-first order 11, 10, 9, so row 2 is post 9.
        assertEquals(View.VISIBLE, followText.getVisibility());
        followText.performClick();
        waitUntil(() -> server.state().follows.stream().anyMatch(f -> f.follower.equals("u1") && f.followed.equals("u4")));
        // The row is fetched again after the follow, and its Follow label is now hidden.
        assertEquals(View.GONE, row(feed, 2).findViewById(R.id.txtFeedFollow).getVisibility());

        // Post 10 is u1's own: it can be deleted, not reported.
        View own = row(feed, 1);
        // Row 1 is post 10, which belongs to `u1`.
        assertEquals(View.GONE, own.findViewById(R.id.imgFeedReport).getVisibility());
        own.findViewById(R.id.imgFeedDelete).performClick();
        // The delete dialog is read at once with no wait, so the click shows it synchronously; the
        // positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list shrinks from 10 to 9 and is not refilled from page 1.
        waitUntil(() -> !server.state().posts.containsKey(10) && feed.getAdapter().getItemCount() == 9);
        // After the delete, post 9 moves up into row 1.
        assertEquals(server.state().posts.get(9).text, text(row(feed, 1), R.id.txtFeedText));
    }

    /** Discover shows trending hashtags with posts and suggested people, searches and follows. */
    @Test
    public void discoverTrendingSearchAndFollow() {
        signIn("u1", "tok1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTab1Home home = home(main);
        home.getView().findViewById(R.id.txtHomeTabDiscover).performClick();
        // The Discover tab sets the static `HOME_SUB_PAGE_POS` to 1; the feed sub-page is 0.
        assertEquals(1, AppconstantFtg.HOME_SUB_PAGE_POS);

        RecyclerView trending = home.getView().findViewById(R.id.recycleviewHomeTrending);
        RecyclerView people = home.getView().findViewById(R.id.recycleviewHomeUsers);
        // Waiting for the loader to hide as well ensures both lists hold this load's answers.
        waitUntil(() -> discoverLoaded(home) && trending.getAdapter().getItemCount() > 0 && people.getAdapter().getItemCount() > 0);
        // A post of the first trending hashtag opens the full-screen feed at that post.
        View tagRow = row(trending, 0);
        RecyclerView strip = tagRow.findViewById(R.id.recycleviewForHashTag);
        // The inner strip lays out its own holders, so the test waits until position 1 exists
        // before clicking it.
        waitUntil(() -> strip.findViewHolderForAdapterPosition(1) != null);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent fullScreen = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityFullscreenFrgmentCotainer.class.getName(), fullScreen.getComponent().getClassName());
        // `pos` is the tapped strip index, and the whole strip is handed over as the list.
        assertEquals(1, fullScreen.getIntExtra("pos", -1));
        assertTrue(((List<?>) fullScreen.getSerializableExtra("arr_data_list")).size() > 1);

        // Found without a picture: the row shows its fallback.
        server.state().users.get("u3").image = null;
        // Changed before the search, so the answers it gets carry no pictures.
        server.state().hashtags.get(1).image = null;
        EditText search = home.getView().findViewById(R.id.edtHomeSearch);
        search.setText("car");
        // The IME search action starts the search; setting the text alone does not.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView foundPeople = home.getView().findViewById(R.id.recycleviewHomeSearchUsers);
        // Requiring the loader to be hidden too ensures the count of 1 comes from this search and
        // not from an earlier list.
        waitUntil(() -> discoverLoaded(home) && foundPeople.getAdapter().getItemCount() == 1);
        View carol = row(foundPeople, 0);
        assertEquals("Carol Reed", text(carol, R.id.txtUserName));
        carol.findViewById(R.id.txtFollow).performClick();
        waitUntil(() -> server.state().follows.stream().anyMatch(f -> f.follower.equals("u1") && f.followed.equals("u3")));
        // The Following label appears only after the follow answer comes back, so the test waits
        // for it.
        waitUntil(() -> row(foundPeople, 0).findViewById(R.id.txtFollowing).getVisibility() == View.VISIBLE);

        search.setText("pray");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView foundTags = home.getView().findViewById(R.id.recycleviewHomeSearchTags);
        // "pray" finds one hashtag, and `cat_id` 1 below is that hashtag's id.
        waitUntil(() -> discoverLoaded(home) && foundTags.getAdapter().getItemCount() == 1);
        row(foundTags, 0).performClick();
        Intent tag = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityDataByCategoryVideo.class.getName(), tag.getComponent().getClassName());
        assertEquals(1, tag.getIntExtra("cat_id", 0));

        // Back returns to the feed.
        main.onBackPressed();
        // Back on the discover page returns to the feed sub-page and hides the discover panel.
        assertEquals(0, AppconstantFtg.HOME_SUB_PAGE_POS);
        assertEquals(View.GONE, home.getView().findViewById(R.id.linearHomeDiscover).getVisibility());
    }

    /** The hashtag screen shows that hashtag's feed under its name without "#". */
    @Test
    public void categoryFeedShowsThatHashtag() {
        // `cat_name` carries a leading "#", which the header drops.
        Intent intent = new Intent(context(), ActivityDataByCategoryVideo.class)
                .putExtra("cat_id", 1).putExtra("cat_name", "#prayer");
        ActivityDataByCategoryVideo screen = Robolectric.buildActivity(ActivityDataByCategoryVideo.class, intent).setup().get();

        // The header is set from the extras, so it is checked without waiting for any load.
        assertEquals("prayer", ((TextView) screen.findViewById(R.id.txtHeader)).getText().toString());
        RecyclerView feed = feedList(onlyFeed(screen));
        // Posts 10, 9 and 1 carry #prayer.
        waitUntil(() -> feed.getAdapter().getItemCount() == 3);
        // Newest first: post 10 is row 0 and post 1 is row 2.
        assertEquals(server.state().posts.get(10).text, text(row(feed, 0), R.id.txtFeedText));
        assertEquals(server.state().posts.get(1).text, text(row(feed, 2), R.id.txtFeedText));
        // `has` confirms the feed request sent `cat_id=1`.
        assertTrue(server.requestLog.stream().anyMatch(l -> l.startsWith(FEED) && has(l, "cat_id", 1)));
    }

    /** The full-screen feed opens a handed-in list at pos and pages on after it. */
    @Test
    public void fullScreenOpensAtPosAndPagesOn() throws Exception {
        // `firstPage()` fetches page 0 synchronously, and `fullScreenIntent` then clears the
        // request log, so that fetch is not counted below.
        ActivityFullscreenFrgmentCotainer screen = Robolectric.buildActivity(ActivityFullscreenFrgmentCotainer.class,
                fullScreenIntent(firstPage(), 3)).setup().get();
        RecyclerView feed = feedList(onlyFeed(screen));

        // `currentRow` being 3 shows the list opened at `pos`. Rows 11, 10, 9, 8 put post 8 at
        // index 3.
        waitUntil(() -> feed.getAdapter().getItemCount() == 10 && currentRow(feed) == 3);
        assertEquals(server.state().posts.get(8).text, text(row(feed, 3), R.id.txtFeedText));
        // Nothing was asked for: the list was handed in.
        assertFalse(server.requestLog.stream().anyMatch(l -> l.startsWith(FEED)));

        // Reaching the end requests page 1 exactly once; its single post makes 11 items.
        scrollToEnd(feed);
        waitUntil(() -> feed.getAdapter().getItemCount() == 11);
        assertEquals(1, pageRequests(1));
    }

    // ================================================================ the rules they rest on

    /** Paging: a page per scroll to the end, a loading row meanwhile, and no request after the end. */
    @Test
    public void feedPagesUntilItsEnd() {
        // No sign-in: paging is tested as a guest.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = feedList(homeFeed(main));
        waitUntil(() -> feed.getAdapter().getItemCount() == 10);

        scrollToEnd(feed);
        waitUntil(() -> feed.getAdapter().getItemCount() == 11 && feed.getAdapter().getItemViewType(10) == 1);
        scrollToEnd(feed);
        // Page 2 is empty: the loading row goes and paging stops.
        waitUntil(() -> pageRequests(2) == 1 && feed.getAdapter().getItemCount() == 11);
        // A further scroll after the end must send nothing. `idle()` gives any stray request time
        // to show up in the log.
        scrollToEnd(feed);
        idle();
        assertEquals(1, pageRequests(2));
        assertEquals(0, pageRequests(3));
    }

    /** Refresh: the first page is asked again and replaces the list. */
    @Test
    public void feedRefreshShowsNewPosts() throws Exception {
        // As a guest, the first page loads 10 posts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = feedList(homeFeed(main));
        waitUntil(() -> feed.getAdapter().getItemCount() == 10);
        // Post 99 is added after the first load, so only a new request can show it; the test
        // expects it in row 0.
        State.Post fresh = new State.Post();
        fresh.id = 99;
        fresh.userId = "u3";
        fresh.text = "Fresh from the choir";
        fresh.file = "post1.mp4";
        fresh.image = "post1.png";
        server.state().posts.put(99, fresh);

        SwipeRefreshLayout refresh = homeFeed(main).getView().findViewById(R.id.swiperefresh);
        // The refresh listener is read from the private field `mListener` and called directly, in
        // place of a swipe gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();

        // Two page-0 requests are expected: the first load and the refresh. `isRefreshing()` turns
        // false once the answer is handled.
        waitUntil(() -> pageRequests(0) == 2 && !refresh.isRefreshing());
        waitUntil(() -> "Fresh from the choir".equals(text(row(feed, 0), R.id.txtFeedText)));
        // Still 10 items: the refreshed page replaces the list instead of being appended, although
        // 12 posts now exist.
        assertEquals(10, feed.getAdapter().getItemCount());
    }

    /** Errors: no internet, a failed request and no posts each show their panel; a tap retries. */
    @Test
    public void feedErrorStatesAndRetry() {
        // The current network is kept so it can be restored after the offline part.
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the screen see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = new Intent(context(), ActivityDataByCategoryVideo.class)
                .putExtra("cat_id", 4).putExtra("cat_name", "worship");
        ActivityDataByCategoryVideo screen = Robolectric.buildActivity(ActivityDataByCategoryVideo.class, intent).setup().get();
        FragmentAppMainDashBoardAsd fragment = onlyFeed(screen);
        // The fragment's view is created after the fragment is attached, so the test waits for it
        // before searching inside it.
        waitUntil(() -> fragment.getView() != null);
        View error = fragment.getView().findViewById(R.id.relative_error);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("No Internet Connection", text(error, R.id.txtHeadetText));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Feed requests now get HTTP 500 from the server.
        server.state().httpFailures.put(FEED, 500);
        // Tapping the error panel retries the load.
        error.performClick();
        // The offline attempt never reached the server, so the retry is the first logged page-0
        // request.
        waitUntil(() -> pageRequests(0) == 1 && "Something went wrong !".equals(text(error, R.id.txtHeadetText)));
        assertEquals(View.VISIBLE, error.getVisibility());

        server.state().httpFailures.clear();
        // Removes every post tagged 4, so the next answer is an empty list.
        server.state().posts.values().removeIf(p -> p.hashtagIds.contains(4));
        error.performClick();
        // This is the second logged page-0 request; an empty list shows the no-data text.
        waitUntil(() -> pageRequests(0) == 2 && "No data Found !".equals(text(error, R.id.txtHeadetText)));
        assertEquals(View.VISIBLE, error.getVisibility());

        // One post tagged 4 is put back, so the next retry returns exactly one item.
        State.Post back = new State.Post();
        back.id = 98;
        back.userId = "u2";
        back.text = "Worship is back";
        back.hashtagIds.add(4);
        server.state().posts.put(98, back);
        error.performClick();
        RecyclerView feed = feedList(fragment);
        waitUntil(() -> feed.getAdapter().getItemCount() == 1);
        // The panel hides once the data arrives.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("Worship is back", text(row(feed, 0), R.id.txtFeedText));
    }

    /** A guest who likes, favours, follows or reports is sent to the login screen; nothing is sent. */
    @Test
    public void guestIsSentToLoginForUserActions() {
        // No sign-in, so each action should ask for a login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = feedList(homeFeed(main));
        waitUntil(() -> feed.getAdapter().getItemCount() == 10);
        int[] actions = {R.id.imgFeedLike, R.id.imgFeedFavourite, R.id.txtFeedFollow, R.id.imgFeedReport};
        for (int action : actions) {
            // `getNextStartedActivity` takes the intent from the queue, so each round checks only
            // the intent its own click started.
            row(feed, 0).findViewById(action).performClick();
            assertEquals(NewLoginSignUpStatusData.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Gives any request time to reach the log before checking that none was sent.
        idle();
        assertTrue(server.requestLog.stream().noneMatch(l -> l.startsWith("post/postlike")
                || l.startsWith("post/postfavourite") || l.startsWith("profile/followunfollowuser")
                || l.startsWith("post/getspamreason")));
        assertTrue(server.state().posts.get(11).likes.isEmpty());
    }

    /** A row opens its author, hashtag, likers and comments; the comments' result updates the row. */
    @Test
    public void feedRowOpensAuthorHashtagLikesAndComments() {
        signIn("u1", "tok1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = feedList(homeFeed(main));
        waitUntil(() -> feed.getAdapter().getItemCount() == 10);

        // Row 0 is post 11, whose author is `u2`.
        row(feed, 0).findViewById(R.id.imgFeedUserIcon).performClick();
        Intent author = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityUserAddedPost.class.getName(), author.getComponent().getClassName());
        assertEquals("u2", author.getStringExtra("other_user_id"));

        ((android.view.ViewGroup) row(feed, 0).findViewById(R.id.linearFeedHashTags)).getChildAt(1).performClick();
        // Child 1 is post 11's second tag. Its id (6) and its name with the "#" are passed to the
        // hashtag screen.
        Intent tag = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityDataByCategoryVideo.class.getName(), tag.getComponent().getClassName());
        assertEquals(6, tag.getIntExtra("cat_id", 0));
        assertEquals("#gospel", tag.getStringExtra("cat_name"));

        row(feed, 0).findViewById(R.id.txtFeedLikeCount).performClick();
        Intent likes = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityCommentLike.class.getName(), likes.getComponent().getClassName());
        // `tab_pos` 0 opens the likes tab; 1 opens the comments tab.
        assertEquals(0, likes.getIntExtra("tab_pos", -1));

        row(feed, 0).findViewById(R.id.imgFeedComment).performClick();
        Intent comments = shadowOf(main).getNextStartedActivity();
        assertEquals(1, comments.getIntExtra("tab_pos", -1));
        assertNotNull(comments.getSerializableExtra("like_model"));
        // The result is built as the comments screen returns it. `feed_pos` is copied back from
        // the start intent so the right row gets updated.
        Intent result = new Intent().putExtra("comment_count", 5).putExtra("is_you_commented", 1)
                .putExtra("feed_pos", comments.getIntExtra("feed_pos", -1));
        // Delivers the result to the activity's `onActivityResult`.
        shadowOf(main).receiveResult(comments, Activity.RESULT_OK, result);
        idle();
        assertEquals("5", text(row(feed, 0), R.id.txtFeedCommentCount));

        // The header's notification icon opens the notification screen.
        main.findViewById(R.id.imgHomeNotification).performClick();
        assertEquals(ActivityNotificationData.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The video stops when MainActivity leaves the home page or the discover page shows. */
    @Test
    public void videoStopsWhenTheFeedLeavesTheScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = feedList(homeFeed(main));
        waitUntil(() -> feed.getAdapter().getItemCount() == 10);
        PlayerView player = row(feed, 0).findViewById(R.id.playerFeedPost);
        waitUntil(() -> player.getPlayer() != null && player.getPlayer().getPlaybackState() == Player.STATE_READY);

        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Moving to page 1 releases the player, and the thumbnail is shown again.
        idle();
        assertNull(player.getPlayer());
        assertEquals(View.VISIBLE, row(feed, 0).findViewById(R.id.imgFeedThumb).getVisibility());

        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0);
        // Back on page 0, a player is attached again.
        waitUntil(() -> player.getPlayer() != null);

        home(main).getView().findViewById(R.id.txtHomeTabDiscover).performClick();
        // Opening Discover releases the player at once, with no idling needed.
        assertNull(player.getPlayer());
    }

    /** Discover: a search that finds nothing shows the no-data panel. */
    @Test
    public void discoverSearchWithoutResultShowsNoData() {
        // A guest is enough here: the search only reads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTab1Home home = home(main);
        home.getView().findViewById(R.id.txtHomeTabDiscover).performClick();
        EditText search = home.getView().findViewById(R.id.edtHomeSearch);
        search.setText("zzzz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View discover = home.getView().findViewById(R.id.linearHomeDiscover);
        // Searched inside the discover panel, because the feed fragment has its own
        // `relative_error`.
        View error = discover.findViewById(R.id.relative_error);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("No data Found !", text(error, R.id.txtHeadetText));
    }

    // ================================================================ helpers

    private void idle() {
        // Moves the looper clock 20 frames (320 ms), sleeps 200 ms of real time for network
        // threads, then runs one more frame to handle answers posted meanwhile. Unlike
        // `waitUntil`, it has no condition and never fails, so it suits checks that something did
        // not happen.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    private FragmentTab1Home home(MainActivity main) {
        // Waits until the home fragment exists and has a view, so callers can use `getView()`
        // straight away.
        waitUntil(() -> findHome(main) != null && findHome(main).getView() != null);
        return findHome(main);
    }

    /**
     * Returns the first FragmentTab1Home among the activity's top-level fragments, or null if
     * there is none.
     */
    private static FragmentTab1Home findHome(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentTab1Home) {
                return (FragmentTab1Home) f;
            }
        }
        return null;
    }

    /** Both answers of the discover page's last load arrived. */
    private static boolean discoverLoaded(FragmentTab1Home home) {
        // The loader inside the discover panel turns GONE when that load has finished.
        return home.getView().findViewById(R.id.linearHomeDiscover).findViewById(R.id.relative_loader).getVisibility() == View.GONE;
    }

    private FragmentAppMainDashBoardAsd homeFeed(MainActivity main) {
        FragmentTab1Home home = home(main);
        // The home feed is a child fragment placed in `frameHomeFeed` inside the home fragment.
        waitUntil(() -> home.getChildFragmentManager().findFragmentById(R.id.frameHomeFeed) != null);
        return (FragmentAppMainDashBoardAsd) home.getChildFragmentManager().findFragmentById(R.id.frameHomeFeed);
    }

    private FragmentAppMainDashBoardAsd onlyFeed(FragmentActivity host) {
        // Takes the host's first fragment and casts it to the feed fragment.
        waitUntil(() -> !host.getSupportFragmentManager().getFragments().isEmpty());
        return (FragmentAppMainDashBoardAsd) host.getSupportFragmentManager().getFragments().get(0);
    }

    private RecyclerView feedList(FragmentAppMainDashBoardAsd feed) {
        // Waits until the feed fragment has created its view, so the lookup finds the
        // RecyclerView.
        waitUntil(() -> feed.getView() != null);
        return feed.getView().findViewById(R.id.recyclerView);
    }

    private int currentRow(RecyclerView feed) {
        // Gives −1 when no row is completely visible.
        return ((LinearLayoutManager) feed.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    /** Scrolls from the row before the last onto the last one, as a finger would. */
    private void scrollToEnd(RecyclerView feed) {
        // With 10 items, `last` is 9. Row 8 is scrolled to and laid out, then a scroll of one list
        // height moves onto the end, as the existing comment says.
        int last = feed.getAdapter().getItemCount() - 1;
        row(feed, last - 1);
        feed.scrollBy(0, feed.getHeight());
        idle();
    }

    /**
     * Counts logged feed requests that sent the given `page_code`.
     */
    private long pageRequests(int page) {
        return server.requestLog.stream().filter(l -> l.startsWith(FEED) && has(l, "page_code", page)).count();
    }

    /** True when the logged request "path {a=1, b=2}" sent field=value. */
    private static boolean has(String logged, String field, int value) {
        // The field must follow a space or "{" and the value must be followed by "," or "}". So
        // "page_code=1" does not match "page_code=10," and "cat_id=1" does not match inside a
        // longer name. For example, "{page_code=1, cat_id=0}" matches `page_code` 1 through its
        // "{page_code=1," form.
        return logged.contains(" " + field + "=" + value + ",") || logged.contains("{" + field + "=" + value + ",")
                || logged.contains(" " + field + "=" + value + "}");
    }

    private ArrayList<DadaDashboardFeedMix.DashboardList> firstPage() throws Exception {
        // Calls the app's own Retrofit client on the test thread with `execute()`, so the answer
        // is in hand before the activity is built.
        retrofit2.Response<DadaDashboardFeedMix> answer = APIclientData.getClient().create(AppApis.class)
                .getdashBoardTextFeedData(apputil.Utils.findheader("x"), "x", "x", 0, 0, "", 0, "", 0, "", 0).execute();
        // On failure, the assertion message shows the status code and the error body.
        assertTrue(answer.code() + " " + (answer.errorBody() == null ? "" : answer.errorBody().string()), answer.isSuccessful());
        // Copied into an ArrayList, the list type the intent extra is put as.
        return new ArrayList<>(answer.body().getDashboardList());
    }

    private Intent fullScreenIntent(ArrayList<DadaDashboardFeedMix.DashboardList> posts, int pos) {
        // Clears the log, so requests made while preparing the list, such as `firstPage()`, do not
        // count in the checks that follow.
        server.requestLog.clear();
        // Hands over the list, `pos`, an empty `arr_paginate` list, and page code 0.
        return new Intent(context(), ActivityFullscreenFrgmentCotainer.class)
                .putExtra("arr_data_list", posts)
                .putExtra("arr_paginate", new ArrayList<Long>())
                .putExtra("random", 0L)
                .putExtra("pagecode", 0)
                .putExtra("pos", pos)
                .putExtra("cat_id", 0);
    }
}
