/*
 * Runs the single launch test from a plain main method through JUnitCore, so the Robolectric
 * runner, native graphics and screen qualifiers all apply. The exit code is 0 only when the test
 * passes. The test builds the activity and waits on the lesson list. It then walks the visible
 * view tree depth-first, printing each non-empty text, and draws the decor view into a bitmap.
 */
package com.lanroro.biznihon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanroro.biznihon.view.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: launches MainActivity on the Robolectric host against the lessons server
 * that start.sh runs, waits for the lessons, prints the texts on the screen and saves a screenshot
 * to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppLauncher {

    public static void main(String[] args) {
        // JUnitCore honours the RunWith, GraphicsMode and Config annotations, which calling launch
        // directly would bypass.
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView lessons = activity.findViewById(R.id.lessons_rv);
        LessonServer.waitUntil(() -> lessons.getChildCount() > 0);
        // After the first rows appear, the one-second pause and one more pass of the wait helper
        // give rows that arrive later time to settle before the screen is read.
        Thread.sleep(1000);
        LessonServer.waitUntil(() -> true);

        View decor = activity.getWindow().getDecorView();
        System.out.println("Texts on the screen:");
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist; FileOutputStream does not create parent
        // directories and throws instead.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    private static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree, so texts inside it are
        // skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
