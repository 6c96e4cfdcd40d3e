/*
 * Tests the guide, service-institution, bank-branch and personal-consultant screens against the
 * server from TestSupport, which is reset before each test. Shared helpers read the inner list of
 * a pull-to-refresh widget, count rows without header and footer views, tap a row at its adapter
 * position and find a fragment by type. Screens load asynchronously, so tests wait for row counts
 * or texts and check navigation by reading the next Intent an activity started. Some screens need
 * cached base data, written by cacheBaseData, or a login done first.
 */
package cn.velderia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.TestSupport;
import cn.velderia.abase.BaseActivity;
import cn.velderia.activity.fragment.GuideFragment;
import cn.velderia.activity.fragment.GuidePagerFragment2;
import cn.velderia.activity.fragment.ServiceAssessFragment;
import cn.velderia.activity.fragment.ServiceBankFragment;
import cn.velderia.activity.fragment.ServiceFundsFragment;
import cn.velderia.activity.fragment.ServiceGovtFragment;
import cn.velderia.comm.API;
import cn.velderia.comm.Constants;
import cn.velderia.model.BaseData;
import cn.velderia.model.BranchItem;
import cn.velderia.util.SaveObjectTools;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Guides, service institutions, bank branches and the exclusive consultant, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    /**
     * Application context used to build Intents and to save the cached base data.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void freshServer() {
        // Restores the seeded data, so collections, consultant changes and comments made by one
        // test cannot leak into the next.
        TestSupport.server().reset();
    }

    /* ---------------------------------------------------------------- helpers */

    private static void login(String mobile) {
        // Logs in with the seeded password and waits for the login screen to finish, which the
        // tests take as success.
        TestSupport.waitUntil("login", AccountSteps.login(mobile, "123456")::isFinishing);
    }

    private static void waitToast(String text) {
        // Polls rather than reading once, because the toast comes only after a server answer.
        TestSupport.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Rows of a list, without the pull-to-refresh header and footer. */
    private static int rows(AbsListView lv) {
        // A ListView's adapter count includes header and footer views, and pull-to-refresh adds
        // its own. They are subtracted: a count of 4 with one header and one footer gives 2 rows.
        // Other AbsListView types have none, and a missing adapter counts as 0 rows.
        int extra = lv instanceof ListView ? ((ListView) lv).getHeaderViewsCount() + ((ListView) lv).getFooterViewsCount() : 0;
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - extra;
    }

    private static int headers(AbsListView lv) {
        // Adapter position of the first data row, which is 0 for lists without headers.
        return lv instanceof ListView ? ((ListView) lv).getHeaderViewsCount() : 0;
    }

    private static void tapRow(AbsListView lv, int row) {
        // Shifts the row index past the headers so that row 0 is the first data row. The adapter
        // draws a real row view, which is handed to performItemClick with the position and id.
        int pos = headers(lv) + row;
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    @SuppressWarnings("unchecked")
    private static <T extends AbsListView> T list(Fragment f) {
        // The fragment's root view is the pull-to-refresh widget, and its refreshable view is the
        // list or grid. The cast to T is unchecked, so a wrong type fails at the caller's use.
        return (T) ((PullToRefreshBase<?>) f.getView()).getRefreshableView();
    }

    private static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
        // Returns the first attached fragment of the given type; if there is none, the test fails
        // with the type's name.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lets the window lay out (a ViewPager makes its pages on layout). */
    private static void layout() {
        // Runs 100 ms of main-looper time so pending layout and posted work get done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Intent next(Activity a, Class<?> target) {
        // Checks the started component's class and returns the Intent, so callers can read its
        // extras or build the target from it.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(target.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The base data LaunchActivity caches, fetched and saved the same way. */
    private void cacheBaseData() throws Exception {
        // Requests base data with deviceType=1 and the city name URL-encoded as UTF-8;
        // try-with-resources closes the stream.
        try (InputStream in = new URL(API.GET_BASEDATA + "?deviceType=1&cityName=" + java.net.URLEncoder.encode("无锡市", "UTF-8")).openStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Only the data member of the JSON envelope is mapped to BaseData; the rest of the
            // envelope is ignored.
            BaseData d = new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("data"), BaseData.class);
            // Stored under the DATA_OBJECTBASE key; the strategy test calls this before starting
            // its screen.
            new SaveObjectTools(ctx).saveData(d, Constants.DATA_OBJECTBASE);
        }
    }

    /* ---------------------------------------------------------------- jobs */

    @Test
    public void strategyTabsListEachCategorysGuidesAndATapOpensTheDetail() throws Exception {
        // The category tabs depend on the cached base data, so it is written before the screen
        // starts.
        cacheBaseData();
        StrategyActivity a = Robolectric.buildActivity(StrategyActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.guide_sliding_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("买房准备", tabs.getTabAt(0).getText());
        assertEquals("贷款攻略", tabs.getTabAt(1).getText());

        // Lays out so the pager creates its first page's fragment before it is looked up.
        layout();
        AbsListView grid = list(fragment(a, GuidePagerFragment2.class));
        // The first category has two guides; row 1, the second one, is read and then tapped.
        TestSupport.waitUntil("the first category's guides", () -> rows(grid) == 2);
        assertEquals("如何挑选二手房", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.guide_tv_name)).getText());
        // The tap opens the detail with id, title, summary text and a page URL ending in the
        // guide's id.
        tapRow(grid, 1);
        Intent i = next(a, GuideDetailActivity.class);
        assertEquals("2", i.getStringExtra("id"));
        assertEquals("如何挑选二手房", i.getStringExtra("title"));
        assertEquals("看房时要注意的十个细节。", i.getStringExtra("text"));
        assertTrue(i.getStringExtra("url").endsWith("html/guide.html?id=2"));

        // the guide tab's fragment, replaced by a new one, shows its pages in its own pager
        GuideHost h = Robolectric.buildActivity(GuideHost.class).setup().get();
        layout();
        // commitNow applies the replacement at once, so the layout pass below already sees the new
        // fragment.
        h.getSupportFragmentManager().beginTransaction().replace(android.R.id.custom, new GuideFragment()).commitNow();
        layout();
        assertTrue("a page in the new pager", ((ViewPager) h.findViewById(R.id.guide_viewpager)).getChildCount() > 0);
    }

    /** Holds the guide tab's fragment on its own. */
    public static class GuideHost extends BaseActivity {
        @Override
        protected void initActivity() {
            // The frame takes android.R.id.custom as its id so that both the add here and the
            // later replace can target it. commitNow adds the fragment before initActivity
            // returns.
            FrameLayout frame = new FrameLayout(this);
            frame.setId(android.R.id.custom);
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new GuideFragment()).commitNow();
        }
    }

    private ActivityController<GuideDetailActivity> guideDetail(String id) {
        // The detail is built from extras as a list would send them. The page URL swaps the
        // base-data path for the guide page with the given id, and the image URL is the one
        // sharing must pass on.
        Intent i = new Intent(ctx, GuideDetailActivity.class).putExtra("id", id).putExtra("title", "买房前要准备什么")
                .putExtra("text", "首付、征信、购房资格").putExtra("url", API.GET_BASEDATA.replace("rest/indexService/getBaseData", "html/guide.html?id=" + id))
                .putExtra("image", "http://127.0.0.1/pic/guide1.png");
        return Robolectric.buildActivity(GuideDetailActivity.class, i).setup();
    }

    @Test
    public void guideDetailCollectsUncollectsCommentsAndShares() {
        // Before login, collecting shows a not-logged-in toast and opens the login screen.
        GuideDetailActivity out = guideDetail("1").get();
        out.findViewById(R.id.guidedetail_tv_store).performClick();
        assertEquals("账号未登录", ShadowToast.getTextOfLatestToast());
        next(out, LoginActivity.class);

        login("13800000001");
        GuideDetailActivity a = guideDetail("1").get();
        View store = a.findViewById(R.id.guidedetail_tv_store), unstore = a.findViewById(R.id.guidedetail_tv_unstore);
        // The collected state arrives from the server after start, so the test waits for the
        // uncollect view; the two views are shown one at a time.
        TestSupport.waitUntil("已收藏 from the server", () -> unstore.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, store.getVisibility());
        // Uncollecting and then collecting, each confirmed by its toast, swap which of the two
        // views is visible.
        unstore.performClick();
        waitToast("取消收藏成功");
        assertEquals(View.VISIBLE, store.getVisibility());
        store.performClick();
        waitToast("收藏成功");
        assertEquals(View.VISIBLE, unstore.getVisibility());

        a.findViewById(R.id.guidedetail_tv_conment).performClick();
        // The comment button opens a dialog, and an empty send is refused with a toast at once.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.popcomment_btn_sure).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.popcomment_et_text)).setText("讲得很清楚");
        d.findViewById(R.id.popcomment_btn_sure).performClick();
        waitToast("评论成功");

        a.findViewById(R.id.guidedetail_tv_share).performClick();
        // Sharing fills the share service's content with the guide's title, text, image URL and
        // page URL, then starts a chooser.
        BaseShareContent shared = UMServiceFactory.getUMSocialService("com.umeng.share").getShareContent();
        assertEquals("买房前要准备什么", shared.getTitle());
        assertEquals("首付、征信、购房资格", shared.getShareContent());
        assertEquals("http://127.0.0.1/pic/guide1.png", shared.getShareImage().toUrl());
        assertTrue(shared.getTargetUrl().endsWith("html/guide.html?id=1"));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void collectedGuidesOpenTheDetailAndALongPressUncollects() {
        // The seeded account has exactly one collected guide.
        login("13800000001");
        StoreGuideActivity a = Robolectric.buildActivity(StoreGuideActivity.class).setup().get();
        ListView lv = ((PullToRefreshBase<ListView>) a.findViewById(R.id.storeguide_ptr_list)).getRefreshableView();
        TestSupport.waitUntil("collected guides", () -> rows(lv) == 1);
        tapRow(lv, 0);
        Intent i = next(a, GuideDetailActivity.class);
        assertEquals("1", i.getStringExtra("id"));
        assertEquals("买房前要准备什么", i.getStringExtra("title"));

        // The long-press listener is called directly with the first data position, past the
        // headers. Confirming the dialog removes the guide, which leaves the empty-list toast and
        // no rows.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, headers(lv), 0);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("暂无收藏");
        assertEquals(0, rows(lv));
    }

    @Test
    public void serviceTabsListTheInstitutionsAndRowsOpenTheirPages() {
        ServiceActivity a = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        // The four arrays line up by tab: page suffix of the last row, tab button, fragment class
        // and expected row count. A null page means that tab's row is not tapped.
        String[] pages = {"html/branch.html?id=21", null, "html/agency.html?id=2", "html/agency.html?id=3"};
        int[] tabs = {R.id.service_tab1, R.id.service_tab2, R.id.service_tab3, R.id.service_tab4};
        Class<?>[] types = {ServiceBankFragment.class, ServiceAssessFragment.class, ServiceGovtFragment.class, ServiceFundsFragment.class};
        int[] sizes = {3, 2, 2, 1};
        for (int t = 0; t < 4; t++) {
            // Each tab shows its own fragment, which is found by type after a layout pass.
            a.findViewById(tabs[t]).performClick();
            layout();
            AbsListView lv = list(fragment(a, types[t].asSubclass(Fragment.class)));
            // Copied into a local because the lambda below cannot capture the changing loop
            // variable t.
            int size = sizes[t];
            TestSupport.waitUntil("list of tab " + t, () -> rows(lv) == size);
            if (pages[t] == null) continue;
            // The last row is tapped; its page opens in WebKitActivity under the fixed
            // institutions title.
            tapRow(lv, size - 1);
            Intent i = next(a, WebKitActivity.class);
            assertEquals("服务机构", i.getStringExtra("title"));
            assertTrue(i.getStringExtra("url").endsWith(pages[t]));
        }
    }

    @Test
    public void pickingABankShowsItsBranchesAndATapReturnsTheBranch() {
        login("13800000001");
        BankListActivity a = Robolectric.buildActivity(BankListActivity.class).setup().get();
        Spinner banks = a.findViewById(R.id.bank_sp_banks);
        ListView branches = a.findViewById(R.id.bank_branchlist);
        // Three banks load, the first one selected with two branches.
        TestSupport.waitUntil("banks and the first bank's branches", () -> banks.getCount() == 3 && rows(branches) == 2);
        banks.setSelection(2);
        // A bank with no branches removes the list's adapter entirely rather than emptying it, so
        // rows() would report 0.
        TestSupport.waitUntil("a bank with no branches clears the list", () -> branches.getAdapter() == null);
        banks.setSelection(1);
        TestSupport.waitUntil("the second bank's branches", () -> rows(branches) == 1);
        // Tapping a branch sets RESULT_OK with a Parcelable BranchItem extra and finishes the
        // screen.
        tapRow(branches, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        BranchItem b = shadowOf(a).getResultIntent().getParcelableExtra("branch");
        assertEquals("21", b.getBranchId());
        assertEquals("新区支行", b.getBranchName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void theConsultantCanBeChangedAndCommentedOn() {
        login("13800000001");
        ActivityController<MyServiceActivity> c = Robolectric.buildActivity(MyServiceActivity.class).setup();
        MyServiceActivity a = c.get();
        TextView name = a.findViewById(R.id.myservice_tv_name);
        ListView comments = a.findViewById(R.id.myservice_lv_conments);
        // The name label carries a prefix; the wait ends when the seeded consultant is shown with
        // it.
        TestSupport.waitUntil("my consultant", () -> "姓名：张顾问".equals(name.getText().toString()));
        // The rating is compared with a 0.3 tolerance, so any value from 4.6 to 5.2 passes.
        assertEquals(4.9f, ((RatingBar) a.findViewById(R.id.myservice_rb_score)).getRating(), 0.3f);
        assertEquals(1, rows(comments));
        // This row shows a reply. It is kept and later passed back as the convert view, to check
        // that a reused row clears the old reply.
        View replied = comments.getAdapter().getView(0, null, comments);

        a.findViewById(R.id.myservice_btn_change).performClick();
        MyServiceListActivity list = Robolectric.buildActivity(MyServiceListActivity.class, next(a, MyServiceListActivity.class)).setup().get();
        ListView lv = ((PullToRefreshBase<ListView>) list.findViewById(R.id.myservice_ptr_list)).getRefreshableView();
        TestSupport.waitUntil("consultants", () -> rows(lv) == 3);
        // The second consultant's select button switches to that consultant; the list screen
        // finishes after the success toast.
        lv.getAdapter().getView(headers(lv) + 1, null, lv).findViewById(R.id.ms_btn_select).performClick();
        waitToast("切换成功");
        assertTrue(list.isFinishing());
        // Resuming reloads the consultant screen: the new name appears, and this consultant has no
        // comments yet.
        c.pause().resume();
        TestSupport.waitUntil("the new consultant", () -> "姓名：刘顾问".equals(name.getText().toString()));
        assertEquals(0, rows(comments));

        a.findViewById(R.id.navigation_button).performClick();
        // The comment screen is built from the Intent that the navigation button started.
        CommentMyServiceActivity cm = Robolectric.buildActivity(CommentMyServiceActivity.class, next(a, CommentMyServiceActivity.class)).setup().get();
        ((EditText) cm.findViewById(R.id.mscomment_et_comment)).setText("刘顾问回复及时，过户流程讲得很细");
        ((RatingBar) cm.findViewById(R.id.mscomment_rb_score)).setRating(4);
        cm.findViewById(R.id.navigation_button).performClick();
        waitToast("评论成功");
        assertTrue(cm.isFinishing());
        c.pause().resume();
        TestSupport.waitUntil("the new comment", () -> rows(comments) == 1);
        View row = comments.getAdapter().getView(0, replied, comments);   // reuses the row that showed a reply
        assertEquals("刘顾问回复及时，过户流程讲得很细", ((TextView) row.findViewById(R.id.mscomments_tv_text)).getText().toString());
        assertEquals(4f, ((RatingBar) row.findViewById(R.id.mscomments_rb_score)).getRating(), 0.01f);
        // An empty reply field shows that the reused row did not keep the earlier reply.
        assertEquals("", ((TextView) row.findViewById(R.id.mscomments_tv_back)).getText().toString());
    }

    @Test
    public void consultantCommentChecksEmptyTooShortAndUnrated() {
        // No login happens here: each refusal, for empty text, for text too short and for a
        // missing rating, is a toast given before any request.
        CommentMyServiceActivity a = Robolectric.buildActivity(CommentMyServiceActivity.class,
                new Intent(ctx, CommentMyServiceActivity.class).putExtra("id", "101")).setup().get();
        EditText text = a.findViewById(R.id.mscomment_et_comment);
        View send = a.findViewById(R.id.navigation_button);
        send.performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        text.setText("还不错");
        send.performClick();
        assertEquals("评论内容过少", ShadowToast.getTextOfLatestToast());
        text.setText("张顾问很耐心，讲得很清楚");
        send.performClick();
        assertEquals("未评分", ShadowToast.getTextOfLatestToast());
        // No dialog of any kind appeared during the three refusals.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
