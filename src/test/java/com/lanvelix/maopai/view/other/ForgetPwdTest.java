/*
 * Tests of the password reset chain: the login screen, then ForgetPwdActivity for the SMS code,
 * then SetPwdActivity, then SetPwdAgainActivity. Robolectric does not start screens itself, so
 * each next screen is built by next() from the intent that the previous screen started. The real
 * code is read from the test server through server.verifyCode. The public static helpers type,
 * next and login can also be called from other test classes.
 */
package com.lanvelix.maopai.view.other;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelix.maopai.AppTestSupport;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest extends AppTestSupport {

    /**
     * Sets the text directly, with no key events.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Builds the screen the activity started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The cast is unchecked. If the caller's T does not match the class that was started, a
        // ClassCastException is thrown at the caller's assignment. The intent is consumed, and if
        // nothing was started this throws a NullPointerException.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in through the login screen and returns the screen it opens. */
    public static Activity login(String account, String password) throws Exception {
        // Builds the screen started by the activity that loginAs returns. LoginTest shows that a
        // good login starts MainActivity.
        return next(loginAs(account, password));
    }

    private ForgetPwdActivity askCode(String phone) throws Exception {
        // A new login screen is built on every call, so a second askCode starts the chain from
        // scratch.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_fotget_pwd));
        ForgetPwdActivity forget = next(login);
        type(forget, R.id.et_phone, phone);
        click(forget.findViewById(R.id.tv_phone_sms));
        return forget;
    }

    /** Types both passwords and submits the last screen. */
    private SetPwdAgainActivity setPassword(ForgetPwdActivity forget, String code, String pwd, String again)
            throws Exception {
        type(forget, R.id.et_phone_sms, code);
        click(forget.findViewById(R.id.tv_next));
        // next(forget) takes the newest SetPwdActivity intent, so calling setPassword again on the
        // same forget screen works.
        SetPwdActivity set = next(forget);
        type(set, R.id.et_auth_code, pwd);
        // No click happens between typing the password and next(set), so typing alone must start
        // the confirmation screen.
        SetPwdAgainActivity confirm = next(set);
        type(confirm, R.id.et_auth_code, again);
        click(confirm.findViewById(R.id.tv_next));
        return confirm;
    }

    @Test
    public void codeFromTheServerSetsANewPasswordThatLogsIn() throws Exception {
        ForgetPwdActivity forget = askCode("13800000000");
        TextView send = forget.findViewById(R.id.tv_phone_sms);
        // The countdown and the disabled button are shown right after the click, before the reply
        // arrives.
        assertEquals("59s后获取", send.getText().toString());
        assertFalse(send.isEnabled());
        waitFor(() -> "验证码发送成功,请注意查收".equals(ShadowToast.getTextOfLatestToast()));

        SetPwdAgainActivity confirm = setPassword(forget, server.verifyCode("13800000000"), "112233", "112233");
        waitFor(confirm::isFinishing);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        // The earlier screens must close as well. The second one is reached through its static
        // instance field.
        assertTrue(forget.isFinishing() && SetPwdActivity.instance.isFinishing());

        assertTrue(login("zhangsan", "112233") instanceof MainActivity);
    }

    @Test
    public void malformedPhoneMismatchedPasswordsAndAWrongCodeAreRefused() throws Exception {
        // Ten digits starting with 2 is refused on the device. The toast shows at once and the
        // send button stays enabled.
        ForgetPwdActivity forget = askCode("2380000000");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.findViewById(R.id.tv_phone_sms).isEnabled());

        forget = askCode("13900000000");
        waitFor(() -> "验证码发送成功,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.verifyCode("13900000000");
        SetPwdAgainActivity confirm = setPassword(forget, code, "112233", "112234");
        assertEquals("密码为空或两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());

        // Only the first digit is swapped, so the code always differs from the real one. For
        // example, "123456" becomes "923456" and "987654" becomes "087654".
        String wrong = (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
        confirm = setPassword(forget, wrong, "112233", "112233");
        String error = confirm.getString(R.string.toast_server_error);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(confirm.isFinishing() || forget.isFinishing());
    }

    @Test
    public void failureCodesOutsideTheListedOnesEndTheCodeRequestAndTheReset() throws Exception {
        whileRefusedWith("E400", () -> {
            ForgetPwdActivity forget = askCode("13800000000");
            waitFor(() -> "验证码发送失败,请重新获取".equals(ShadowToast.getTextOfLatestToast()));
            // The code typed here is arbitrary, because every request in this block is refused.
            SetPwdAgainActivity confirm = setPassword(forget, "123456", "112233", "112233");
            String error = confirm.getString(R.string.toast_server_error);
            waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
            return null;
        });
    }
}
