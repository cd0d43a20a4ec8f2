/*
 * Runs the comment, other-profile, followers/following and my-profile screens against the server's
 * data, then checks the rules they depend on. Tests change server.state() directly through the
 * helpers here, holding the state's monitor. They then find each screen's list by walking its
 * fragment managers with find/search. Pages load on scroll, and each check waits until the adapter
 * count reaches the expected size. back() presses back and returns the result each screen sets,
 * for the checks on what it hands to its caller.
 */
package zaltevo.bible.ChristianCommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import belrera.actionfragments.FragmentCommentUserList;
import belrera.actionfragments.FragmentFollowingList;
import belrera.actionfragments.FragmentUserFollowers;
import belrera.mainfragments.FragmentAppMainVideoStaggedViewAssE;
import belrera.mainfragments.FragmentTab4UserProfile;
import galneno.pojolocals.DataLocalForLikeCommentView;
import stubserver.State;
import testsupport.AppTestBase;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityAddEditUserProfilesdDFfER;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityCommentLike;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityFollowersDataaas;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityFullscreenFrgmentCotainer;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivitySettings;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityUserAddedPost;
import zaltevo.bible.ChristianCommunity.mainactivities.MainActivity;
import zaltevo.bible.ChristianCommunity.mainactivities.NewLoginSignUpStatusData;

/**
 * Comments, another user's profile, followers and following, my profile tab, run from
 * their hosting screens against the backend stand-in; then the rules they rest on. Seed: posts
 * 1, 3, 6, 10 are u1's (Alice), 2, 5, 7, 11 and the private 12 u2's (Bob); post 2 has one comment
 * and u1's favourite; u1 follows u2, u2 and u3 follow u1, u3 follows u2. Lists page by 10. A
 * phone-sized screen: on Robolectric's default 470 dp the profile header leaves the grid no height.
 */
@Config(qualifiers = "w411dp-h891dp")
public class ProfileListsJobsTest extends AppTestBase {

    // ================================================================ the jobs

    /** The comments of a post are paged; one is written; the new count goes back. */
    @Test
    public void commentsPagedWrittenAndCountReturned() {
        signIn("u1", "tok1");
        // Post 2 starts with one comment; 11 more make 12.
        State.Post post = server.state().posts.get(2);
        addComments(post, 11);
        // The last argument is the feed's comment count; here it matches the 12 the server holds.
        ActivityCommentLike screen = comments(new DataLocalForLikeCommentView(2, "u2", 0, 0, 25, 1, 12));
        RecyclerView list = list(find(screen.getSupportFragmentManager(), FragmentCommentUserList.class, 0));

        // The first page holds 10 comments, newest first, so the last comment added, "Comment 11",
        // is row 0.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Comment 11", text(row(list, 0), R.id.txtMessage));
        // Scrolling well past the end loads the next page. That brings the count to 12, with the
        // post's original comment last at row 11.
        list.scrollBy(0, 20000);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Sounds lovely", text(row(list, 11), R.id.txtMessage));

        ((EditText) screen.findViewById(R.id.edtComment)).setText("Praise be");
        screen.findViewById(R.id.imgSendComment).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        // The server appends the new comment at index 12, as the 13th, while the list shows it at
        // the top.
        assertEquals("Praise be", post.comments.get(12).text);
        assertEquals("u1", post.comments.get(12).userId);
        assertEquals("Praise be", text(row(list, 0), R.id.txtMessage));
        // Row 1 is now "Comment 11", written by u3, so its tap opens u3's profile.
        row(list, 1).performClick();
        assertEquals("u3", shadowOf(screen).getNextStartedActivity().getStringExtra("other_user_id"));

        // The result carries the server's new count of 13, marks u1 as a commenter, and echoes
        // feed_pos 3 from the launch intent.
        Intent result = back(screen);
        assertEquals(13, result.getIntExtra("comment_count", -1));
        assertEquals(1, result.getIntExtra("is_you_commented", -1));
        assertEquals(3, result.getIntExtra("feed_pos", -1));
    }

    /** Another user's profile: header, posts grid, follow/unfollow, followers, a post. */
    @Test
    public void otherUsersProfileHeaderGridFollowAndLists() {
        signIn("u1", "tok1");
        ActivityUserAddedPost screen = profile("u2");
        // The profile's posts grid is found by its cat_id argument.
        RecyclerView grid = list(find(screen.getSupportFragmentManager(), FragmentAppMainVideoStaggedViewAssE.class, 36589201));

        // Bob's post 12 is private: 4 of his 5.
        waitUntil(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals("Bob Stone", text(screen, R.id.txtUserName));
        // On another user's profile the count reads "<n> Post".
        assertEquals("4 Post", text(screen, R.id.txtPostCount));
        assertEquals("2", text(screen, R.id.txtFollowerCount));
        assertEquals("1", text(screen, R.id.txtFollowingCount));
        // The label starts as "Following" because u1 follows u2.
        assertEquals("Following", text(screen, R.id.txtFollowUnFollow));

        screen.findViewById(R.id.txtFollowUnFollow).performClick();
        // The label flips at once; the server change is awaited separately.
        assertEquals("Follow", text(screen, R.id.txtFollowUnFollow));
        waitUntil(() -> !server.state().follows("u1", "u2"));

        // The followers screen is opened with the profile's user id and name.
        screen.findViewById(R.id.raltiveFollower).performClick();
        Intent followers = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityFollowersDataaas.class.getName(), followers.getComponent().getClassName());
        assertEquals("u2", followers.getStringExtra("other_user_id"));
        assertEquals("Bob Stone", followers.getStringExtra("other_user_name"));

        // The full-screen container gets the whole grid list, 4 items, with pos 1 for the tapped
        // row.
        row(grid, 1).performClick();
        Intent post = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityFullscreenFrgmentCotainer.class.getName(), post.getComponent().getClassName());
        assertEquals(4, ((ArrayList<?>) post.getSerializableExtra("arr_data_list")).size());
        assertEquals(1, post.getIntExtra("pos", -1));
        assertEquals(0, post.getIntExtra("pagecode", -1));
    }

    /** Following first (tab_pos 1), followers paged newest first; follow; open a profile. */
    @Test
    public void followersAndFollowingPagedFollowAndOpenProfile() {
        signIn("u1", "tok1");
        // u1's 2 followers plus 11 new ones make 13, more than one page.
        addFollowers("u1", 11);
        ActivityFollowersDataaas screen = followLists("u1", 1);
        RecyclerView following = list(find(screen.getSupportFragmentManager(), FragmentFollowingList.class, 0));
        RecyclerView followers = list(find(screen.getSupportFragmentManager(), FragmentUserFollowers.class, 0));

        // Following holds only u2; followers shows its first page of 10.
        waitUntil(() -> following.getAdapter().getItemCount() == 1 && followers.getAdapter().getItemCount() == 10);
        assertEquals(FragmentFollowingList.class, pagerFragmentAt(screen, 0).getClass());
        assertEquals("Bob Stone", text(row(following, 0), R.id.txtUserName));
        // "Fan 11" was added last, so newest-first puts it at row 0.
        assertEquals("Fan 11", text(row(followers, 0), R.id.txtUserName));
        followers.scrollBy(0, 20000);
        // After the second page, row 12 is the oldest follower, u2.
        waitUntil(() -> followers.getAdapter().getItemCount() == 13);
        assertEquals("Bob Stone", text(row(followers, 12), R.id.txtUserName));

        row(following, 0).findViewById(R.id.txtUnFollow).performClick();
        waitUntil(() -> !server.state().follows("u1", "u2"));
        // The label changes to "Follow" once the server no longer records the follow.
        assertEquals("Follow", text(row(following, 0), R.id.txtUnFollow));

        // Tapping a follower row opens that user's profile, here u2.
        row(followers, 12).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityUserAddedPost.class.getName(), profile.getComponent().getClassName());
        assertEquals("u2", profile.getStringExtra("other_user_id"));
    }

    /** My profile tab: header from prefs, favourites and posts grids, count, its buttons. */
    @Test
    public void myProfileTabHeaderGridsCountAndButtons() {
        signIn("u1", "tok1");
        // The header's name comes from this preference, not from the server.
        prefs().edit().putString("extra_full_name", "Alice Walker").apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab builds its grids when it is shown after its view is up, as a user's tap does.
        View tab = find(main.getSupportFragmentManager(), FragmentTab4UserProfile.class, 0).getView();
        main.findViewById(R.id.linearUserProfile).performClick();
        RecyclerView favourites = list(find(main.getSupportFragmentManager(), FragmentAppMainVideoStaggedViewAssE.class, 638921));
        // The favourites and posts grids are told apart by their cat_id arguments.
        RecyclerView posts = list(find(main.getSupportFragmentManager(), FragmentAppMainVideoStaggedViewAssE.class, 36589202));

        // One favourite, post 2, and u1's 4 posts.
        waitUntil(() -> favourites.getAdapter().getItemCount() == 1 && posts.getAdapter().getItemCount() == 4);
        assertEquals("Alice Walker", text(tab, R.id.txtUserName));
        // Unlike another user's profile, the count here is the bare number.
        assertEquals("4", text(tab, R.id.txtPostCount));
        // The seed: u2 and u3 follow u1, u1 follows u2, and u1's posts 1, 3 and 10 hold 4 likes.
        assertEquals("2", text(tab, R.id.txtFollowerCount));
        assertEquals("1", text(tab, R.id.txtFollowingCount));
        assertEquals("4", text(tab, R.id.txtLikes));

        tab.findViewById(R.id.imgShareaApp).performClick();
        // Sharing the app goes through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        tab.findViewById(R.id.imgSettings).performClick();
        assertEquals(ActivitySettings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.txtEdit).performClick();
        assertEquals(ActivityAddEditUserProfilesdDFfER.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // ================================================================ the rules

    /** Only my own posts carry the delete icon, and deleting one asks, then drops it. */
    @Test
    public void ownPostDeleteOnly() {
        signIn("u1", "tok1");
        // None of u2's 4 visible posts may show a delete icon to u1.
        RecyclerView others = list(find(profile("u2").getSupportFragmentManager(), FragmentAppMainVideoStaggedViewAssE.class, 36589201));
        waitUntil(() -> others.getAdapter().getItemCount() == 4);
        for (int i = 0; i < 4; i++) {
            assertEquals(View.GONE, row(others, i).findViewById(R.id.imgDelete).getVisibility());
        }

        RecyclerView mine = list(find(profile("u1").getSupportFragmentManager(), FragmentAppMainVideoStaggedViewAssE.class, 36589201));
        waitUntil(() -> mine.getAdapter().getItemCount() == 4);
        // Newest first, row 0 is u1's post 10.
        row(mine, 0).findViewById(R.id.imgDelete).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling the dialog keeps the post.
        assertTrue(server.state().posts.containsKey(10));
        row(mine, 0).findViewById(R.id.imgDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming removes post 10 on the server and from the grid. Post 6 still being there
        // shows only the tapped post went.
        waitUntil(() -> !server.state().posts.containsKey(10) && mine.getAdapter().getItemCount() == 3);
        assertTrue(server.state().posts.containsKey(6));
    }

    /** A following row says whether I follow the user, hides the button on me, and goes back when refused. */
    @Test
    public void followStateShown() {
        signIn("u1", "tok1");
        // u3 now follows u1, u2 and u4, with u4 added last.
        follow("u3", "u4");
        RecyclerView list = list(find(followLists("u3", 1).getSupportFragmentManager(), FragmentFollowingList.class, 0));
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Newest first: u4 (not followed by me), u2 (followed), u1 (me).
        assertEquals("Follow", text(row(list, 0), R.id.txtUnFollow));
        assertEquals("Unfollow", text(row(list, 1), R.id.txtUnFollow));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.txtUnFollow).getVisibility());

        // Following u4 from this row must reach the server and relabel the row "Unfollow".
        row(list, 0).findViewById(R.id.txtUnFollow).performClick();
        waitUntil(() -> server.state().follows("u1", "u4"));
        assertEquals("Unfollow", text(row(list, 0), R.id.txtUnFollow));

        // Every follow/unfollow call now fails with HTTP 500. The label flips to "Follow"
        // immediately, then returns to "Unfollow" when the call fails, and the server keeps u1
        // following u2.
        server.state().httpFailures.put("profile/followunfollowuser", 500);
        TextView button = row(list, 1).findViewById(R.id.txtUnFollow);
        button.performClick();
        assertEquals("Follow", button.getText().toString());
        waitUntil(() -> "Unfollow".equals(text(row(list, 1), R.id.txtUnFollow)));
        assertTrue(server.state().follows("u1", "u2"));
    }

    /** The count that goes back is the server's; nothing written keeps it; guests and empty text send nothing. */
    @Test
    public void commentCountReturned() {
        // No signIn here, so the screen runs as a guest.
        State.Post post = server.state().posts.get(2);
        // A guest is sent to the login screen.
        ActivityCommentLike guest = comments(new DataLocalForLikeCommentView(2, "u2", 0, 0, 25, 1, 1));
        // Called only to wait until the comment screen's fragment has its view.
        find(guest.getSupportFragmentManager(), FragmentCommentUserList.class, 0);
        ((EditText) guest.findViewById(R.id.edtComment)).setText("Hello");
        guest.findViewById(R.id.imgSendComment).performClick();
        assertEquals(NewLoginSignUpStatusData.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        // The guest's result keeps the feed's count of 1 and reports no comment by the user.
        Intent unchanged = back(guest);
        assertEquals(1, unchanged.getIntExtra("comment_count", -1));
        assertEquals(0, unchanged.getIntExtra("is_you_commented", -1));

        signIn("u1", "tok1");
        // One original comment plus 2 added makes 3 on the server.
        addComments(post, 2);
        // The feed's count is stale (0); the server holds 3 comments.
        ActivityCommentLike screen = comments(new DataLocalForLikeCommentView(2, "u2", 0, 0, 25, 1, 0));
        RecyclerView list = list(find(screen.getSupportFragmentManager(), FragmentCommentUserList.class, 0));
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // With an empty comment box, the tap starts nothing and sends nothing.
        screen.findViewById(R.id.imgSendComment).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.edtComment)).setText("Me too");
        screen.findViewById(R.id.imgSendComment).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(4, post.comments.size());
        // The returned count is the server's 4, not the stale feed count of 0 plus one.
        assertEquals(4, back(screen).getIntExtra("comment_count", -1));
    }


    // ================================================================ helpers

    private ActivityCommentLike comments(DataLocalForLikeCommentView model) {
        // Every comment screen here gets feed_pos 3 and tab_pos 1. The result echoes feed_pos back
        // to the caller.
        Intent intent = new Intent(context(), ActivityCommentLike.class)
                .putExtra("like_model", model).putExtra("feed_pos", 3).putExtra("tab_pos", 1);
        return Robolectric.buildActivity(ActivityCommentLike.class, intent).setup().get();
    }

    private ActivityUserAddedPost profile(String userId) {
        Intent intent = new Intent(context(), ActivityUserAddedPost.class).putExtra("other_user_id", userId);
        return Robolectric.buildActivity(ActivityUserAddedPost.class, intent).setup().get();
    }

    /**
     * other_user_name is empty; these tests check only the lists, not the title.
     */
    private ActivityFollowersDataaas followLists(String userId, int tabPos) {
        Intent intent = new Intent(context(), ActivityFollowersDataaas.class)
                .putExtra("other_user_id", userId).putExtra("other_user_name", "").putExtra("tab_pos", tabPos);
        return Robolectric.buildActivity(ActivityFollowersDataaas.class, intent).setup().get();
    }

    /** Presses back and returns the result the screen set. */
    private Intent back(Activity screen) {
        // Every screen passed here must finish on back with RESULT_OK, so the check lives here and
        // not in each caller.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    /**
     * Appends count comments by u3, named "Comment 1" up to "Comment <count>", with ids from the
     * state's own counter. Later comments are appended after earlier ones, so the last one added
     * is the newest.
     */
    private void addComments(State.Post post, int count) {
        synchronized (server.state()) {
            for (int i = 1; i <= count; i++) {
                State.Comment c = new State.Comment();
                c.id = server.state().nextId();
                c.userId = "u3";
                c.text = "Comment " + i;
                post.comments.add(c);
            }
        }
    }

    /** Adds count new users "Fan 1".. who follow userId, in that order. */
    private void addFollowers(String userId, int count) {
        // Fans are added in order, so "Fan <count>" is the newest follower.
        for (int i = 1; i <= count; i++) {
            State.User u = new State.User();
            u.id = "fan" + i;
            u.name = "Fan " + i;
            u.userName = "fan" + i;
            synchronized (server.state()) {
                server.state().users.put(u.id, u);
            }
            follow(u.id, userId);
        }
    }

    /**
     * Appends one follow record without checking for an existing one; a repeated call adds a
     * duplicate.
     */
    private void follow(String follower, String followed) {
        State.Follow f = new State.Follow();
        f.follower = follower;
        f.followed = followed;
        synchronized (server.state()) {
            server.state().follows.add(f);
        }
    }

    /** The first fragment of that type (with that cat_id when not 0), once the screen made it. */
    private <F extends Fragment> F find(FragmentManager manager, Class<F> type, int catId) {
        // Polls until the fragment exists and has a view, then searches once more to return it.
        waitUntil(() -> search(manager, type, catId) != null && search(manager, type, catId).getView() != null);
        return search(manager, type, catId);
    }

    /**
     * Searches depth-first through the manager's fragments and the child managers of fragments
     * that are added. getChildFragmentManager throws for a fragment that is not attached, so only
     * added fragments are descended. A catId of 0 matches any fragment of the type; any other
     * value must equal the fragment's cat_id argument.
     */
    private <F extends Fragment> F search(FragmentManager manager, Class<F> type, int catId) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && (catId == 0 || f.getArguments().getInt("cat_id") == catId)) {
                return type.cast(f);
            }
            F child = f.isAdded() ? search(f.getChildFragmentManager(), type, catId) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Asks the pager's adapter for the fragment at the given page. The test uses it to check that
     * the following list is at page 0 even when opened with tab_pos 1.
     */
    private Fragment pagerFragmentAt(ActivityFollowersDataaas screen, int page) {
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.viewPagerSub);
        return (Fragment) pager.getAdapter().instantiateItem(pager, page);
    }
}
