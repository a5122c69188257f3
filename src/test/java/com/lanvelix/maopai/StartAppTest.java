/*
 * Runs a cold start the way the launcher would. It takes the launch intent from the package
 * manager, starts that activity, and keeps starting whatever activity the current one opened until
 * none is opened. Each start idles the main looper for 1.5 s so delayed navigation can fire. The
 * final screen is drawn into a bitmap saved as target/screen.png. It must be the login screen,
 * since clearUser left no token.
 */
package com.lanvelix.maopai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lanvelix.maopai.view.other.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would: the application, then the manifest's launcher activity, then
 * each screen it opens, against the stub server. Prints the screen reached and writes
 * target/screen.png. Run alone: mvn test -Dtest=StartAppTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestSupport {

    @Test
    public void withoutTokenTheSplashOpensLogin() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = start(launch);
        Intent next;
        // getNextStartedActivity consumes the intent, so each opened screen is started once. A
        // screen that waits longer than 1.5 s before opening the next one ends the walk early.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            screen = start(next);
        }
        System.out.println("Screen reached: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        // The NATIVE graphics mode set on the class is what gives this drawing real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(LoginActivity.class, screen.getClass());
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The intent is passed to buildActivity so the started screen sees its extras.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return activity;
    }
}
