package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apputil.APIclientData;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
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
        resetApiClient();
        server = StubServer.start(PORT, null);
    }

    /**
     * Drops the app's cached Retrofit client, as a new process would: its pooled keep-alive
     * connections may still reach an earlier test's stopped server (a connection it accepted
     * while stopping keeps being served), so requests would land in that server's state.
     */
    private static void resetApiClient() {
        try {
            Field cached = APIclientData.class.getDeclaredField("retrofit");
            cached.setAccessible(true);
            Retrofit old = (Retrofit) cached.get(null);
            if (old != null) {
                OkHttpClient client = (OkHttpClient) old.callFactory();
                client.dispatcher().cancelAll();
                client.connectionPool().evictAll();
            }
            cached.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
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

    protected ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** The app's preferences, "app_pref". */
    protected SharedPreferences prefs() {
        return context().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
    }

    /** Stores a seed user in "app_pref" as the login screen does. */
    protected void signIn(String userId, String token) {
        prefs().edit()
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
        // A frame before the first check too: what the screen posts on start runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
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

    /** The fragment's list, R.id.recyclerView. */
    protected RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(zaltevo.bible.ChristianCommunity.R.id.recyclerView);
    }

    /** The row at pos, scrolled to and laid out (so that its clicks know their position). */
    protected View row(RecyclerView list, int pos) {
        if (list.findViewHolderForAdapterPosition(pos) == null) {
            list.scrollToPosition(pos);
        }
        waitUntil(() -> list.findViewHolderForAdapterPosition(pos) != null && !list.hasPendingAdapterUpdates()
                && !list.isLayoutRequested());
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * From now on, each insert ("+pos,count") and removal ("-pos,count") that the list's adapter
     * is told of, in order.
     */
    protected static List<String> changes(RecyclerView list) {
        List<String> changes = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int pos, int count) {
                changes.add("+" + pos + "," + count);
            }

            @Override
            public void onItemRangeRemoved(int pos, int count) {
                changes.add("-" + pos + "," + count);
            }
        });
        return changes;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
