package de.rennelix.studentenwerk.hd;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start under Robolectric (README): launches the splash screen, lets the sync from the
 * stub server end, then starts each activity that the app asks for, prints the screen it shows
 * (title and visible texts) and saves a PNG of it to target/screens.
 * Run: bash stubs/run mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "de-w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws IOException {
        Activity activity = AppRun.startApp();
        show(activity, "");
        while ((activity = AppRun.startNext(activity)) != null) {
            show(activity, "");
            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            if (drawer != null) {
                drawer.openDrawer(GravityCompat.START, false);
                AppRun.waitFor(() -> true);
                show(activity, "-drawer");
            }
        }
    }

    private static void show(Activity activity, String suffix) throws IOException {
        View root = activity.getWindow().getDecorView();
        File png = new File("target/screens/" + activity.getClass().getSimpleName() + suffix + ".png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + suffix + ": " + activity.getTitle());
        for (String text : AppRun.texts(root)) {
            System.out.println("   " + text);
        }
        System.out.println("   (" + png.getPath() + ")");
    }
}
