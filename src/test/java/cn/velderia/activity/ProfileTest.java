/*
 * Exercises the profile screen and the screens its rows open: showing the user's data, editing
 * nickname and email, changing the bound mobile and the password, logging out, and the forced
 * logout on a rejected token. Each edit builds its screen from the Intent the profile actually
 * started, submits, and waits until that screen finishes. The profile is then paused and resumed
 * before its labels are read. Results are checked on screen, in the saved preferences and by
 * logging in again.
 */
package cn.velderia.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.velderia.R;

import static cn.velderia.TestSupport.server;
import static cn.velderia.TestSupport.waitUntil;
import static cn.velderia.activity.AccountSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Profile, its edits, log out, and the logout on a dead token (issue 4, jobs 4 and 8). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        server();
    }

    private static String masked(String mobile) {
        // Masks the fourth to seventh digits of an 11-digit number: 12345678901 becomes
        // 123****8901.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** Opens the page a profile row starts and returns it. */
    private static <T extends android.app.Activity> T open(UserInfoActivity a, int row, Class<T> c) {
        // Checks the row started the expected class, then builds that class from the very Intent
        // the row sent, so it gets the extras the profile passed.
        click(a, row);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static void editInfo(UserInfoActivity a, int row, String title, String value) {
        ModifyInfoActivity m = open(a, row, ModifyInfoActivity.class);
        assertEquals(title, text(m, R.id.navigation_title));
        type(m, R.id.modifyinfo_edit_input, value);
        click(m, R.id.modifyinfo_btn_save);
        // The save answers asynchronously, and a finishing edit screen is taken as the sign that
        // the server accepted the value.
        waitUntil("saved", m::isFinishing);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void profileShowsUserAndEditsNicknameAndEmail() {
        // A seeded account logs in, and its name, nickname, masked mobile and email are checked on
        // the profile.
        assertTrue(login("13800000001", "123456").isFinishing());
        UserInfoActivity seeded = start(UserInfoActivity.class);
        assertEquals("王明", text(seeded, R.id.userinfo_name));
        assertEquals("买家小王", text(seeded, R.id.userinfo_nickname));
        assertEquals("138****0001", text(seeded, R.id.userinfo_mobile));
        assertEquals("wangming@example.com", text(seeded, R.id.userinfo_email));
        // The email must fit in full at the fixed 360 dp width set above.
        assertShownWhole(seeded, R.id.userinfo_email);

        // loggedIn() returns the mobile of the account it logged in, which is used below to log in
        // again.
        String mobile = loggedIn();
        // The controller is kept so the profile can be paused and resumed after the edits made in
        // other screens.
        ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity a = c.get();

        editInfo(a, R.id.userinfo_tr_nickname, "修改昵称", "砖友");
        editInfo(a, R.id.userinfo_tr_email, "修改邮箱", "me@example.com");
        // The new values are read after a pause and resume cycle, since they were saved from the
        // edit screens.
        c.pause().resume();
        assertEquals("砖友", text(a, R.id.userinfo_nickname));
        assertEquals("me@example.com", text(a, R.id.userinfo_email));

        // Checking the preferences after a fresh login ties the edits to what a new session gets
        // back, not only to the screen.
        login(mobile, PASS);
        assertEquals("砖友", pref().getString("user_nickname"));
        assertEquals("me@example.com", pref().getString("user_email"));
    }

    @Test
    public void profileOfAnAccountWithNoMobileBoundShowsNoMobile() {
        // An account logged in by user name, with no mobile bound, shows an empty mobile field
        // rather than a masked one.
        assertTrue(login("wanglei", "123456").isFinishing());
        UserInfoActivity a = start(UserInfoActivity.class);
        assertEquals("王磊", text(a, R.id.userinfo_name));
        assertEquals("", text(a, R.id.userinfo_mobile));
    }

    @Test
    public void changeMobileThenPasswordLogsOutAndNewPasswordWorks() {
        loggedIn();
        ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity a = c.get();

        ModifyMobileActivity m = open(a, R.id.userinfo_tr_bandmobile, ModifyMobileActivity.class);
        String mobile = newMobile();
        // The captcha helper gets the mobile field and button ids, the new number and the value 2,
        // and returns the code to type.
        String code = captcha(m, R.id.modifymobile_edit_mobile, R.id.modifymobile_btn_getcaptcha, mobile, "2");
        type(m, R.id.modifymobile_edit_captcha, code);
        click(m, R.id.modifymobile_btn_next);
        waitUntil("mobile changed", m::isFinishing);
        c.pause().resume();
        // After resume, the new number is shown masked the same way masked() builds it.
        assertEquals(masked(mobile), text(a, R.id.userinfo_mobile));

        ModifyPassActivity p = open(a, R.id.userinfo_tr_modifypass, ModifyPassActivity.class);
        type(p, R.id.restpass_edit_oldpass, PASS);
        type(p, R.id.restpass_edit_pass1, "new789");
        type(p, R.id.restpass_edit_pass2, "new789");
        click(p, R.id.restpass_btn_sure);
        waitUntil("password changed", p::isFinishing);
        // A password change ends the session: the online flag is cleared and the login screen is
        // started.
        assertFalse(pref().getBoolean("user_online"));
        assertEquals(LoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());

        // Only the new password works now; a login screen that does not finish means the old
        // password was refused.
        assertTrue(login(mobile, "new789").isFinishing());
        assertFalse(login(mobile, PASS).isFinishing());
    }

    @Test
    public void logoutAsksThenClearsSession() {
        String mobile = loggedIn();
        UserInfoActivity a = start(UserInfoActivity.class);
        click(a, R.id.userinfo_btn_exit);
        // Logout first asks for confirmation; nothing is cleared until the positive button is
        // pressed and the looper runs.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认注销？", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertFalse(pref().getBoolean("user_online"));
        // Token and mobile are blanked, while user_input keeps the mobile that was used to log in.
        assertEquals("", pref().getString("user_token"));
        assertEquals("", pref().getString("user_mobile"));
        assertEquals(mobile, pref().getString("user_input"));
    }

    @Test
    public void deadTokenLogsOutWithServerMessage() {
        loggedIn();
        // A token the server does not know makes the next authenticated request fail.
        pref().setString("user_token", "stale");
        // The nickname edit screen is built directly from extras, without going through the
        // profile.
        Intent i = new Intent().putExtra("info_key", "nickName").putExtra("info", "").putExtra("info_title", "修改昵称");
        ModifyInfoActivity m = Robolectric.buildActivity(ModifyInfoActivity.class, i).setup().get();
        type(m, R.id.modifyinfo_edit_input, "砖友");
        click(m, R.id.modifyinfo_btn_save);
        // The forced logout shows in user_online first; the server's message then appears as the
        // toast, and user_id is blanked.
        waitUntil("logged out", () -> !pref().getBoolean("user_online"));
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals("", pref().getString("user_id"));
    }
}
