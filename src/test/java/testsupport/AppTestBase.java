package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs each test against a fresh backend stand-in (stubs/server) on the port of api_base_url. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final int PORT = 18080;

    private static FileLock portLock;

    protected StubServer server;

    @Before
    public void startServer() throws InterruptedException {
        // Frames wait for the clock, so endless view animations don't keep the looper busy.
        ShadowChoreographer.setPaused(true);
        // Test runs on this machine share the port: one JVM at a time holds it.
        if (portLock == null) {
            try {
                portLock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "stubserver-" + PORT + ".lock"),
                        StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
            } catch (java.nio.channels.OverlappingFileLockException e) {
                // another sandbox of this JVM holds it
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        server = StubServer.start(PORT, null);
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

    /**
     * Runs the main looper, one 16 ms frame a round, until the condition holds (network answers
     * arrive on other threads; layout passes wait for a frame).
     */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
