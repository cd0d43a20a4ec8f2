/*
 * Drives the settings, shared-video, add-post and push-target screens under Robolectric and checks
 * both what each screen shows and what it left in preferences or server.state(). Robolectric
 * records started activities instead of launching them, so each test links screens by hand. It
 * pops the next started intent from a shadow, builds the following activity with that intent, and
 * hands results back with receiveResult. Work that finishes later is awaited with waitUntil,
 * polling a view, a static list on the screen class, or the server's state.
 */
package zaltevo.bible.ChristianCommunity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import apputil.AppconstantFtg;
import galneno.pojolocals.DadaDashboardFeedMix;
import stubserver.State;
import testsupport.AppTestBase;
import zaltevo.bible.ChristianCommunity.extraactivities.LicenseAcvitySdff;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityAppFeedBackSare;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityFullscreenFrgmentCotainer;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityMessageDetailsForData;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityMusicSelectionScreen;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityPostDetailsViewForNotificationSecurity;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityReceiveSharedVideo;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivitySelectHashTagForDisplay;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivitySettings;
import zaltevo.bible.ChristianCommunity.mainactivities.AddUserPostUserPostEff;
import zaltevo.bible.ChristianCommunity.mainactivities.NewLoginSignUpStatusData;
import zaltevo.bible.ChristianCommunity.mainactivities.SplashScreenActivity;

/**
 * Settings; a video shared in becomes a post (through choosing music and adding a post); adding a
 * post's refusals; push targets.
 */
public class MoreScreensJobsTest extends AppTestBase {

    /**
     * Pops the next recorded launch off the shadow's queue and returns its class name, or null
     * when nothing was started. Each call consumes one entry, so consecutive calls see consecutive
     * launches.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The switch writes extra_is_notification; feedback, licenses; log out forgets the user. */
    @Test
    public void settingsSwitchFeedbackLicensesLogout() {
        // The logout step at the end needs a stored extra_user_id, or its removal could not be
        // observed.
        signIn("u1", "tok1");
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();

        View notificationSwitch = settings.findViewById(R.id.switchNotification);
        notificationSwitch.performClick();
        // Each getInt default is the opposite of the expected value, so a key the switch never
        // wrote fails the check instead of passing on the default.
        assertEquals(0, prefs().getInt("extra_is_notification", 1));
        notificationSwitch.performClick();
        assertEquals(1, prefs().getInt("extra_is_notification", 0));

        // Every launch is popped by next() straight after its tap, so the final check sees only
        // the launch made by logout.
        settings.findViewById(R.id.txtSettingsFeedback).performClick();
        assertEquals(ActivityAppFeedBackSare.class.getName(), next(settings));
        settings.findViewById(R.id.txtSettingsLicenses).performClick();
        assertEquals(LicenseAcvitySdff.class.getName(), next(settings));

        // Logout must both remove the user id and send the app back to the splash screen.
        settings.findViewById(R.id.txtSettingsLogout).performClick();
        assertFalse(prefs().contains("extra_user_id"));
        assertEquals(SplashScreenActivity.class.getName(), next(settings));
    }

    /** A guest is sent to log in; signed in, a shared video, a sound, a hashtag and text make a post. */
    @Test
    public void sharedVideoBecomesPostOnServer() throws Exception {
        // These bytes are written to the shared file and later compared byte for byte with the
        // copy the receiver makes; the comparison is their only role.
        byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        File shared = new File(context().getCacheDir(), "shared.mp4");
        Files.write(shared.toPath(), video);
        // The stand-in frame that the add-post screen's thumbnail reads from the copy.
        String copyPath = new File(AppconstantFtg.app_folder, "LikeVideos1.mp4").getAbsolutePath();
        // The entries are registered under the copy's path, not the shared file's. The frame sits
        // at 1,000,000 µs, which is 1 s, because MediaMetadataRetriever frame times are in
        // microseconds; that lies inside the 2000 ms duration.
        ShadowMediaMetadataRetriever.addMetadata(copyPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(copyPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        ShadowMediaMetadataRetriever.addMetadata(copyPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(copyPath, 1_000_000L, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));

        // One intent serves both attempts: first as a guest, then after signing in.
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        // Without a signed-in user, the receiver sends the user to login and closes at once.
        ActivityReceiveSharedVideo asGuest = Robolectric.buildActivity(ActivityReceiveSharedVideo.class, send).setup().get();
        assertEquals(NewLoginSignUpStatusData.class.getName(), next(asGuest));
        assertTrue(asGuest.isFinishing());

        signIn("u1", "tok1");
        ActivityReceiveSharedVideo receiver = Robolectric.buildActivity(ActivityReceiveSharedVideo.class, send).setup().get();
        // The guest's login screen (started without a result, code -1) is still on the recorded list.
        waitUntil(() -> shadowOf(receiver).peekNextStartedActivityForResult() != null
                && shadowOf(receiver).peekNextStartedActivityForResult().requestCode >= 0);
        // Pops the entry the wait above found. Its intent is reused unchanged to build the music
        // screen, so receiveResult can later match the request.
        Intent musicIntent = shadowOf(receiver).getNextStartedActivityForResult().intent;
        assertEquals(ActivityMusicSelectionScreen.class.getName(), musicIntent.getComponent().getClassName());
        // The receiver's copy in app_folder must hold exactly the shared bytes.
        assertArrayEquals(video, Files.readAllBytes(new File(copyPath).toPath()));

        // The first track of the first tab, downloaded, then chosen in its preview dialog.
        ActivityMusicSelectionScreen music = Robolectric.buildActivity(ActivityMusicSelectionScreen.class, musicIntent).setup().get();
        // A one-slot array lets the lambda store the view it finds, because a lambda can only
        // capture effectively final locals.
        RecyclerView[] tracks = new RecyclerView[1];
        waitUntil(() -> (tracks[0] = music.findViewById(R.id.recyclerView)) != null && tracks[0].getChildCount() > 0);
        tracks[0].getChildAt(0).performClick();
        // The dialog and its OK button show up only after the track is ready, so the wait covers
        // both.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtOk) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        assertTrue(music.isFinishing());
        Intent sound = shadowOf(music).getResultIntent();
        // Hands the music screen's result code and intent to the receiver as the answer to
        // musicIntent, the way the platform would.
        shadowOf(receiver).receiveResult(musicIntent, shadowOf(music).getResultCode(), sound);

        // After receiving the sound, the receiver starts add-post with a plain start, not for a
        // result, and then finishes.
        Intent addIntent = shadowOf(receiver).getNextStartedActivity();
        assertEquals(AddUserPostUserPostEff.class.getName(), addIntent.getComponent().getClassName());
        assertEquals("_receiver", addIntent.getStringExtra("type"));
        assertEquals(copyPath, addIntent.getStringExtra("custom_file"));
        // The chosen sound_id must reach add-post unchanged as music_id.
        assertEquals(sound.getStringExtra("sound_id"), addIntent.getStringExtra("music_id"));
        assertTrue(receiver.isFinishing());

        // Hashtags from the server, one picked in ActivitySelectHashTagForDisplay, text, submit.
        AddUserPostUserPostEff addPost = Robolectric.buildActivity(AddUserPostUserPostEff.class, addIntent).setup().get();
        // ArrHashtagsArray is a static list that fills once the hashtag request answers; a
        // non-empty list means the categories have loaded.
        waitUntil(() -> !AddUserPostUserPostEff.ArrHashtagsArray.isEmpty());
        addPost.findViewById(R.id.relativeHashTagView).performClick();
        // The picker is started without a request code, so its answer is delivered below with
        // receiveResult against this same intent.
        Intent pickIntent = shadowOf(addPost).getNextStartedActivity();
        ActivitySelectHashTagForDisplay picker = Robolectric.buildActivity(ActivitySelectHashTagForDisplay.class, pickIntent).setup().get();
        RecyclerView categories = picker.findViewById(R.id.recycleviewHashTagCats);
        // Each category row holds its own inner RecyclerView of tags. The wait needs both the
        // outer list and the first inner list to have rows before the first tag is tapped.
        waitUntil(() -> categories.getChildCount() > 0
                && ((RecyclerView) categories.getChildAt(0).findViewById(R.id.recycleviewForHashTag)).getChildCount() > 0);
        ((RecyclerView) categories.getChildAt(0).findViewById(R.id.recycleviewForHashTag)).getChildAt(0).performClick();
        // The tapped tag is the first tag of the first category. The tap must record it as the
        // first entry of the static ArrDataLocalForSaveHashTag.
        String tagName = AddUserPostUserPostEff.ArrHashtagsArray.get(0).getKeyhashList().get(0).getKeyhashName();
        assertEquals(tagName, AddUserPostUserPostEff.ArrDataLocalForSaveHashTag.get(0).getHashtag_name());
        picker.findViewById(R.id.txtHashTagDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result carries no data, so the hashtag text checked below must come from the
        // selection the picker left in the static list.
        shadowOf(addPost).receiveResult(pickIntent, Activity.RESULT_OK, null);
        // The chosen tag is shown as "#" plus its name plus a trailing space.
        assertEquals("#" + tagName + " ", ((TextView) addPost.findViewById(R.id.txtHasgtagForMedia)).getText().toString());

        ((EditText) addPost.findViewById(R.id.edtTitle)).setText("Shared from my gallery");
        addPost.findViewById(R.id.realtiveSubmit).performClick();
        State.Post[] made = new State.Post[1];
        // Both conditions are needed: the post stored on the server, and the screen closing after
        // the reply.
        waitUntil(() -> (made[0] = findPost("Shared from my gallery")) != null && addPost.isFinishing());
        assertEquals("u1", made[0].userId);
        // sound_id travels as a string in extras, while the server stores musicId as a number.
        assertEquals(Integer.parseInt(sound.getStringExtra("sound_id")), made[0].musicId);
        assertEquals(1, made[0].hashtagIds.size());
        assertFalse(made[0].file.isEmpty());
        // After posting, the app restarts from the splash screen.
        assertEquals(SplashScreenActivity.class.getName(), next(addPost));
    }

    /** No text is refused with "Enter Text", no hashtag with the hint banner; nothing is sent. */
    @Test
    public void addPostRefusesNoTextAndNoHashtag() {
        signIn("u1", "tok1");
        // Taken before any tap, so the final check can prove no post was added.
        int postsBefore = server.state().posts.size();
        // The extras mimic a receiver launch with an empty custom_file and music_id "-1".
        Intent intent = new Intent(context(), AddUserPostUserPostEff.class)
                .putExtra("type", "_receiver").putExtra("custom_file", "").putExtra("music_id", "-1")
                .putExtra("custom_image", "").putExtra("custom_music", "").putExtra("post_id_original", "");
        AddUserPostUserPostEff addPost = Robolectric.buildActivity(AddUserPostUserPostEff.class, intent).setup().get();
        // Both refusals are checked after the hashtags have loaded, so neither one comes from an
        // unfinished load.
        waitUntil(() -> !AddUserPostUserPostEff.ArrHashtagsArray.isEmpty());

        // With no text, the screen refuses before it checks hashtags.
        addPost.findViewById(R.id.realtiveSubmit).performClick();
        assertEquals("Enter Text", ShadowToast.getTextOfLatestToast());

        // Advances the paused main looper's clock by 600 ms, running any tasks posted with a delay
        // up to that long before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((EditText) addPost.findViewById(R.id.edtTitle)).setText("No tag here");
        addPost.findViewById(R.id.realtiveSubmit).performClick();
        // With text but no hashtag, the refusal is the linetToastView banner, not a toast.
        assertEquals(View.VISIBLE, addPost.findViewById(R.id.linetToastView).getVisibility());
        assertEquals(postsBefore, server.state().posts.size());
        assertFalse(addPost.isFinishing());
    }

    /** A post push opens the post full screen (or says it is gone); a message push shows it. */
    @Test
    public void pushTargetsOpenPostAndShowMessage() {
        signIn("u2", "tok2");
        // data_id "1" names post 1 of the server's data.
        Intent postPush = new Intent(context(), ActivityPostDetailsViewForNotificationSecurity.class).putExtra("data_id", "1");
        ActivityPostDetailsViewForNotificationSecurity post =
                Robolectric.buildActivity(ActivityPostDetailsViewForNotificationSecurity.class, postPush).setup().get();
        // The screen closes itself once it has fetched the post and passed it on.
        waitUntil(post::isFinishing);
        Intent full = shadowOf(post).getNextStartedActivity();
        assertEquals(ActivityFullscreenFrgmentCotainer.class.getName(), full.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<DadaDashboardFeedMix.DashboardList> list =
                (ArrayList<DadaDashboardFeedMix.DashboardList>) full.getSerializableExtra("arr_data_list");
        // The full-screen container receives a one-item list, with pos 0 pointing at that item.
        assertEquals(1, list.size());
        assertEquals("Morning prayer by the lake", list.get(0).getText());
        assertEquals(0, full.getIntExtra("pos", -1));

        // posts is keyed by post id, as its values() and containsKey uses show. remove(1)
        // therefore boxes to the key 1 and drops post 1, not an index.
        server.state().posts.remove(1);
        ActivityPostDetailsViewForNotificationSecurity gone =
                Robolectric.buildActivity(ActivityPostDetailsViewForNotificationSecurity.class, postPush).setup().get();
        waitUntil(gone::isFinishing);
        // For a post the server no longer has, the screen shows this toast and closes.
        assertEquals("This post deleted !", ShadowToast.getTextOfLatestToast());

        Intent messagePush = new Intent(context(), ActivityMessageDetailsForData.class)
                .putExtra("title", "Prayer week").putExtra("desc", "<b>Join</b> us on Sunday").putExtra("image", "");
        ActivityMessageDetailsForData message = Robolectric.buildActivity(ActivityMessageDetailsForData.class, messagePush).setup().get();
        assertEquals("Prayer week", ((TextView) message.findViewById(R.id.txtMessageTitle)).getText().toString());
        // The markup is rendered, not shown: "<b>Join</b> us on Sunday" displays as "Join us on
        // Sunday".
        assertEquals("Join us on Sunday", ((TextView) message.findViewById(R.id.txtMessageDesc)).getText().toString());
        // An empty image extra hides the image view completely (GONE, not INVISIBLE).
        assertEquals(View.GONE, message.findViewById(R.id.imgMessageImage).getVisibility());
    }

    /**
     * Returns the first server post whose text equals the argument, or null. It holds the state's
     * monitor while iterating, as the test's other state access does. Because text.equals(p.text)
     * is called on the argument, a post with null text is simply skipped.
     */
    private State.Post findPost(String text) {
        synchronized (server.state()) {
            for (State.Post p : server.state().posts.values()) {
                if (text.equals(p.text)) {
                    return p;
                }
            }
        }
        return null;
    }
}
