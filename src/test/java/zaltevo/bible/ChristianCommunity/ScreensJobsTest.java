/*
 * Opens single screens under Robolectric against seeded server state, drives them by clicks,
 * scrolling and lifecycle calls, and asserts on list counts, toasts, dialogs, started intents,
 * activity results and what the server recorded. Each job is run first, then the rules and error
 * paths it rests on. Paged lists are checked one way throughout: wait for a first page of 10 rows,
 * record adapter changes, scroll far past the end, then check the final count and the change
 * sequence. In that sequence "+10,1" then "-10,1" is a one-row loading item at position 10
 * appearing and going, and "+10,n" is the next page's n rows inserted where it stood. Intents are
 * taken with next(), which consumes them from the activity's queue of started intents.
 */
package zaltevo.bible.ChristianCommunity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import apputil.AppconstantFtg;
import belrera.actionfragments.FragmentLikeUserList;
import galneno.pojolocals.DadaDashboardFeedMix;
import galneno.pojolocals.DataLocalForImageShare;
import galneno.pojolocals.DataLocalForLikeCommentView;
import stubserver.State;
import testsupport.AppTestBase;
import zaltevo.bible.ChristianCommunity.extraactivities.ActivityImgViewer;
import zaltevo.bible.ChristianCommunity.extraactivities.LicenseAcvitySdff;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityAppFeedBackSare;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityCommentLike;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityFullscreenFrgmentCotainer;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityMusicSelectionScreen;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityNotificationData;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityPriviewVideoCllasSQA;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityUserAddedPost;
import zaltevo.bible.ChristianCommunity.mainactivities.SplashScreenActivity;

/**
 * Who liked a post, the image viewer, notifications, feedback, licenses, choosing music and the video
 * preview, run from their screens against the backend stand-in, then the rules they rest on. Seed:
 * post 2 is u2's, liked by u1; u1 gets notifications of follows, likes and comments; music
 * categories All (0), Hymns (1, 6 tracks), 12 tracks in all.
 */
public class ScreensJobsTest extends AppTestBase {

    /**
     * Prefix for the media URLs; the viewer test expects the share text to end with this prefix
     * plus the file name.
     */
    private static final String MEDIA = "http://localhost:18080/media/";

    // ================================================================ the jobs

    /** Who liked a post, newest first, paged by 10; a row opens that user's profile. */
    @Test
    public void likersPagedAndRowOpensProfile() {
        // The user is signed in as u1, whose profile the last liker row must open.
        signIn("u1", "tok1");
        State.Post post = server.state().posts.get(2);
        // Eleven new users like post 2 in turn; with u1's seeded like that makes 12 likers, so the
        // first page holds 10 and the second 2. The test expects Fan 11, added last, at the top
        // and u1 at the bottom.
        for (int i = 1; i <= 11; i++) {
            State.User u = new State.User();
            u.id = "fan" + i;
            u.name = "Fan " + i;
            server.state().users.put(u.id, u);
            post.likes.put(u.id, State.now());
        }
        ActivityCommentLike screen = likes(2);
        assertEquals("Likes for this videos", text(screen, R.id.txtCommnetCount));
        // The likers fragment is attached asynchronously, so fragment 0 is read only after the
        // list is no longer empty.
        waitUntil(() -> !screen.getSupportFragmentManager().getFragments().isEmpty());
        RecyclerView list = list((FragmentLikeUserList) screen.getSupportFragmentManager().getFragments().get(0));

        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Fan 11", text(row(list, 0), R.id.txtUserName));
        // Recording starts after the first page, so only the second page's changes are captured.
        List<String> changes = changes(list);
        // Scrolling 20000 pixels goes well past the last row, which triggers the next page load.
        list.scrollBy(0, 20000);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Alice Walker", text(row(list, 11), R.id.txtUserName));
        // The loading row at 10, then the page's 2 rows in its place.
        assertEquals(Arrays.asList("+10,1", "-10,1", "+10,2"), changes);

        // Row 11 is u1, so the profile opened must carry other_user_id "u1".
        row(list, 11).performClick();
        Intent profile = next(screen, ActivityUserAddedPost.class);
        assertEquals("u1", profile.getStringExtra("other_user_id"));
    }

    /** The image with its title and location; share sends the link; download saves it. */
    @Test
    public void imageViewerShowsSharesAndDownloads() throws Exception {
        // The title keeps its surrounding spaces; the toolbar check shows the screen does not trim
        // it.
        Intent intent = new Intent(context(), ActivityImgViewer.class)
                .putExtra("model", new DataLocalForImageShare(MEDIA + "post1.png", " Lake at dawn ", "Nashville"));
        ActivityImgViewer viewer = Robolectric.buildActivity(ActivityImgViewer.class, intent).setup().get();
        assertEquals(" Lake at dawn ", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Nashville", text(viewer, R.id.txtLocation));

        shadowOf(viewer).clickMenuItem(R.id.action_update_share);
        // Share starts an intent that wraps the ACTION_SEND intent in EXTRA_INTENT, as a chooser
        // does, so the check accepts any class and unwraps it.
        Intent send = next(viewer, null).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the ending is checked, leaving the text before the link free.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(MEDIA + "post1.png"));

        shadowOf(viewer).clickMenuItem(R.id.action_download);
        // Saving happens in the background; the toast marks its completion.
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Image saved"));
        // Exactly one file must appear under POST_PATH_IMG, byte for byte the same as the served
        // image.
        File[] saved = new File(Environment.getExternalStorageDirectory(), AppconstantFtg.POST_PATH_IMG).listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/media/post1.png")), Files.readAllBytes(saved[0].toPath()));
    }

    /** Notifications paged; the profile picture opens the profile, the row the post full screen. */
    @Test
    public void notificationsPagedOpenProfileAndPost() {
        signIn("u1", "tok1");
        for (int i = 1; i <= 10; i++) {
            // Ten more like notifications to u1 from u3 are added on top of the seeded ones.
            server.state().notify("like", "u1", "u3", 3, "Carol liked your post " + i);
        }
        // total covers all of u1's notifications, seeded and added, so the second page must hold
        // total - 10 rows.
        long total = server.state().notifications.stream().filter(n -> n.toUser.equals("u1")).count();
        ActivityNotificationData screen = Robolectric.buildActivity(ActivityNotificationData.class).setup().get();
        waitUntil(() -> screen.findViewById(R.id.recycleviewForCategory) != null);
        RecyclerView list = screen.findViewById(R.id.recycleviewForCategory);

        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // Newest first: the tenth notification added is at row 0.
        assertEquals("Carol liked your post 10", text(row(list, 0), R.id.txtTitle));
        List<String> changes = changes(list);
        list.scrollBy(0, 20000);
        waitUntil(() -> list.getAdapter().getItemCount() == total);
        assertEquals(Arrays.asList("+10,1", "-10,1", "+10," + (total - 10)), changes);

        // Clicking the picture opens the sender's profile at once, so next() can be called without
        // waiting.
        row(list, 0).findViewById(R.id.imgImage).performClick();
        assertEquals("u3", next(screen, ActivityUserAddedPost.class).getStringExtra("other_user_id"));
        row(list, 0).performClick();
        // The row click starts its activity later, so peek waits without consuming; next() then
        // takes the intent.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent full = next(screen, ActivityFullscreenFrgmentCotainer.class);
        @SuppressWarnings("unchecked")
        List<DadaDashboardFeedMix.DashboardList> posts = (List<DadaDashboardFeedMix.DashboardList>) full.getSerializableExtra("arr_data_list");
        assertEquals("Reading Psalm 23 together", posts.get(0).getText());
        // The full-screen screen receives a list of posts and the position to open, here 0.
        assertEquals(0, full.getIntExtra("pos", -1));
    }

    /** Empty feedback is refused; sent feedback reaches the server, is thanked for, closes. */
    @Test
    public void feedbackRefusedWhenEmptyThenSent() {
        signIn("u2", "tok2");
        ActivityAppFeedBackSare screen = Robolectric.buildActivity(ActivityAppFeedBackSare.class).setup().get();
        EditText text = screen.findViewById(R.id.edtSpamFeedback);
        // Whitespace-only text counts as empty: a toast is shown and the screen stays open.
        text.setText("   ");
        screen.findViewById(R.id.cardSubmit).performClick();
        assertEquals("Enter your feedback !", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        text.setText("Please add a dark mode");
        screen.findViewById(R.id.cardSubmit).performClick();
        // The screen finishes only after the request is sent, so the report is read from the
        // server afterwards.
        waitUntil(screen::isFinishing);
        // The feedback becomes the first report, with its kind, author and text kept as typed.
        State.Report report = server.state().reports.get(0);
        assertEquals("feedback", report.kind);
        assertEquals("u2", report.userId);
        assertEquals("Please add a dark mode", report.text);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
    }

    /** The notices page lists the libraries; the media sources dialog opens and closes. */
    @Test
    public void licensesPageAndMediaSourcesDialog() {
        LicenseAcvitySdff screen = Robolectric.buildActivity(LicenseAcvitySdff.class).setup().get();
        assertEquals("Licenses", screen.getSupportActionBar().getTitle().toString());
        // The HTML handed to the WebView's loadData is read back from the WebView shadow.
        String html = shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadData().data;
        assertTrue(html.contains("Notices for files:"));
        assertTrue(html.contains("PRDownloader") && html.contains("Licenser"));

        screen.findViewById(R.id.btnsources).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's cancel view closes it.
        dialog.findViewById(R.id.txtDialogRetryCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Categories as tabs, tracks paged; a tab's own tracks; download, preview, choose -> result. */
    @Test
    public void musicTabsPagedDownloadPreviewChoose() throws Exception {
        signIn("u1", "tok1");
        // Every media source reports a 5000 ms duration and no preparation delay, so the players
        // can reach the ready state.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityMusicSelectionScreen screen = Robolectric.buildActivity(ActivityMusicSelectionScreen.class).setup().get();
        RecyclerView tabs = screen.findViewById(R.id.recycleviewPostType);
        // The wait expects four category tabs, with All first.
        waitUntil(() -> tabs.getAdapter().getItemCount() == 4);
        assertEquals("All", text(row(tabs, 0), R.id.txtCatName));
        // The All page holds all 12 tracks, paged as 10 and then 2.
        RecyclerView all = list(page(screen, 0));
        waitUntil(() -> all.getAdapter().getItemCount() == 10);
        List<String> changes = changes(all);
        all.scrollBy(0, 20000);
        waitUntil(() -> all.getAdapter().getItemCount() == 12);
        assertEquals("Abide With Me", text(row(all, 11), R.id.txtCatName));
        assertEquals(Arrays.asList("+10,1", "-10,1", "+10,2"), changes);

        // Clicking a tab moves the pager to that page.
        row(tabs, 1).performClick();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView hymns = list(page(screen, 1));
        waitUntil(() -> hymns.getAdapter().getItemCount() == 6);
        assertEquals("Morning Hymn", text(row(hymns, 0), R.id.txtCatName));
        // A track click downloads the file first, then shows the preview; waiting for txtOk tells
        // the preview apart from the download progress dialog.
        row(hymns, 0).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtOk) != null);
        // The download is stored as backgroundSound.aac in app_folder whatever the source
        // extension, with the bytes unchanged.
        File sound = new File(AppconstantFtg.app_folder, "backgroundSound.aac");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/media/hymn_morning.mp3")), Files.readAllBytes(sound.toPath()));
        Dialog preview = ShadowDialog.getLatestDialog();
        assertEquals("Morning Hymn", ((TextView) preview.findViewById(R.id.txtTitle)).getText().toString());
        PlayerView player = preview.findViewById(R.id.player_view);
        waitUntil(() -> player.getPlayer().getPlaybackState() == Player.STATE_READY);

        // Choosing the track finishes the screen with RESULT_OK and returns its id and name as
        // extras.
        preview.findViewById(R.id.txtOk).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("1", result.getStringExtra("sound_id"));
        assertEquals("Morning Hymn", result.getStringExtra("sound_name"));
    }

    /** The video plays looped; leaving pauses it; back closes and releases the player. */
    @Test
    public void videoPreviewLoopsAndBackCloses() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent intent = new Intent(context(), ActivityPriviewVideoCllasSQA.class)
                .putExtra("video_url", new File(AppconstantFtg.app_folder, "LikeVideos1.mp4").getAbsolutePath());
        ActivityController<ActivityPriviewVideoCllasSQA> controller =
                Robolectric.buildActivity(ActivityPriviewVideoCllasSQA.class, intent).setup();
        Player player = ((PlayerView) controller.get().findViewById(R.id.playerview)).getPlayer();
        waitUntil(() -> player.getPlaybackState() == Player.STATE_READY);
        assertTrue(player.getPlayWhenReady());
        assertEquals(Player.REPEAT_MODE_ONE, player.getRepeatMode());
        // Pausing and stopping clears playWhenReady; starting and resuming sets it again.
        controller.pause().stop();
        assertFalse(player.getPlayWhenReady());
        controller.start().resume();
        assertTrue(player.getPlayWhenReady());

        // The back view finishes the screen.
        controller.get().findViewById(R.id.Goback).performClick();
        assertTrue(controller.get().isFinishing());
    }

    // ================================================================ rules and error paths

    /** Lists: nothing found, a failed request (and retry), a wrong token (logout to the splash). */
    @Test
    public void listsShowNoDataErrorRetryAndLogOutOnWrongToken() {
        signIn("u1", "tok1");
        // Post 6 has no likers, so the list shows its no-data header instead of rows.
        ActivityCommentLike nobody = likes(6);
        waitUntil(() -> nobody.findViewById(R.id.txtHeadetText) != null);
        waitUntil(() -> text(nobody, R.id.txtHeadetText).equals("No data Found !"));

        // Requests to this path now fail with HTTP 500, which the screen shows as its error
        // header.
        server.state().httpFailures.put("post/getnotifications", 500);
        ActivityNotificationData notes = Robolectric.buildActivity(ActivityNotificationData.class).setup().get();
        waitUntil(() -> notes.findViewById(R.id.txtHeadetText) != null);
        waitUntil(() -> text(notes, R.id.txtHeadetText).equals("Something went wrong !"));
        // The failure is cleared before the retry, so clicking the error view reloads the list and
        // hides that view.
        server.state().httpFailures.clear();
        notes.findViewById(R.id.relative_error).performClick();
        RecyclerView list = notes.findViewById(R.id.recycleviewForCategory);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, notes.findViewById(R.id.relative_error).getVisibility());

        // Signing in again with a token the server does not accept makes the next screen's request
        // fail its auth check.
        signIn("u1", "stale");
        ActivityMusicSelectionScreen music = Robolectric.buildActivity(ActivityMusicSelectionScreen.class).setup().get();
        // A rejected token finishes the screen, removes extra_user_id from preferences and opens
        // the splash screen.
        waitUntil(music::isFinishing);
        assertFalse(prefs().contains("extra_user_id"));
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(music).getNextStartedActivity().getComponent().getClassName());
    }

    /** Screens and the likers list opened without their model close at once; the likes screen says so. */
    @Test
    public void screensWithoutTheirModelClose() {
        // Only tab_pos is given and like_model is missing, so the screen finishes and shows the
        // generic error toast.
        ActivityCommentLike likes = Robolectric.buildActivity(ActivityCommentLike.class,
                new Intent(context(), ActivityCommentLike.class).putExtra("tab_pos", 0)).setup().get();
        assertTrue(likes.isFinishing());
        assertEquals("Something went wrong, Please Try again later !", ShadowToast.getTextOfLatestToast());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A likers fragment created with a null argument finishes its host activity as soon as it
        // is attached.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FragmentLikeUserList.newInstance(null)).commitNow();
        assertTrue(host.isFinishing());
        // The image viewer without its model, and the video preview without video_url, also finish
        // during setup.
        assertTrue(Robolectric.buildActivity(ActivityImgViewer.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(ActivityPriviewVideoCllasSQA.class).setup().get().isFinishing());
    }

    /**
     * Music: a failed download closes its progress with a message; cancelling the preview keeps the
     * screen open; back returns no sound; a preview still open when the screen goes is released.
     */
    @Test
    public void musicPreviewCancelledThenBackChoosesNothing() {
        // Every media source gets the same 5000 ms duration used in the other player tests, so
        // previews can reach the ready state here too.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // This track's file now points to a missing file, so its download fails; the test expects
        // that track in row 0 of All.
        server.state().tracks.get(1).file = "missing.mp3";
        ActivityMusicSelectionScreen screen = Robolectric.buildActivity(ActivityMusicSelectionScreen.class).setup().get();
        RecyclerView all = list(page(screen, 0));
        waitUntil(() -> all.getAdapter().getItemCount() == 10);
        row(all, 0).performClick();
        // The progress dialog shown for the download is kept, then waited on until the failure
        // closes it.
        Dialog download = ShadowDialog.getLatestDialog();
        waitUntil(() -> !download.isShowing());
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());

        // Row 2 downloads normally and opens the preview; the wait checks for txtcancel so it
        // ignores the earlier progress dialog.
        row(all, 2).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtcancel) != null);
        Dialog preview = ShadowDialog.getLatestDialog();
        // Cancelling closes only the preview; the screen stays open for another choice.
        preview.findViewById(R.id.txtcancel).performClick();
        assertFalse(preview.isShowing());
        assertFalse(screen.isFinishing());

        // Back finishes with RESULT_CANCELED and no result intent, so the caller receives no
        // sound.
        screen.findViewById(R.id.imgBack).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getResultIntent());

        // A controller is kept this time so the screen can be destroyed while its preview is still
        // open.
        ActivityController<ActivityMusicSelectionScreen> again = Robolectric.buildActivity(ActivityMusicSelectionScreen.class).setup();
        RecyclerView tracks = list(page(again.get(), 0));
        waitUntil(() -> tracks.getAdapter().getItemCount() == 10);
        row(tracks, 2).performClick();
        // The new preview is found by being a different dialog from the cancelled one and holding
        // a player view.
        waitUntil(() -> ShadowDialog.getLatestDialog() != preview && ShadowDialog.getLatestDialog().findViewById(R.id.player_view) != null);
        Player player = ((PlayerView) ShadowDialog.getLatestDialog().findViewById(R.id.player_view)).getPlayer();
        waitUntil(() -> player.getPlaybackState() == Player.STATE_READY);
        // Destroying the screen with the preview open must leave the player in STATE_IDLE.
        again.pause().stop().destroy();
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    // ================================================================ helpers

    private ActivityCommentLike likes(int postId) {
        // Builds a likes screen for the given post owned by u2; the remaining numbers in the model
        // are zero.
        Intent intent = new Intent(context(), ActivityCommentLike.class).putExtra("tab_pos", 0).putExtra("feed_pos", 0)
                .putExtra("like_model", new DataLocalForLikeCommentView(postId, "u2", 0, 0, 0, 0, 0));
        return Robolectric.buildActivity(ActivityCommentLike.class, intent).setup().get();
    }

    /** The music page fragment at that tab. */
    private Fragment page(ActivityMusicSelectionScreen screen, int index) {
        // The adapter is set asynchronously, so it is waited for before the page's fragment is
        // requested from it.
        ViewPager pager = screen.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null);
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    /** The next started activity, checked to be of that class (null = any). */
    private static Intent next(Activity screen, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // starts.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // A null type skips the class check, for starts such as a share whose target is not fixed.
        if (type != null) {
            assertEquals(type.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }
}
