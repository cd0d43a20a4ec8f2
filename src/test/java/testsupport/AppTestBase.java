package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs each test against a fresh backend stand-in (stubs/server) on the port of api_base_url. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final int PORT = 18080;

    protected StubServer server;

    @Before
    public void startServer() throws InterruptedException {
        // Another test run on this machine may hold the port for the length of one test: wait.
        long end = System.currentTimeMillis() + 600_000;
        while (server == null) {
            try {
                server = StubServer.start(PORT, null);
            } catch (java.io.UncheckedIOException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    @After
    public void stopServer() {
        server.stop();
        FirebaseApp.clearInstancesForTest();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a seed user in "app_pref" as the login screen does. */
    protected void signIn(String userId, String token) {
        context().getSharedPreferences("app_pref", 0).edit()
                .putString("extra_user_id", userId)
                .putString("extra_access_token", token)
                .apply();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
