/*
 * Checks that push messages become tappable notifications, that the token is saved, and that the
 * full-screen and banner ads behave, all under Robolectric. Push tests build a RemoteMessage
 * through push() and hand it to a newly created service. They then read what was posted from the
 * shadow NotificationManager, and read the intent each notification would launch from its
 * PendingIntent. Ad tests set preference keys and the static AppClassDat.globalAdCount before
 * calling showFullAd. Every code the callback reports is collected in the answers list, so its
 * order is the order of the callbacks.
 */
package zaltevo.bible.ChristianCommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apputil.AppconstantFtg;
import testsupport.AppTestBase;
import zaltevo.bible.ChristianCommunity.extraactivities.AppClassDat;
import zaltevo.bible.ChristianCommunity.extraactivities.MyFirebaseServices;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityMessageDetailsForData;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityNotificationData;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityPostDetailsViewForNotificationSecurity;
import zaltevo.bible.ChristianCommunity.mainactivities.SplashScreenActivity;

/** Push messages, ads (interstitial and banner). */
public class PushAndAdsJobsTest extends AppTestBase {

    /**
     * Each call builds the service and runs onCreate on a new instance, so the token test reads
     * its result from preferences, not from a service object.
     */
    private static MyFirebaseServices service() {
        return Robolectric.buildService(MyFirebaseServices.class).create().get();
    }

    /**
     * Every message gets the same title "Hello" and an HTML description; more holds extra
     * key/value pairs in sequence, so it needs an even number of strings or more[i + 1] runs past
     * the end.
     */
    private static RemoteMessage push(String type, String image, String... more) {
        Bundle b = new Bundle();
        b.putString("type", type);
        b.putString("title", "Hello");
        b.putString("desc", "<b>News</b> today");
        b.putString("image", image);
        // For example ("data_id", "7", "user_id", "u2") puts data_id=7 when i is 0 and user_id=u2
        // when i is 2.
        for (int i = 0; i < more.length; i += 2) {
            b.putString(more[i], more[i + 1]);
        }
        return new RemoteMessage(b);
    }

    /**
     * The tests index this list in the order the messages were received, one entry per posted
     * notification.
     */
    private List<Notification> notifications() {
        return shadowOf(context().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * The saved intent is what tapping the notification would start, so tests can check its target
     * class and extras without launching anything.
     */
    private static Intent target(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    // ------------------------------------------------------------------ push messages

    @Test
    public void pushesPostNotificationsThatOpenTheirTargets() {
        MyFirebaseServices s = service();
        // An empty image is allowed here and still posts; only the post_detail message carries a
        // picture, which the check on EXTRA_PICTURE relies on.
        s.onMessageReceived(push("open_app", ""));
        s.onMessageReceived(push("post_detail", "http://localhost:18080/media/post1.png", "data_id", "7", "user_id", "u2"));
        s.onMessageReceived(push("message_detail", ""));
        List<Notification> all = notifications();
        assertEquals(3, all.size());
        assertEquals(SplashScreenActivity.class.getName(), target(all.get(0)).getComponent().getClassName());
        // The tags are stripped for the visible text, "<b>News</b> today" becoming "News today",
        // while the message screen's intent below keeps the raw HTML.
        assertEquals("News today", all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent post = target(all.get(1));
        assertEquals(ActivityPostDetailsViewForNotificationSecurity.class.getName(), post.getComponent().getClassName());
        assertEquals("7", post.getStringExtra("data_id"));
        // The sender id arrives as user_id but is forwarded under the key other_user_id.
        assertEquals("u2", post.getStringExtra("other_user_id"));
        assertNotNull(all.get(1).extras.get(Notification.EXTRA_PICTURE));

        Intent message = target(all.get(2));
        assertEquals(ActivityMessageDetailsForData.class.getName(), message.getComponent().getClassName());
        assertEquals("Hello", message.getStringExtra("title"));
        assertEquals("<b>News</b> today", message.getStringExtra("desc"));
    }

    @Test
    public void emptyOrMissingTypeBadImageOrSwitchOffPostNothing() {
        MyFirebaseServices s = service();
        // Four messages, none of which may post: an empty type, a bundle with no keys at all, an
        // open_app whose image URL fails to load (unlike the empty image above), and a valid
        // message sent after notifications are switched off.
        s.onMessageReceived(push("", ""));
        s.onMessageReceived(new RemoteMessage(new Bundle()));
        s.onMessageReceived(push("open_app", "http://localhost:18080/media/missing.png"));
        // The switch is set only after the first three messages, so only the last one is refused
        // because of it.
        prefs().edit().putInt("extra_is_notification", 0).apply();
        s.onMessageReceived(push("message_detail", ""));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void newTokenIsStoredAndAnEmptyOneKeepsIt() {
        service().onNewToken("fcm-1");
        // An empty token must not overwrite the stored "fcm-1".
        service().onNewToken("");
        assertEquals("fcm-1", prefs().getString("extra_user_fcm_token", ""));
    }

    // ------------------------------------------------------------------ ads

    private final List<Integer> answers = new ArrayList<>();

    /**
     * The banner is filled asynchronously, so the screen counts as ready only once the ad's title
     * view exists inside smartad.
     */
    private ActivityNotificationData screen() {
        ActivityNotificationData a = Robolectric.buildActivity(ActivityNotificationData.class).setup().get();
        waitUntil(() -> a.findViewById(R.id.smartad).findViewById(R.id.native_ad_title) != null);
        return a;
    }

    @Test
    public void adsOffOrOverLimitAnswer1358AtOnce() {
        ActivityNotificationData a = screen();
        AppClassDat ads = AppClassDat.getAppInstance();
        // With ad_enable_not never set, ads count as off and the callback answers AD_LIMIT_REACHED
        // before the call returns, with no looper idling.
        ads.showFullAd(a, 2, (id, code) -> answers.add(code)); // ad_enable_not unset = off
        prefs().edit().putInt("ad_enable_not", 1).putInt("ad_limit_count", 2).apply();
        // A count equal to the limit (2 of 2) is treated as reached, giving the second
        // AD_LIMIT_REACHED.
        AppClassDat.globalAdCount = 2;
        ads.showFullAd(a, 2, (id, code) -> answers.add(code));
        assertEquals(Arrays.asList(AppconstantFtg.AD_LIMIT_REACHED, AppconstantFtg.AD_LIMIT_REACHED), answers);
    }

    @Test
    public void adOnIsShownThenDismissedAnswering83() {
        prefs().edit().putInt("ad_enable_not", 1).apply();
        // globalAdCount is static, so it keeps its value between tests in the same JVM and is
        // reset here before the count is checked.
        AppClassDat.globalAdCount = 0;
        ActivityNotificationData a = screen();
        AppClassDat ads = AppClassDat.getAppInstance();
        // Neither call can show an ad, one because nothing has been loaded and the other because
        // there is no activity; both answer 5, but only after a delayed step.
        ads.showFullAd(a, 2, (id, code) -> answers.add(code)); // nothing loaded yet
        ads.showFullAd(null, 2, (id, code) -> answers.add(code)); // no screen for the dialog
        // Advancing the main looper clock by 1500 ms lets the delayed step run; the wait then
        // covers the callbacks it posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitUntil(() -> answers.size() == 2); // the ad step is then posted to the main looper
        assertEquals(Arrays.asList(5, 5), answers);

        // The load completes once the main looper is idled; only then does showFullAd have an ad
        // to display.
        ads.loadFullAd(a);
        shadowOf(Looper.getMainLooper()).idle();
        ads.showFullAd(a, 2, (id, code) -> answers.add(code));
        // The progress dialog comes first, so it is kept here and the wait below looks for a
        // different dialog, which is the ad.
        Dialog progress = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitUntil(() -> ShadowDialog.getLatestDialog() != progress);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Dismissing the shown ad answers 83 and increases globalAdCount from 0 to 1.
        ad.dismiss();
        waitUntil(() -> answers.size() == 3);
        assertEquals(Arrays.asList(5, 5, 83), answers);
        assertEquals(1, AppClassDat.globalAdCount);
    }

    @Test
    public void bannerFillsSmartad() {
        // One child means the placeholder was replaced by the ad view, whose title text must not
        // be empty.
        ViewGroup box = screen().findViewById(R.id.smartad);
        assertEquals(1, box.getChildCount()); // the placeholder text gave way to the ad
        assertTrue(((TextView) box.findViewById(R.id.native_ad_title)).getText().length() > 0);
    }
}
