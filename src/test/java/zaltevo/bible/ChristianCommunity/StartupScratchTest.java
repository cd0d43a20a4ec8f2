package zaltevo.bible.ChristianCommunity;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import testsupport.AppTestBase;
import zaltevo.bible.ChristianCommunity.mainactivities.SplashScreenActivity;

public class StartupScratchTest extends AppTestBase {
    @Test
    public void scratch() throws Exception {
        ShadowChoreographer.setPaused(true);
        SplashScreenActivity s = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        for (int i = 0; i < 3; i++) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(300);}
        System.out.println("FIRST " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() + server.requestLog);
        server.state().serverDown = true;
        s = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        for (int i = 0; i < 15; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
            System.out.println("ACT " + i + " " + shadowOf(s).peekNextStartedActivity() + " app=" + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() + " fin=" + s.isFinishing() + server.requestLog.size());
        }
    }
}
