/*
 * Tests of LoginActivity. They cover a good login, empty fields, a wrong password, a refused
 * request and the show-password toggle. Each call to the login helper builds a new screen, fills
 * both fields and clicks the login button. Outcomes are read from toasts, from the started intent
 * and from the token that SpUtils keeps under "SP_TOKEN".
 */
package com.lanvelix.maopai.view.other;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.lanvelix.maopai.AppTestSupport;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.utils.SpUtils;
import com.lanvelix.maopai.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    private LoginActivity login(String userName, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_user_name)).setText(userName);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
        click(activity.findViewById(R.id.tv_login));
        return activity;
    }

    @Test
    public void accountOfTheDataFileLogsInAndStoresTheToken() throws Exception {
        final LoginActivity activity = login("zhangsan", "123456");
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The token defaults to "" when it is absent, so a non-empty value shows that login stored
        // one.
        assertFalse(((String) SpUtils.get("SP_TOKEN", "")).isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFieldShowsItsMessageAndSendsNothing() {
        LoginActivity activity = login("", "123456");
        assertEquals(activity.getString(R.string.toast_user_name_not_null), ShadowToast.getTextOfLatestToast());
        // The second login builds another screen, but its toast is read against the first screen's
        // strings, which are the same resources.
        login("zhangsan", "  ");
        // A password of spaces alone is treated as empty.
        assertEquals(activity.getString(R.string.toast_pwd_not_null), ShadowToast.getTextOfLatestToast());
        // No dialog was ever shown, which is taken to mean that neither attempt reached the
        // server.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongPasswordShowsItsMessage() throws Exception {
        final LoginActivity activity = login("zhangsan", "wrong1");
        final String expected = activity.getString(R.string.toast_name_pwd_error);
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        // No screen was started, and the token below stays empty.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertTrue(((String) SpUtils.get("SP_TOKEN", "")).isEmpty());
    }

    @Test
    public void failureCodeOutsideTheListedOnesShowsTheServerError() throws Exception {
        whileRefusedWith("E400", () -> {
            LoginActivity activity = login("zhangsan", "123456");
            String error = activity.getString(R.string.toast_server_error);
            waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
            return null;
        });
    }

    @Test
    public void eyeShowsAndHidesThePassword() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText pwd = activity.findViewById(R.id.et_pwd);
        click(activity.findViewById(R.id.iv_eye));
        // The password starts hidden: the first click shows it and the second hides it again.
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(activity.findViewById(R.id.iv_eye));
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
