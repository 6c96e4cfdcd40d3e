/*
 * Robolectric tests that drive the first screens end to end: the launcher, the first-run guide,
 * the main tabs, the home tab, city choice and the mine tab. Static helpers start screens, pop the
 * intents those screens start, advance the main looper until a condition holds and call
 * pull-to-refresh listeners directly. State carries between launches through SharedPref, so later
 * steps in a test see what earlier steps stored. Network answers come from the server that
 * TestSupport.server() gives, and the located city is steered through the location.city system
 * property.
 */
package cn.velderia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.velderia.activity.CitySelectActivity;
import cn.velderia.activity.GuideViewActivity;
import cn.velderia.activity.HouseDetailActivity;
import cn.velderia.activity.LaunchActivity;
import cn.velderia.activity.LoginActivity;
import cn.velderia.activity.MainActivity;
import cn.velderia.activity.MoreSettingActivity;
import cn.velderia.activity.MyBookActivity;
import cn.velderia.activity.MyHouseActivity;
import cn.velderia.activity.StoreGuideActivity;
import cn.velderia.activity.StoreHouseActivity;
import cn.velderia.activity.TradeSysActivity;
import cn.velderia.activity.UserInfoActivity;
import cn.velderia.activity.MyServiceActivity;
import cn.velderia.activity.OkbzHomeActivity;
import cn.velderia.activity.SearchHouseActivity;
import cn.velderia.activity.SecondHouseActivity;
import cn.velderia.activity.ServiceActivity;
import cn.velderia.activity.StrategyActivity;
import cn.velderia.activity.WebKitActivity;
import cn.velderia.activity.fragment.HomeFragment;
import cn.velderia.activity.fragment.MineFragment;
import cn.velderia.activity.fragment.SellHouseFragment;
import cn.velderia.comm.SharedPref;
import cn.velderia.model.HouseItem;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8, jobs 1-5 and 8: start, first-run guide, main screen, home tab, city choice, mine tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The Robolectric application, used as the context for preferences.
     */
    static Application app() { return RuntimeEnvironment.getApplication(); }

    /**
     * Builds a new SharedPref on each call; every instance reads the same stored values, as the
     * checks after each launch rely on.
     */
    static SharedPref pref() { return new SharedPref(app()); }

    @Before
    public void setUp() {
        // Obtains the test server before each test; later URL checks compare against its
        // baseUrl().
        TestSupport.server();
    }

    /** Runs the main looper, 100 ms of clock at a time, until cond holds. */
    static void runUntil(String what, BooleanSupplier cond) {
        TestSupport.waitUntil(what, () -> {
            // idleFor advances the paused looper's clock, so delayed posts and timeouts fire as
            // well as queued work. The condition is checked after each step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.getAsBoolean();
        });
    }

    static <T extends Activity> T start(Class<T> c) {
        // setup drives create, start, postCreate, resume and visible, so views are laid out and
        // listeners set.
        return Robolectric.buildActivity(c).setup().get();
    }

    static Intent next(Activity a, Class<?> expected) {
        // Takes the intent off the started-activity queue, so successive calls check successive
        // starts in order.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    /** The launcher screen run to its end: base data and city stored; returns the screen it opened. */
    static Intent launch() {
        LaunchActivity a = start(LaunchActivity.class);
        // peek leaves the intent queued, so the get below returns that same one.
        runUntil("the launcher opens the next screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        // The launcher closes itself when it moves on.
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    static List<HouseItem> rows(ListView lv) {
        List<HouseItem> out = new ArrayList<>();
        ListAdapter a = lv.getAdapter();
        // Skips items that are not HouseItem, such as the footer row, and gives an empty list
        // while there is no adapter.
        for (int i = 0; a != null && i < a.getCount(); i++) if (a.getItem(i) instanceof HouseItem) out.add((HouseItem) a.getItem(i));
        return out;
    }

    /** A pull gesture on a pull-to-refresh view: the mode must allow it, then the app's refresh listener runs. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void pull(PullToRefreshBase v, boolean up) throws Exception {
        // Pull-up needs a mode that shows the footer loading layout; pull-down needs one that
        // shows the header.
        assertTrue("pull " + (up ? "up" : "down") + " allowed",
                up ? v.getMode().showFooterLoadingLayout() : v.getMode().showHeaderLoadingLayout());
        // The listener is private, so it is read by reflection and called directly in place of a
        // touch gesture.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(v);
        if (up) l.onPullUpToRefresh(v); else l.onPullDownToRefresh(v);
    }

    @Test
    public void startLocatesLoadsBaseDataThenGuideOnFirstRunAndMainLater() {
        // First run: with nothing stored, the guide comes next and the failed location falls back
        // to 无锡市 with code 320200.
        assertEquals(GuideViewActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals("定位失败，默认无锡市", toast());
        assertEquals("320200", pref().getString("data_cityid"));
        assertEquals("无锡市", pref().getString("data_cityname"));
        // Launched again in the same test, the app opens main instead of the guide.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        System.setProperty("location.city", "苏州市");   // a located open city is the one stored
        try {
            launch();
        } finally {
            // Cleared in finally so the steered city cannot leak into later tests.
            System.clearProperty("location.city");
        }
        // The located city replaces the default: 苏州市 is stored with 320500.
        assertEquals("320500", pref().getString("data_cityid"));
        assertEquals("苏州市", pref().getString("data_cityname"));
    }

    static List<View> visibleButtons(ViewPager pages) {
        List<View> out = new ArrayList<>();
        // getChildCount covers only the attached pages, by default the current one and its
        // neighbours, not all four.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View b = pages.getChildAt(i).findViewById(R.id.button);
            if (b.getVisibility() == View.VISIBLE) out.add(b);
        }
        return out;
    }

    @Test
    public void guideHasFourPagesWithDotsAndItsLastButtonOpensMain() {
        GuideViewActivity g = start(GuideViewActivity.class);
        ViewPager pages = g.findViewById(R.id.guide_Pages);
        // Expects four pages and four indicator dots.
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals(4, ((LinearLayout) g.findViewById(R.id.guide_Group)).getChildCount());
        assertTrue("no button on pages 1 and 2", visibleButtons(pages).isEmpty());
        // Jumps without animation; the idle lets layout attach the pages around the new position.
        pages.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        List<View> button = visibleButtons(pages);   // pages 3 and 4 are now attached
        assertEquals("the button shows on page 4 only", 1, button.size());
        // The fourth dot shows the focused indicator image.
        assertEquals(R.mipmap.page_indicator_focused, shadowOf(((LinearLayout) g.findViewById(R.id.guide_Group)).getChildAt(3)
                .getBackground()).getCreatedFromResId());
        button.get(0).performClick();
        next(g, MainActivity.class);
        // The guide closes, so back does not return to it.
        assertTrue(g.isFinishing());
    }

    @Test
    public void mainHasThreeTabsChecksVersionSilentlyAndExitsOnTwoBacks() {
        MainActivity m = start(MainActivity.class);
        TabLayout tabs = m.findViewById(R.id.main_tabLayout);
        ViewPager pager = m.findViewById(R.id.main_viewPager);
        String[] titles = {"首页", "卖房", "我的"};
        Class<?>[] fragments = {HomeFragment.class, SellHouseFragment.class, MineFragment.class};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.main_tab_title)).getText());
            // getItem builds a fragment for the position; only its class is compared.
            assertEquals(fragments[i], ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        assertEquals(0, pager.getCurrentItem());
        // Waiting here also lets the version check answer before the dialog check below.
        runUntil("the home tab's houses", () -> !rows(m.findViewById(R.id.home_gv_house)).isEmpty());
        assertNull("no update dialog for a version that is not newer", ShadowAlertDialog.getLatestAlertDialog());
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only warns with a toast and keeps the screen.
        m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("双击返回键退出程序！", toast());
        assertFalse(m.isFinishing());
        SecurityManager old = System.getSecurityManager();
        // Turns System.exit into a SecurityException so the JVM survives the second back; every
        // other permission check is allowed, so the manager blocks nothing else.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission p) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            // The second back calls System.exit; the check below shows the activity was finished
            // first.
            assertThrows(SecurityException.class, () -> m.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        } finally {
            // Restores the earlier manager even if the assertion fails.
            System.setSecurityManager(old);
        }
        assertTrue(m.isFinishing());
    }

    @Test
    public void homeShowsCoverBannerCityAndHousesAndEachShortcutOpensItsScreen() throws Exception {
        // Stored with the suffix; the navigation bar is expected to show the name without the
        // final 市.
        pref().setString("data_cityname", "无锡市");
        MainActivity m = start(MainActivity.class);
        ListView list = m.findViewById(R.id.home_gv_house);
        runUntil("the home data", () -> !rows(list).isEmpty());
        assertEquals("无锡", ((TextView) m.findViewById(R.id.navigation_city)).getText().toString());
        assertEquals(2, ((LinearLayout) m.findViewById(R.id.preference__layout)).getChildCount());   // one dot per banner
        // The banner container gets a real height, not zero.
        assertTrue(m.findViewById(R.id.lay_shipei).getLayoutParams().height > 0);
        assertTrue(rows(list).stream().anyMatch(h -> h.getHouseTitle().equals("万达广场 南向三室 满五唯一")));
        int count = rows(list).size();
        PullToRefreshBase<?> scroll = m.findViewById(R.id.home_scrollview);
        // A first page shorter than a full page turns pull-up off.
        assertFalse("a short page ends pull-up", scroll.getMode().showFooterLoadingLayout());
        // Pull-down reloads page 1; pull-up is on again until the reload ends.
        pull(scroll, false);
        assertTrue(scroll.getMode().showFooterLoadingLayout());
        // After the reload the list holds the same count, so page 1 replaced the rows instead of
        // adding to them.
        runUntil("page 1 again", () -> !scroll.getMode().showFooterLoadingLayout() && rows(list).size() == count);

        int[] ids = {R.id.home_et_search, R.id.home_nav_second, R.id.home_nav_bzhome, R.id.home_nav_service, R.id.home_nav_guide,
                R.id.navigation_city};
        Class<?>[] screens = {SearchHouseActivity.class, SecondHouseActivity.class, OkbzHomeActivity.class, ServiceActivity.class,
                StrategyActivity.class, CitySelectActivity.class};
        // Each view in ids opens the screen at the same index in screens.
        for (int i = 0; i < ids.length; i++) {
            m.findViewById(ids[i]).performClick();
            next(m, screens[i]);
        }
        m.findViewById(R.id.home_nav_daiban).performClick();
        // The home_nav_daiban shortcut opens the web screen with a title and the entrust page
        // under the server's base URL.
        Intent web = next(m, WebKitActivity.class);
        assertEquals("申请代办", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").startsWith(TestSupport.server().baseUrl() + "html/entrust.html"));
        m.findViewById(R.id.home_nav_customs).performClick();
        // While logged out, the home_nav_customs shortcut warns and opens login instead.
        assertEquals("账号未登录", toast());
        next(m, LoginActivity.class);
        // Marks the user online directly, so the same tap now opens MyServiceActivity.
        pref().setBoolean("user_online", true);
        m.findViewById(R.id.home_nav_customs).performClick();
        next(m, MyServiceActivity.class);

        HouseItem first = rows(list).get(0);
        // A tap on row 0 passes that house's id, details URL, cover and title as extras.
        list.performItemClick(null, 0, 0);
        Intent detail = next(m, HouseDetailActivity.class);
        assertEquals(first.getHousingResourcesId(), detail.getStringExtra("id"));
        assertEquals(first.getHouseDetailsURL(), detail.getStringExtra("url"));
        assertEquals(first.getHouseCover(), detail.getStringExtra("image"));
        assertEquals(first.getHouseTitle(), detail.getStringExtra("text"));
        // Built with no convertView, the footer view carries its own click listener, which opens
        // SecondHouseActivity.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();   // footer 查看全部房源
        next(m, SecondHouseActivity.class);
    }

    @Test
    public void cityListIsSortedByPinyinAndAPickOrTheLocatedCityIsStoredAndShownOnHome() {
        // Runs the launcher first so base data and the default city are stored before the list is
        // built.
        launch();
        CitySelectActivity c = start(CitySelectActivity.class);
        ListView lv = c.findViewById(R.id.country_lvcountry);
        // Two cities are listed; row 0 is 苏州市 under the catalog letter S.
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("S", ((TextView) row.findViewById(R.id.citysort_tv_catalog)).getText().toString());
        assertEquals("苏州市", ((TextView) row.findViewById(R.id.citysort_tv_name)).getText().toString());
        // Location failed here, so the header shows the failure text.
        assertEquals("定位失败", ((TextView) c.findViewById(R.id.head_tv_location)).getText().toString());
        lv.performItemClick(row, 0, 0);
        // Picking a row stores its code and name and finishes with RESULT_OK.
        assertEquals("320500", pref().getString("data_cityid"));
        assertEquals("苏州市", pref().getString("data_cityname"));
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertTrue(c.isFinishing());

        MainActivity m = start(MainActivity.class);   // the home tab shows the city picked there
        m.findViewById(R.id.navigation_city).performClick();
        // Feeds the city screen's result back; the home tab then shows the stored name without 市.
        shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("苏州", ((TextView) m.findViewById(R.id.navigation_city)).getText().toString());

        String[] located = {"无锡市", "北京市"};
        try {
            for (String city : located) {
                // Steers the located city: 无锡市 is an open city, 北京市 is not.
                System.setProperty("location.city", city);
                CitySelectActivity l = start(CitySelectActivity.class);
                // Idles so the location result reaches the header.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(city, ((TextView) l.findViewById(R.id.head_tv_location)).getText().toString());
                l.findViewById(R.id.head_tv_location).performClick();
                // Tapping the header finishes the screen only for an open city.
                assertEquals(city.equals("无锡市"), l.isFinishing());
            }
        } finally {
            System.clearProperty("location.city");
        }
        // 北京市 got the unsupported-region toast. The stored code is 320200 from the 无锡市 tap, which
        // overwrote the 320500 picked above.
        assertEquals("暂不支持此地区", toast());
        assertEquals("320200", pref().getString("data_cityid"));
    }

    static void logIn() {
        // Fills the login form and waits until the online flag is stored, so callers see a
        // logged-in state.
        LoginActivity l = start(LoginActivity.class);
        ((EditText) l.findViewById(R.id.login_edit_username)).setText("13800000002");
        ((EditText) l.findViewById(R.id.login_edit_password)).setText("123456");
        l.findViewById(R.id.login_btn_sure).performClick();
        runUntil("the login", () -> pref().getBoolean("user_online"));
    }

    static MainActivity mineTab() {
        MainActivity m = start(MainActivity.class);
        ((TabLayout) m.findViewById(R.id.main_tabLayout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        return m;
    }

    /** The system's media store, which a camera intent's file output is offered to (targetSdk < 30); it keeps the file. */
    public static class MediaStand extends android.content.ContentProvider {
        @Override public android.os.Bundle call(String method, String path, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            // Answers with a file URI built from the path argument, so the app gets back a handle
            // to the file it offered.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        /**
         * The remaining operations do nothing and return null or zero.
         */
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** Taps the avatar and a menu entry; the picture app writes its picture where asked and answers OK. */
    static Intent pickAvatar(MainActivity m, int entry, Intent answer) throws Exception {
        m.findViewById(R.id.mine_iv_head).performClick();
        // The avatar tap opens a menu dialog; choosing an entry must close it.
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(entry).performClick();
        assertFalse(menu.isShowing());
        Intent sent = shadowOf(m).getNextStartedActivity();
        // Writes three bytes at the EXTRA_OUTPUT path so that a file exists where the app expects
        // the picture.
        Files.write(new File(((Uri) sent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), new byte[]{1, 2, 3});
        // Delivers the answer as if the picture app returned RESULT_OK.
        shadowOf(m).receiveResult(sent, Activity.RESULT_OK, answer);
        return sent;
    }

    @Test
    public void mineOffersLoginThenShowsTheUserOpensEachRowAndChangesTheAvatar() throws Exception {
        MainActivity out = mineTab();
        // While logged out, the login prompt shows and the user block is hidden.
        assertEquals(View.VISIBLE, out.findViewById(R.id.mine_tv_login).getVisibility());
        assertEquals(View.GONE, out.findViewById(R.id.mine_ll_userinfo).getVisibility());
        // mine_rl_mybook needs login; mine_rl_more does not.
        out.findViewById(R.id.mine_rl_mybook).performClick();
        next(out, LoginActivity.class);
        out.findViewById(R.id.mine_rl_more).performClick();
        next(out, MoreSettingActivity.class);

        logIn();
        // Registers MediaStand under the media store authority so the camera flow can hand its
        // file over.
        Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
        MainActivity m = mineTab();
        // After login the tab shows the account name and the nickname line.
        assertEquals(View.GONE, m.findViewById(R.id.mine_tv_login).getVisibility());
        assertEquals("13800000002", ((TextView) m.findViewById(R.id.mine_tv_username)).getText().toString());
        assertEquals("昵称：卖家老李", ((TextView) m.findViewById(R.id.mine_tv_nickname)).getText().toString());
        int[] rows = {R.id.mine_ll_userinfo, R.id.mine_rl_tradesys, R.id.mine_rl_myservice, R.id.mine_rl_storeguide,
                R.id.mine_rl_mybook, R.id.mine_rl_myhouse, R.id.mine_rl_storehouse, R.id.mine_rl_more};
        Class<?>[] screens = {UserInfoActivity.class, TradeSysActivity.class, MyServiceActivity.class, StoreGuideActivity.class,
                MyBookActivity.class, MyHouseActivity.class, StoreHouseActivity.class, MoreSettingActivity.class};
        // Each view in rows opens the screen at the same index in screens.
        for (int i = 0; i < rows.length; i++) {
            m.findViewById(rows[i]).performClick();
            next(m, screens[i]);
        }

        String old = pref().getString("user_headurl");
        // popmenu2 picks from the gallery; the answer carries a media content URI.
        Intent gallery = pickAvatar(m, R.id.popmenu2, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The avatar is uploaded and the stored URL changes to one under the server's files path.
        runUntil("the uploaded avatar", () -> !pref().getString("user_headurl").equals(old));
        String galleryUrl = pref().getString("user_headurl");
        assertTrue(galleryUrl.startsWith(TestSupport.server().baseUrl() + "files/"));
        // popmenu1 takes a photo; its result starts a crop of that same file.
        Intent camera = pickAvatar(m, R.id.popmenu1, new Intent());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Intent crop = shadowOf(m).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        // The crop's OK result uploads again, changing the stored URL once more.
        shadowOf(m).receiveResult(crop, Activity.RESULT_OK, new Intent());
        runUntil("the cropped photo uploaded", () -> !pref().getString("user_headurl").equals(galleryUrl));

        // the system ends the app while the camera is open: the rebuilt tab still crops that photo
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) c.get().findViewById(R.id.main_tabLayout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        c.get().findViewById(R.id.mine_iv_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popmenu1).performClick();
        Intent shot = shadowOf(c.get()).getNextStartedActivity();
        // recreate destroys this instance and builds a new one before the camera answers.
        c.recreate();
        shadowOf(c.get()).receiveResult(shot, Activity.RESULT_OK, new Intent());
        // The new instance crops the same file, so the capture URI outlived the old instance.
        assertEquals(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(c.get()).getNextStartedActivity().getData());
    }
}
