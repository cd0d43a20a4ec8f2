/*
 * Tests the start-up path, where the splash screen asks the stub server and then opens the
 * maintenance, access-denied or update screen, opens the main screen, or relaunches itself after a
 * logout. Each test changes server state or preferences before launching, so that the server's
 * answer picks the branch. The blocking and update screens are then built directly from intents to
 * check their text, buttons and the shared exit through DummySplashActivitySd. The main screen's
 * tabs, add-post button and double-back exit are tested, along with what application start-up
 * initialises.
 */
package zaltevo.bible.ChristianCommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import belrera.mainfragments.FragmentAppLoginData;
import belrera.mainfragments.FragmentTab4UserProfile;
import testsupport.AppTestBase;
import zaltevo.bible.ChristianCommunity.extraactivities.AppClassDat;
import zaltevo.bible.ChristianCommunity.extraactivities.DummySplashActivitySd;
import zaltevo.bible.ChristianCommunity.mainactivities.MainActivity;
import zaltevo.bible.ChristianCommunity.mainactivities.NewLoginSignUpStatusData;
import zaltevo.bible.ChristianCommunity.mainactivities.SplashScreenActivity;
import zaltevo.bible.ChristianCommunity.utilactivities.ActivityAppMaintenance;
import zaltevo.bible.ChristianCommunity.utilactivities.ActivityAppUpdate;
import zaltevo.bible.ChristianCommunity.utilactivities.ActivityTotalAppAccess;

/** Splash branches, no internet, blocking screens, the main screen, app start-up. */
public class StartupJobsTest extends AppTestBase {

    private SplashScreenActivity splash() {
        // setup runs the lifecycle through resume, which is where the splash screen starts its
        // checks.
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    /** Launches the splash and answers the screen it opens. */
    private Intent launch() {
        // Waits for the first screen that the splash screen starts and consumes it, so server
        // state must already be set before the call.
        splash();
        waitUntil(() -> app().peekNextStartedActivity() != null);
        return app().getNextStartedActivity();
    }

    private static void assertScreen(Intent i, Class<?> screen, String header, String msg) {
        assertEquals(screen.getName(), i.getComponent().getClassName());
        assertEquals(header, i.getStringExtra("header"));
        // The message is checked only by its prefix, with the full message as the failure text, so
        // longer server wording still passes.
        assertTrue(i.getStringExtra("msg"), i.getStringExtra("msg").startsWith(msg));
    }

    /** The way out of a blocking screen: DummySplashActivitySd in a cleared task, which resets the ad counters. */
    private void assertExitsThroughDummySplash() {
        // Consumes the next started activity, so call this right after the action that leaves the
        // screen.
        Intent exit = app().getNextStartedActivity();
        assertEquals(DummySplashActivitySd.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("Exitme", false));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, exit.getFlags());
        // A non-zero count beforehand makes the reset to 0 visible. The "Exitme" extra makes the
        // dummy splash finish during create.
        AppClassDat.globalAdCount = 4;
        assertTrue(Robolectric.buildActivity(DummySplashActivitySd.class, exit).create().get().isFinishing());
        assertEquals(0, AppClassDat.globalAdCount);
    }

    // ------------------------------------------------------------------ splash branches

    @Test
    public void splashMaintenanceFlagServerDownAndHttpErrorOpenMaintenance() {
        // The maintenance flag wins even though a version_code that would otherwise lead to the
        // update screen is set. A down server and an HTTP 500 from the initialisation endpoint
        // both map to the same "down" message.
        String header = "App is under maintenance mode!", down = "App is down for required maintenance";
        server.state().settings.put("is_app_maintenance", "yes");
        server.state().settings.put("version_code", 27); // maintenance is checked first
        assertScreen(launch(), ActivityAppMaintenance.class, header, "We are improving the app.");
        server.state().serverDown = true; // msgcode 0
        assertScreen(launch(), ActivityAppMaintenance.class, header, down);
        server.state().serverDown = false;
        server.state().httpFailures.put("home/initializationapplication", 500);
        assertScreen(launch(), ActivityAppMaintenance.class, header, down);
    }

    @Test
    public void splashDeniedAppAndDisabledAccountOpenAccessScreen() {
        server.state().packageName = "some.other.app"; // 101
        assertScreen(launch(), ActivityTotalAppAccess.class, "App Access Denied", "This app is not allowed");
        server.state().packageName = "";
        // A signed-in user is needed for the account check, so the disabled status is only seen
        // with u2's token stored.
        signIn("u2", "tok2");
        server.state().users.get("u2").status = "disabled"; // 102
        assertScreen(launch(), ActivityTotalAppAccess.class, "Account temporary disable", "Your account is temporarily disabled");
    }

    @Test
    public void splashWrongTokenClearsPrefsAndRelaunches() {
        // A token the server never issued leads to a relaunch of the splash screen in a cleared
        // task. It also wipes every preference, not only the session keys, and shows a
        // session-expired toast.
        signIn("u1", "stale");
        Intent next = launch(); // 100
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(prefs().getAll().isEmpty());
        assertEquals("Your session has expired. Please log in again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashDeletedAccountLogsOut() {
        // A deleted account also relaunches the splash screen, and the stored user id is gone.
        signIn("u1", "tok1");
        server.state().users.get("u1").status = "deleted"; // 99
        Intent next = launch();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(prefs().contains("extra_user_id"));
    }

    @Test
    public void splashNewerVersionOpensUpdateScreen() {
        // With nobody signed in, the update screen gets the type "guest" along with the compulsory
        // flag. The extra keeps its spelling "is_complusary_update".
        server.state().settings.put("version_code", 27);
        server.state().settings.put("is_compulsory_update", "yes");
        Intent next = launch();
        assertScreen(next, ActivityAppUpdate.class, "Update the App", "A new version with a better feed");
        assertEquals("yes", next.getStringExtra("is_complusary_update"));
        assertEquals("guest", next.getStringExtra("type"));
    }

    // ------------------------------------------------------------------ no internet

    @Test
    public void noInternetShowsCardAndOkChecksAgain() {
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        // Keeps the real network info so the second half can restore it.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreenActivity splash = splash();
        View card = splash.findViewById(R.id.cardNoInternet);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("No Internet Connection", text(splash, R.id.txtText));
        // Pressing OK while still offline re-checks and keeps the card up.
        splash.findViewById(R.id.txtOk).performClick();
        assertEquals(View.VISIBLE, card.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Once the network is back, OK hides the card and the splash screen carries on to the main
        // screen and finishes.
        splash.findViewById(R.id.txtOk).performClick();
        assertEquals(View.GONE, card.getVisibility());
        waitUntil(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ blocking screens

    @Test
    public void blockingScreensShowMessageAndExitThroughDummySplash() {
        // Both blocking screens show their header and message from the extras, and close leaves
        // through the dummy splash.
        for (Class<? extends Activity> screen : Arrays.asList(ActivityAppMaintenance.class, ActivityTotalAppAccess.class)) {
            Intent in = new Intent(context(), screen).putExtra("header", "Head").putExtra("msg", "Body");
            Activity a = Robolectric.buildActivity(screen, in).setup().get();
            assertEquals("Head", text(a, R.id.txtHeader));
            assertEquals("Body", text(a, R.id.txtMsg));
            a.findViewById(R.id.txtCloseApp).performClick();
            assertExitsThroughDummySplash();
        }
        // an empty message is a bad launch: toast and out
        Robolectric.buildActivity(ActivityAppMaintenance.class,
                new Intent(context(), ActivityAppMaintenance.class).putExtra("header", "H").putExtra("msg", "")).setup();
        // An empty message counts as a bad launch, so the screen shows a toast and exits at once.
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertExitsThroughDummySplash();
    }

    private ActivityAppUpdate update(String compulsory, String type) {
        Intent in = new Intent(context(), ActivityAppUpdate.class).putExtra("is_complusary_update", compulsory)
                .putExtra("header", "Update the App").putExtra("msg", "New!").putExtra("type", type);
        return Robolectric.buildActivity(ActivityAppUpdate.class, in).setup().get();
    }

    @Test
    public void compulsoryUpdateHidesSkipAndOpensStore() {
        // The uppercase "YES" still makes the update compulsory, so the flag check ignores case.
        // Skip is hidden, and back leaves the app rather than going on.
        ActivityAppUpdate a = update("YES", "home");
        assertEquals("New!", text(a, R.id.txtMsg));
        assertEquals(View.GONE, a.findViewById(R.id.txtSkip).getVisibility());
        a.findViewById(R.id.txtAppUpdate).performClick();
        Intent store = app().getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=zaltevo.bible.ChristianCommunity", store.getDataString());
        a.onBackPressed();
        assertExitsThroughDummySplash();
    }

    @Test
    public void updateSkipGoesOnByType() {
        // Skip goes on by type: "login" returns to the splash screen, and "home" opens the main
        // screen marked as coming from "splash".
        ActivityAppUpdate a = update("no", "login");
        a.findViewById(R.id.txtSkip).performClick();
        assertTrue(a.isFinishing());
        assertEquals(SplashScreenActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());

        a = update("no", "home");
        a.findViewById(R.id.txtSkip).performClick();
        Intent main = app().getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("splash", main.getStringExtra("_from"));
    }

    // ------------------------------------------------------------------ main screen

    @Test
    public void mainScreenTabsAndGuestAddPostOpensLogin() {
        // With nobody signed in, the second page is the login fragment. The profile and dashboard
        // buttons switch pages 1 and 0, and add-post sends a guest to the login screen.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = m.findViewById(R.id.viewPager);
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof FragmentAppLoginData);
        m.findViewById(R.id.linearUserProfile).performClick();
        assertEquals(1, pager.getCurrentItem());
        m.findViewById(R.id.linearMainDashBoard).performClick();
        assertEquals(0, pager.getCurrentItem());
        m.findViewById(R.id.linearUserAddPost).performClick();
        assertEquals(NewLoginSignUpStatusData.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInMainScreenShowsProfileAndAddPostHint() {
        // When signed in, the second page is the profile. Add-post only shows a hint dialog whose
        // OK button closes it without starting anything.
        signIn("u1", "tok1");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = m.findViewById(R.id.viewPager);
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof FragmentTab4UserProfile);
        m.findViewById(R.id.linearUserAddPost).performClick();
        android.app.Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        hint.findViewById(R.id.txtOK).performClick();
        assertFalse(hint.isShowing());
        assertNull(app().getNextStartedActivity());
    }

    @Test
    public void backGoesHomeThenExitsOnSecondPressWithin2000ms() throws InterruptedException {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = m.findViewById(R.id.viewPager);
        m.findViewById(R.id.linearUserProfile).performClick();
        // On page 1, back first returns to the dashboard instead of asking to exit.
        m.onBackPressed();
        assertEquals(0, pager.getCurrentItem());

        m.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the 2000 ms window, so the next press asks again. Resetting the toasts
        // makes the next assertion see that new toast rather than the earlier one.
        Thread.sleep(2100); // too late: asks again
        ShadowToast.reset();
        m.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertNull(app().getNextStartedActivity());
        // A press inside the window exits through the dummy splash.
        m.onBackPressed();
        assertExitsThroughDummySplash();
    }

    // ------------------------------------------------------------------ app start-up

    @Test
    public void appStartSetsUpSdksAndDefaultFont() {
        // The application has already initialised Firebase, the Facebook SDK and Audience Network
        // by the time a test runs.
        assertEquals(context(), FirebaseApp.getInstance().getApplicationContext());
        assertTrue(FacebookSdk.isFullyInitialized());
        assertTrue(AudienceNetworkAds.isInitialized(context()));
        Activity a = Robolectric.buildActivity(ActivityAppMaintenance.class,
                new Intent().putExtra("header", "H").putExtra("msg", "M")).setup().get();
        // Text views get the Epilogue font by default, with no font set on the screen itself.
        Typeface font = ((TextView) a.findViewById(R.id.txtMsg)).getTypeface();
        assertEquals("fonts/Epilogue-Regular.ttf", shadowOf(font).getFontDescription().getFamilyName());
    }
}
