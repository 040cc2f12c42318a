package com.lordanix.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, run only when asked (`mvn -B test -Dtest=Start`): the draws API stand-in with its
 * sample data, Home opened as the launcher under Robolectric, and screenshots of it and of the
 * Daily screen that its Daily tile opens, written to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Api.start(Paths.get("stubs/draws.tsv"));
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lordanix.tv");
        Home home = Robolectric.buildActivity(Home.class, launcher).setup().get();
        Api.pass(3);
        screenshot(home, "home");
        home.findViewById(R.id.ly_draw_daily).performClick();
        Intent tile = shadowOf(home).getNextStartedActivity();
        DailyResults daily = Robolectric.buildActivity(DailyResults.class, tile).setup().get();
        Api.pass(3);
        screenshot(daily, "daily");
        Api.stop();
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
