/*
 * Drives the more-settings screen, the web page screen and the version check under Robolectric.
 * Each test clicks a row and then reads the result through the activity's shadow, the latest toast
 * or the latest alert dialog. Where a screen posts its work for later, the test runs the main
 * looper before checking. The update test raises the server's version number and restores it in a
 * finally block, so later tests see the original version again.
 */
package cn.velderia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;

import cn.velderia.R;
import cn.velderia.comm.Constants;

import static cn.velderia.TestSupport.server;
import static cn.velderia.TestSupport.waitUntil;
import static cn.velderia.activity.AccountSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** More settings, the web page and the update check (issue 4, jobs 5 to 7). */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingTest {

    @Before
    public void setUp() {
        // Called before each test only for its side effect on the shared server; the returned
        // value is dropped.
        server();
    }

    /**
     * Native graphics and a fixed 360x640 dp screen give real text measurement, which the
     * whole-text check on the version label relies on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void showsVersionAndClearsCache() throws Exception {
        // Cached images sit in an img folder under the cache root, and mkdirs builds that tree so
        // the write below cannot fail for a missing parent.
        File dir = new File(Constants.CACHE_PATH, "img");
        dir.mkdirs();
        // The file holds 300 * 1024 zero bytes, so the size label is expected to read 300.00KB,
        // shown with two decimals.
        Files.write(new File(dir, "a.jpg").toPath(), new byte[300 * 1024]);
        MoreSettingActivity a = start(MoreSettingActivity.class);
        assertEquals("1.0", text(a, R.id.more_tv_version));
        assertShownWhole(a, R.id.more_tv_version);
        assertEquals("300.00KB", text(a, R.id.more_tv_cachesize));

        click(a, R.id.more_tr_cache);
        // Clearing removes the whole cache root, not only the img folder, and this has happened by
        // the time the click returns.
        assertFalse(new File(Constants.CACHE_PATH).exists());
        // The size label is refreshed later on the main thread, so one second of looper time runs
        // first. An empty cache then reads 0KB, with no decimals, unlike 300.00KB.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0KB", text(a, R.id.more_tv_cachesize));
    }

    @Test
    public void rowsDialOpenMarketAndOpenPages() {
        MoreSettingActivity a = start(MoreSettingActivity.class);
        ShadowActivity s = shadowOf(a);
        click(a, R.id.more_tr_service);
        // The service row opens the dialer rather than placing a call, with the hotline as a tel:
        // URI.
        Intent dial = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-555-0100", dial.getDataString());

        // No app is registered for market links yet, so this click only shows a toast and starts
        // nothing.
        click(a, R.id.more_tr_goodcomment);
        assertEquals("手机中没有相关应用市场", toast());
        assertNull(s.getNextStartedActivity());
        Uri market = Uri.parse("market://details?id=cn.velderia");
        // An empty ResolveInfo for the market VIEW intent makes the package manager report a
        // handler, so the same click now starts the market page.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), new ResolveInfo());
        click(a, R.id.more_tr_goodcomment);
        assertEquals(market, s.getNextStartedActivity().getData());

        // Each entry holds a row id, the expected title extra and the expected url extra; every
        // help row must open WebKitActivity with both.
        Object[][] pages = {
                {R.id.more_tr_contract, "联系搬砖", "http://interface.service.example/help/connection.html"},
                {R.id.more_tr_aboutus, "关于搬砖", "http://interface.service.example/help/about.html"},
                {R.id.more_tr_secret, "隐私声明", "http://interface.service.example/help/declare.html"},
                {R.id.more_tr_joinus, "加入搬砖", "http://interface.service.example/help/join.html"}};
        for (Object[] page : pages) {
            click(a, (Integer) page[0]);
            Intent i = s.getNextStartedActivity();
            assertEquals(WebKitActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(page[1], i.getStringExtra("title"));
            assertEquals(page[2], i.getStringExtra("url"));
        }
    }

    @Test
    public void webPageShowsTitleLoadsUrlAndDialsTelLinks() {
        // The page URL is built from the running server's base URL, so the last loaded URL can be
        // compared exactly.
        String url = server().baseUrl() + "help/bzAbout.html";
        Intent i = new Intent().putExtra("title", "关于搬砖").putExtra("url", url);
        // setup() runs create, start and resume, so the title and the first load are in place
        // before the assertions.
        WebKitActivity a = Robolectric.buildActivity(WebKitActivity.class, i).setup().get();
        WebView web = a.findViewById(R.id.webkit_webview);
        assertEquals("关于搬砖", text(a, R.id.navigation_title));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The WebViewClient claims tel: links by returning true and turns them into a dial intent
        // instead of loading them in the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:400-555-0100"));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-555-0100", dial.getDataString());
    }

    private static AlertDialog versionDialog(MoreSettingActivity a) {
        // Clears the tracked dialogs first, so the wait below can only succeed on a dialog shown
        // after this click and not on one left from an earlier step.
        ShadowAlertDialog.reset();
        click(a, R.id.more_tr_version);
        // The dialog appears only after the version request answers, hence the wait.
        waitUntil("update offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void updateCheckSaysLatestOrOffersUpdateWhoseDownloadIsRefused() {
        MoreSettingActivity a = start(MoreSettingActivity.class);
        // With the server's default version, the check ends in a toast saying the app is already
        // the latest.
        click(a, R.id.more_tr_version);
        waitToast("已是最新版本");

        // Version number 2 makes the check offer an update. The finally block puts back 1 even
        // when an assertion fails.
        server().setVersionNo("2");
        try {
            AlertDialog d = versionDialog(a);
            // The dialog's title carries the offered version name and its message the release
            // notes, as the server sends them.
            assertEquals("1.0", shadowOf(d).getTitle().toString());
            assertEquals("首个版本", shadowOf(d).getMessage().toString());
            // The neutral button ignores this version: once the looper runs, the server's number 2
            // is stored under ignore_version.
            d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, pref().getInt("ignore_version"));

            // Marking external storage as mounted lets the positive button go on to the download.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            versionDialog(a).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The download shows a ProgressDialog, which is found as the latest alert dialog.
            ProgressDialog pd = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
            waitToast("下载版本失败");
            // The progress maximum equals the length of the body the server returns for the APK,
            // so the size was read from the response before the failure toast.
            assertEquals("stub build, not an APK".length(), pd.getMax());
            // The saved file name is the URL-encoded download URL plus .apk; after the failed
            // download, no such file is left on external storage.
            String apk = URLEncoder.encode(server().baseUrl() + "files/app.apk") + ".apk";
            assertFalse(new File(Environment.getExternalStorageDirectory(), apk).exists());
        } finally {
            server().setVersionNo("1");
        }
    }
}
