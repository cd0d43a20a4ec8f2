/*
 * Runs the app from its launcher screen under Robolectric and captures what the main screen shows.
 * The splash activity is built first, and the intent it starts is handed to MainActivity.
 * MainActivity then runs for about 3 s: 60 rounds, each moving the looper clock 50 ms and sleeping
 * 50 ms of real time. After that, `printTexts` walks the decor view and prints its visible texts.
 * Finally, the decor view is laid out at a fixed 1080×1920 size and drawn into the PNG.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import testsupport.AppTestBase;
import zaltevo.bible.ChristianCommunity.mainactivities.MainActivity;
import zaltevo.bible.ChristianCommunity.mainactivities.SplashScreenActivity;

/**
 * The start command (README): the backend stand-in is up (AppTestBase), the launcher activity runs
 * under Robolectric until the main screen is up, then its visible texts are printed and a PNG of
 * it is written to target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // `waitUntil` runs 16 ms looper frames until the splash has queued a start intent, and
        // fails after 10 s. Peeking leaves the intent in the queue, so the next line can take it.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash opened " + next.getComponent().getShortClassName());
        // Building MainActivity from the splash's own intent keeps any extras the splash put on
        // it.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Let it run for a while: answers arrive, frames are drawn.
        for (int i = 0; i < 60; i++) {
            // Moving the looper clock lets delayed posts and frames run. The real sleep gives
            // network threads time to deliver their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        View root = main.getWindow().getDecorView();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        printTexts(root);
        // The decor view is measured and laid out at exactly the bitmap's size, so the drawing
        // fills the 1080×1920 bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        // Creates `target` when it is missing; an existing directory is left as it is.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first, parent before children. A view that is not VISIBLE is skipped
     * together with its whole subtree. A TextView, including subclasses such as Button and
     * EditText, is printed only when its text is non-empty and some part of it is on screen.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
