package app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import app.ui.AppContext;

/**
 * Starts the launcher activity that the manifest names, as the system would, and writes a
 * screenshot of its window: mvn -q test -Dtest=StartApp [-Dshot=target/start.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> activity = Class.forName(intent.getComponent().getClassName());
        android.app.Activity started = Robolectric.buildActivity(activity.asSubclass(android.app.Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper();
        String shot = System.getProperty("shot", "target/start.png");
        draw(started, shot);
        System.out.println("Started " + activity.getName() + ", screenshot " + shot);
    }

    /** Draws the activity's window as the screen shows it (GraphicsMode NATIVE) into a PNG. */
    public static void draw(android.app.Activity activity, String file) throws Exception {
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
