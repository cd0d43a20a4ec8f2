package zaltevo.bible.ChristianCommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import belrera.actionfragments.FragmentLikeUserList;
import galneno.pojolocals.DataLocalForLikeCommentView;
import stubserver.State;
import testsupport.AppTestBase;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityCommentLike;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityUserAddedPost;

/** J13, J19, J20, J22, J23, J25, J27 of ../shared/JOBS.md, then the rules they rest on. */
public class ScreensJobsTest extends AppTestBase {

    /** J13: who liked a post, newest first, paged by 10; a row opens that user's profile. */
    @Test
    public void j13_likersPagedAndRowOpensProfile() {
        signIn("u1", "tok1");
        State.Post post = server.state().posts.get(2);
        for (int i = 1; i <= 11; i++) {
            State.User u = new State.User();
            u.id = "fan" + i;
            u.name = "Fan " + i;
            server.state().users.put(u.id, u);
            post.likes.put(u.id, State.now());
        }
        Intent intent = new Intent(context(), ActivityCommentLike.class).putExtra("tab_pos", 0)
                .putExtra("like_model", new DataLocalForLikeCommentView(2, "u2", 0, 0, 25, 12, 1));
        ActivityCommentLike screen = Robolectric.buildActivity(ActivityCommentLike.class, intent).setup().get();
        assertEquals("Likes for this videos", text(screen.findViewById(android.R.id.content), R.id.txtCommnetCount));
        Fragment likes = screen.getSupportFragmentManager().getFragments().get(0);
        assertTrue(likes instanceof FragmentLikeUserList);
        RecyclerView list = likes.getView().findViewById(R.id.recyclerView);

        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Fan 11", text(row(list, 0), R.id.txtUserName));
        list.scrollBy(0, 20000);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Alice Walker", text(row(list, 11), R.id.txtUserName));

        row(list, 11).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityUserAddedPost.class.getName(), profile.getComponent().getClassName());
        assertEquals("u1", profile.getStringExtra("other_user_id"));
    }

    // ================================================================ helpers

    /** The row view at position, scrolled into view. */
    private View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
