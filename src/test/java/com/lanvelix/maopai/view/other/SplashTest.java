/*
 * With a saved token, the splash screen is expected to open MainActivity after its delay.
 */
package com.lanvelix.maopai.view.other;

import android.content.Intent;
import android.os.Looper;

import com.lanvelix.maopai.AppTestSupport;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTestSupport {

    @Test
    public void storedTokenOpensMainAfterTheDelay() {
        // The token is saved before the activity is built, so the splash screen sees it when it is
        // created.
        UserInfoUtils.saveToken("t1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This advances the main looper clock by one second, so a start delayed by up to one
        // second runs. A longer delay would leave next null, and the next line would throw a
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
