/*
 * Starts the splash screen under Robolectric, waits for it to close itself, and then checks what
 * the launch leaves behind. The next started activity must be the main screen, and shared
 * preferences must hold a store URL beginning with http, an ad_limit_count key and the language
 * code en.
 */
package zaltevo.bible.ChristianCommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTestBase;
import zaltevo.bible.ChristianCommunity.mainactivities.MainActivity;
import zaltevo.bible.ChristianCommunity.mainactivities.SplashScreenActivity;

/** The launcher against a backend that answers msgcode 1. */
public class LaunchJobTest extends AppTestBase {

    @Test
    public void splashStoresSettingsAndOpensMainScreen() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        // waitUntil polls the condition, so the checks below run only after the splash has closed
        // itself, not straight after setup.
        waitUntil(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = prefs();
        assertTrue(prefs.getString("store_url", "").startsWith("http"));
        assertTrue(prefs.contains("ad_limit_count"));
        assertEquals("en", prefs.getString("extra_lng_code", ""));
    }
}
