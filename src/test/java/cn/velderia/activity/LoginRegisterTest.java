/*
 * Exercises registration, login, password reset and the account forms' input checks through the
 * real activities. The shared AccountSteps helpers fill fields, click buttons and run the main
 * looper until the server's replies arrive. Each test uses a fresh mobile number from newMobile,
 * so accounts made in one test do not collide with another's. Captchas are read back from the
 * server only after the screen has asked for one.
 */
package cn.velderia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import cn.velderia.R;

import static cn.velderia.TestSupport.server;
import static cn.velderia.TestSupport.waitUntil;
import static cn.velderia.activity.AccountSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in and forgotten password against the stub server (issue 4, jobs 1-3). */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    /**
     * Makes sure the server is up and CacheData holds no context from an earlier test.
     */
    @Before
    public void setUp() {
        server();
    }

    /** Opens the screen a link on the login screen starts. */
    private static <T extends Activity> T fromLogin(int link, Class<T> c) {
        // The link is clicked on a real login screen. The intent it starts is checked to target c
        // and then used to build the next screen, so any extras the login screen adds are kept.
        LoginActivity login = start(LoginActivity.class);
        click(login, link);
        Intent i = shadowOf(login).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    @Test
    public void registerCountsDownRefusesWrongCaptchaThenCloses() {
        String mobile = newMobile();
        RegisterActivity a = fromLogin(R.id.login_btn_register, RegisterActivity.class);
        // captcha() returns once the button is disabled, that is, once the countdown has begun.
        String code = captcha(a, R.id.register_edit_mobile, R.id.register_btn_getcaptcha, mobile, "0");
        Button b = a.findViewById(R.id.register_btn_getcaptcha);
        // Right after sending, the button shows 59 seconds left. Sixty seconds of idle looper time
        // must run the countdown out, restore the label and enable the button.
        assertEquals("剩余时间59", b.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", b.getText().toString());
        assertTrue(b.isEnabled());

        type(a, R.id.register_edit_password, PASS);
        ((CheckBox) a.findViewById(R.id.register_cb_agree)).setChecked(true);
        // The code with an extra digit is wrong: 验证码错误 must keep the screen open, and the real
        // code then finishes it with 注册成功.
        type(a, R.id.register_edit_captcha, code + "1");
        click(a, R.id.register_btn_sure);
        waitToast("验证码错误");
        assertFalse(a.isFinishing());

        type(a, R.id.register_edit_captcha, code);
        click(a, R.id.register_btn_sure);
        waitUntil("registered", a::isFinishing);
        assertEquals("注册成功", toast());
    }

    @Test
    public void loginStoresSessionAndPrefillsNextStart() {
        String mobile = newMobile();
        register(mobile, PASS);
        // A wrong password leaves the login screen open with 密码错误.
        assertFalse(login(mobile, "wrong1").isFinishing());
        assertEquals("密码错误", toast());

        assertTrue(login(mobile, PASS).isFinishing());
        // A successful login stores the online flag, the typed mobile as input, name and mobile,
        // and non-empty id, token and nickname.
        assertTrue(pref().getBoolean("user_online"));
        assertEquals(mobile, pref().getString("user_input"));
        assertEquals(mobile, pref().getString("user_name"));
        assertEquals(mobile, pref().getString("user_mobile"));
        assertNotEquals("", pref().getString("user_id"));
        assertNotEquals("", pref().getString("user_token"));
        assertNotEquals("", pref().getString("user_nickname"));

        // A new login screen must prefill the username field with the mobile last logged in.
        assertEquals(mobile, text(start(LoginActivity.class), R.id.login_edit_username));
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        String mobile = newMobile();
        register(mobile, PASS);
        ForgetPassActivity a = fromLogin(R.id.login_text_forgetpass, ForgetPassActivity.class);
        // The reset screen asks for its captcha with send type 3, where registration uses 0.
        String code = captcha(a, R.id.forget_edit_mobile, R.id.forget_btn_getcaptcha, mobile, "3");
        type(a, R.id.forget_edit_captcha, code);
        type(a, R.id.restpass_edit_pass1, "new456");
        type(a, R.id.restpass_edit_pass2, "new456");
        click(a, R.id.forget_btn_next);
        waitUntil("reset", a::isFinishing);

        // After the reset only the new password works; the old one gets 密码错误.
        assertTrue(login(mobile, "new456").isFinishing());
        assertFalse(login(mobile, PASS).isFinishing());
        assertEquals("密码错误", toast());
    }

    @Test
    public void inputChecksStopBeforeAnythingIsSent() {
        RegisterActivity r = start(RegisterActivity.class);
        // Listening starts before any click, so every request queued from here on is recorded.
        List<String> sent = sent();
        // Each click reports the first failing check by a toast: an empty mobile, then a 10-digit
        // mobile, then the password, the captcha and the unticked agreement.
        click(r, R.id.register_btn_getcaptcha);
        assertEquals("手机号码不能为空", toast());
        type(r, R.id.register_edit_mobile, "1391234567");
        click(r, R.id.register_btn_getcaptcha);
        assertEquals("请检查手机号码位数", toast());
        click(r, R.id.register_btn_sure);
        assertEquals("密码不能为空", toast());
        type(r, R.id.register_edit_password, PASS);
        click(r, R.id.register_btn_sure);
        assertEquals("验证码不能为空", toast());
        type(r, R.id.register_edit_captcha, "1234");
        click(r, R.id.register_btn_sure);
        assertEquals("请同意搬砖网服务协议", toast());

        ForgetPassActivity f = start(ForgetPassActivity.class);
        type(f, R.id.forget_edit_mobile, newMobile());
        type(f, R.id.forget_edit_captcha, "1234");
        type(f, R.id.restpass_edit_pass1, "abc123");
        click(f, R.id.forget_btn_next);
        assertEquals("确认密码不能为空", toast());
        type(f, R.id.restpass_edit_pass2, "abc124");
        click(f, R.id.forget_btn_next);
        assertEquals("密码和确认密码不一致", toast());

        LoginActivity l = start(LoginActivity.class);
        click(l, R.id.login_btn_sure);
        assertEquals("手机号不能为空", toast());
        type(l, R.id.login_edit_username, newMobile());
        click(l, R.id.login_btn_sure);
        assertEquals("密码不能为空", toast());

        ModifyPassActivity p = start(ModifyPassActivity.class);
        click(p, R.id.restpass_btn_sure);
        assertEquals("旧密码不能为空", toast());
        type(p, R.id.restpass_edit_oldpass, PASS);
        type(p, R.id.restpass_edit_pass1, "new789");
        type(p, R.id.restpass_edit_pass2, "new788");
        click(p, R.id.restpass_btn_sure);
        assertEquals("密码和确认密码不一致", toast());
        ModifyMobileActivity m = start(ModifyMobileActivity.class);
        click(m, R.id.modifymobile_btn_getcaptcha);
        assertEquals("手机号码不能为空", toast());
        type(m, R.id.modifymobile_edit_mobile, newMobile());
        click(m, R.id.modifymobile_btn_next);
        assertEquals("验证码不能为空", toast());
        // Saving the info form with nothing changed must be refused with 修改内容不能为空.
        click(start(ModifyInfoActivity.class), R.id.modifyinfo_btn_save);
        assertEquals("修改内容不能为空", toast());

        // Idling first lets anything posted by the clicks reach the queue, so an empty list shows
        // that none of the forms sent a request.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), sent);
    }
}
