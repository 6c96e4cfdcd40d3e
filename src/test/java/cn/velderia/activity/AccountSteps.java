package cn.velderia.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import cn.velderia.R;
import cn.velderia.abase.OkbzApplication;
import cn.velderia.comm.SharedPref;

import static cn.velderia.TestSupport.server;
import static cn.velderia.TestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

/** Steps the account tests share: typing, clicking, and registering or logging in through the real screens. */
final class AccountSteps {
    static final String PASS = "abc123";
    private static int seq = new Random().nextInt(90000000);

    private AccountSteps() { }

    /** An 11-digit mobile no other test of this run has used. */
    static String newMobile() {
        return String.format("139%08d", seq++);
    }

    static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A laid-out text view is shown unclipped and is as wide as its text. */
    static void assertShownWhole(Activity a, int id) {
        TextView v = a.findViewById(id);
        Rect shown = new Rect();
        v.getGlobalVisibleRect(shown);
        float need = v.getPaint().measureText(v.getText().toString());
        assertTrue(v.getText() + " shows " + shown.width() + " of " + v.getWidth() + "px, needs " + need,
                shown.width() == v.getWidth() && v.getWidth() >= need);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitToast(String text) {
        waitUntil("toast " + text, () -> text.equals(toast()));
    }

    static SharedPref pref() {
        return new SharedPref(RuntimeEnvironment.getApplication());
    }

    /** Records the URL of every request the app puts on its queue. */
    static List<String> sent() {
        List<String> urls = new ArrayList<>();
        OkbzApplication.getInstance().getRequestQueue().addRequestEventListener(
                (Request<?> r, int event) -> { if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) urls.add(r.getUrl()); });
        return urls;
    }

    /** Asks the screen for a captcha, waits for the countdown to start and returns the code the server made. */
    static String captcha(Activity a, int mobileId, int buttonId, String mobile, String sendType) {
        type(a, mobileId, mobile);
        Button b = a.findViewById(buttonId);
        click(a, buttonId);
        waitUntil("captcha sent", () -> !b.isEnabled());
        return server().captcha(mobile, sendType);
    }

    static void register(String mobile, String pass) {
        RegisterActivity a = start(RegisterActivity.class);
        String code = captcha(a, R.id.register_edit_mobile, R.id.register_btn_getcaptcha, mobile, "0");
        type(a, R.id.register_edit_captcha, code);
        type(a, R.id.register_edit_password, pass);
        ((CheckBox) a.findViewById(R.id.register_cb_agree)).setChecked(true);
        click(a, R.id.register_btn_sure);
        waitUntil("registered", a::isFinishing);
    }

    /** Logs in on the login screen; the screen is finishing when the server took the login. */
    static LoginActivity login(String mobile, String pass) {
        ShadowToast.reset();
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.login_edit_username, mobile);
        type(a, R.id.login_edit_password, pass);
        click(a, R.id.login_btn_sure);
        waitUntil("login answered", () -> a.isFinishing() || toast() != null);
        return a;
    }

    /** A newly registered user, logged in; returns the mobile. */
    static String loggedIn() {
        String mobile = newMobile();
        register(mobile, PASS);
        if (!login(mobile, PASS).isFinishing()) throw new AssertionError("login refused: " + toast());
        return mobile;
    }
}
