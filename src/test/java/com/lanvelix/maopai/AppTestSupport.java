/*
 * Base for Robolectric tests that drive the real app against a local HTTP stub. The stub server
 * starts once per test class and stops after it, and stored user data is wiped before every test.
 * The helpers click views, spin the main looper until a condition holds, log in through the real
 * login screen, load test media and fetch URLs. whileRefusedWith swaps the stub for a server that
 * refuses every call.
 */
package com.lanvelix.maopai;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelix.maopai.server.StubServer;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.view.other.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub server on the app's port for each test class and waits on the main looper
 * while the app's requests run on RxJava's io threads.
 */
public abstract class AppTestSupport {
    /**
     * Both the stub server and the refusing server bind this port, so only one of them can run at
     * a time.
     */
    public static final int PORT = 8089;
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The stub's answers are loaded from this path, relative to the working directory.
        server = new StubServer(PORT, new File("stubs/server-data.json"));
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void clearUser() {
        // Static caches outlive the app between tests; the stored values are new for each test.
        UserInfoUtils.clearUserInfo();
    }

    /**
     * Clicks and lets the main looper run, so ButterKnife's click debouncing lets the next click
     * through.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, failing after ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked only after idling, so results that io threads posted to the
        // main thread are delivered first. The 20 ms sleep gives those threads time to run.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Example: a condition still false 10,000 ms after the call fails here with this
            // message instead of looping forever.
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Logs in through the login screen; returns it once it has started the next screen.
     */
    public static LoginActivity loginAs(String account, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        click(login.findViewById(R.id.tv_login));
        // peekNextStartedActivity leaves the intent in place, so the caller can still take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A small media file the tests ship.
     */
    public static File media(String name) throws Exception {
        // The file must be a plain file on the test classpath; for a missing resource getResource
        // returns null and this call throws.
        return new File(AppTestSupport.class.getResource("/media/" + name).toURI());
    }

    /**
     * The bytes served at url.
     */
    public static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Runs the steps while every call is answered with success false and this code in place of
     * the stub server's answers; the stub server starts again afterwards.
     */
    public static void whileRefusedWith(String code, Callable<?> steps) throws Exception {
        // The stub is stopped first to free the port for the refusing server.
        server.stop();
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        refusing.createContext("/", exchange -> {
            // For code E100, every reply is {"success":false,"code":"E100","content":""}, whatever
            // the path or method.
            byte[] reply = ("{\"success\":false,\"code\":\"" + code + "\",\"content\":\"\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        refusing.start();
        try {
            steps.call();
        } finally {
            refusing.stop(0);
            server.start();
        }
    }
}
