/*
 * Drives the house search screens, the second-hand house list and the home page's house list
 * through their real views under Robolectric. It checks what they show against the data returned
 * by the server at the api.host property. Static helpers call the server's REST API directly
 * (call, seller, addHouses), read list rows and tap pop-up rows. expect and runUntil keep the main
 * looper going until a list's rows satisfy a predicate. Every test first goes through
 * TestSupport.server(). The paging test adds and certifies houses as a seller and resets the
 * server in a finally block, even when a step fails.
 */
package cn.velderia;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velderia.activity.HouseDetailActivity;
import cn.velderia.activity.MainActivity;
import cn.velderia.activity.SearchHouseActivity;
import cn.velderia.activity.SearchResultActivity;
import cn.velderia.activity.SecondHouseActivity;
import cn.velderia.model.HouseItem;
import cn.velderia.model.TreeEntity;
import cn.velderia.util.SaveObjectTools;
import cn.velderia.util.UtilFct;
import cn.velderia.widget.TreePopWindow;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import static cn.velderia.HomeJobsTest.app;
import static cn.velderia.HomeJobsTest.launch;
import static cn.velderia.HomeJobsTest.next;
import static cn.velderia.HomeJobsTest.pull;
import static cn.velderia.HomeJobsTest.rows;
import static cn.velderia.HomeJobsTest.runUntil;
import static cn.velderia.HomeJobsTest.start;
import static cn.velderia.HomeJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8, jobs 6 and 7: search, and the second-hand house list with its filters and paging. */
@RunWith(RobolectricTestRunner.class)
public class HouseListTest {
    /**
     * Runs before every test: starts the server on first use and clears CacheData's held instance,
     * so each test's own context and data folder are used.
     */
    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** A GET to the stub server as a client of its REST API; the reply must succeed. */
    static JsonObject call(String path, String query) throws Exception {
        // The URL is api.host, the path, '?' and the query exactly as given, so callers must
        // URL-encode values themselves, as seller and addHouses do. try-with-resources closes the
        // stream even when parsing or the assertion throws.
        try (InputStream in = new URL(System.getProperty("api.host") + path + "?" + query).openStream()) {
            // The whole body is read as UTF-8 and must be a JSON object; any other reply makes
            // Gson throw and fails the test.
            JsonObject o = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Success is any code whose text starts with S. The message holds the path and the
            // whole reply, so a failed call shows what the server answered.
            assertTrue(path + ": " + o, o.get("code").getAsString().startsWith("S"));
            return o;
        }
    }

    /** Logs the seeded seller in with the server; returns "userId=..&token=..". */
    static String seller() throws Exception {
        // The password is passed through UtilFct.encryptToDES and the result is URL-encoded before
        // it goes into the query. The reply's data object carries userId and token.
        JsonObject u = call("userService/login", "userName=13800000002&password="
                + URLEncoder.encode(UtilFct.encryptToDES("123456"), "UTF-8")).getAsJsonObject("data");
        // The result is a ready query fragment that addHouses puts at the front of each of its
        // calls.
        return "userId=" + u.get("userId").getAsString() + "&token=" + u.get("token").getAsString();
    }

    /**
     * Returns the ListView inside a pull-to-refresh list; the cast throws if ptr is any other kind
     * of view.
     */
    static ListView list(View ptr) { return ((PullToRefreshListView) ptr).getRefreshableView(); }

    /** Waits until the list holds houses and every one of them matches. */
    static void expect(ListView lv, String what, Predicate<List<HouseItem>> p) {
        // The emptiness check matters because allMatch over an empty list is true, so without it a
        // filter check would pass before any rows had arrived.
        runUntil(what, () -> !rows(lv).isEmpty() && p.test(rows(lv)));
    }

    static Predicate<List<HouseItem>> each(Predicate<HouseItem> p) { return l -> l.stream().allMatch(p); }

    static Predicate<List<HouseItem>> ids(String... ids) {
        // Compares the ids sorted as strings with the expected ids in the order given, so callers
        // list them sorted and the count must match exactly. Rows with ids 6 and 1 map to [1, 6]
        // and equal ids("1", "6"). String order puts "10" before "2".
        return l -> l.stream().map(HouseItem::getHousingResourcesId).sorted().toList().equals(Arrays.asList(ids));
    }

    /** Taps row pos of the pop-up's list listId. */
    static void pick(PopupWindow pop, int listId, int pos) {
        ListView lv = pop.getContentView().findViewById(listId);
        // The row view comes from the adapter itself, and pos is passed as both position and id,
        // so the list's item-click listener fires as it would on a real tap.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    static PopupWindow open(SecondHouseActivity s, int id) {
        // Clicking the tab must show the dimming cover; the pop-up it opened is then taken as the
        // application's most recently shown PopupWindow.
        s.findViewById(id).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.second_view_cover).getVisibility());
        return shadowOf(app()).getLatestPopupWindow();
    }

    static String text(SecondHouseActivity s, int id) { return ((TextView) s.findViewById(id)).getText().toString(); }

    @Test
    public void searchStoresHistoryListsTheServersMatchesAndClears() {
        SearchHouseActivity s = start(SearchHouseActivity.class);
        EditText et = s.findViewById(R.id.search_et_text);
        ListView history = s.findViewById(R.id.search_lv_history);
        // A search action on an empty field must start no activity.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull("a blank search does nothing", shadowOf(s).getNextStartedActivity());
        // Each search must start SearchResultActivity with the typed word as its text extra.
        for (String word : new String[]{"长江", "万达"}) {
            et.setText(word);
            et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertEquals(word, next(s, SearchResultActivity.class).getStringExtra("text"));
        }
        // History is stored newest first under search_history. After 长江 then 万达, the saved list is
        // [万达, 长江] and row 0 of the history list is 万达.
        assertEquals(Arrays.asList("万达", "长江"), new SaveObjectTools(app()).getObjectData("search_history"));
        assertEquals("万达", history.getItemAtPosition(0));
        // Row 1 is the older entry 长江, and tapping it must search that word again.
        history.performItemClick(null, 1, 1);
        assertEquals("长江", next(s, SearchResultActivity.class).getStringExtra("text"));
        // Position 2 is just past the two entries, where the clear-history footer sits. Clicking
        // it must empty both the list and the stored value, which becomes an empty list rather
        // than null.
        history.getAdapter().getView(2, null, history).performClick();   // footer 清除搜索历史
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(Arrays.asList(), new SaveObjectTools(app()).getObjectData("search_history"));

        // Built directly with the intent the search screen would send, so the result checks do not
        // depend on the history steps above.
        SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class,
                new android.content.Intent().putExtra("text", "万达")).setup().get();
        ListView lv = list(r.findViewById(R.id.search_ptr_result));
        // Every result must mention 万达 in its title or in its residential area name.
        expect(lv, "houses of 万达", each(h -> h.getHouseTitle().contains("万达") || h.getResidentialAreaName().contains("万达")));
        // The first house row comes after any header views, so its position is
        // getHeaderViewsCount(). The detail screen must receive that house's id as its id extra.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        assertEquals(rows(lv).get(0).getHousingResourcesId(), next(r, HouseDetailActivity.class).getStringExtra("id"));
        // A word that matches nothing must produce the 暂无数据 toast instead of rows.
        Robolectric.buildActivity(SearchResultActivity.class, new android.content.Intent().putExtra("text", "没有这样的房")).setup();
        runUntil("the no-data message", () -> "暂无数据".equals(toast()));
    }

    @Test
    public void eachFilterReloadsPageOneWithOnlyMatchingHouses() {
        launch();
        SecondHouseActivity s = start(SecondHouseActivity.class);
        assertEquals("二手房", text(s, R.id.navigation_title));
        ListView lv = list(s.findViewById(R.id.second_ptr_list));
        // Houses of 金鸡湖花园 must be absent before the row count is kept as all, the unfiltered size
        // that each later reset is compared with.
        expect(lv, "the city's houses", each(h -> !h.getResidentialAreaName().equals("金鸡湖花园")));
        int all = rows(lv).size();

        PopupWindow area = open(s, R.id.second_ll_area);
        pick(area, R.id.listView1, 0);   // 区域 opens its districts
        // Picking a child row closes the pop-up, hides the cover and puts the child's name in the
        // tab. Row 2 under 区域 is 滨湖区.
        pick(area, R.id.listView2, 2);
        assertEquals("滨湖区", text(s, R.id.second_tv_area));
        assertEquals(View.GONE, s.findViewById(R.id.second_view_cover).getVisibility());
        expect(lv, "滨湖区 only", each(h -> h.getAreaName().equals("滨湖区")));
        // The returned window is ignored and later picks go to the one taken at the first open, so
        // this passes only if the tab shows that same window again.
        open(s, R.id.second_ll_area);
        pick(area, R.id.listView1, 1);   // 学区
        pick(area, R.id.listView2, 1);
        assertEquals("连元街小学", text(s, R.id.second_tv_area));
        expect(lv, "the school's houses", ids("1", "6"));
        open(s, R.id.second_ll_area);
        pick(area, R.id.listView1, 3);   // 地铁2号线, its 全部 row
        pick(area, R.id.listView2, 0);
        assertEquals("地铁2号线", text(s, R.id.second_tv_area));
        expect(lv, "the line's houses", ids("8", "9"));
        open(s, R.id.second_ll_area);
        pick(area, R.id.listView1, 2);   // 地铁1号线, station 太湖广场
        pick(area, R.id.listView2, 4);
        expect(lv, "the station's houses", ids("2"));
        open(s, R.id.second_ll_area);
        pick(area, R.id.listView1, 0);
        pick(area, R.id.listView2, 0);   // 区域 全部: the whole city again
        // Choosing 全部 under 区域 restores the tab's default label.
        assertEquals("区域", text(s, R.id.second_tv_area));
        // Getting back the first load's size shows that the area condition was dropped.
        expect(lv, "the city's houses", l -> l.size() == all);

        PopupWindow price = open(s, R.id.second_ll_price);
        // Row 1 of the price list is 100万以下. Prices are compared as numbers in 万, parsed from
        // getAllPrice.
        pick(price, R.id.listView1, 1);
        assertEquals("100万以下", text(s, R.id.second_tv_price));
        expect(lv, "up to 100万", each(h -> Double.parseDouble(h.getAllPrice()) <= 100));
        open(s, R.id.second_ll_price);
        ListView pl = price.getContentView().findViewById(R.id.listView1);
        // The last price row is the custom range form. Its fields and confirm button are used
        // through the view the adapter builds.
        View custom = pl.getAdapter().getView(pl.getAdapter().getCount() - 1, null, pl);
        assertFalse("a tap on the custom price row is no pick", pl.getAdapter().isEnabled(pl.getAdapter().getCount() - 1));
        // Confirming with both fields empty must be refused with a toast.
        custom.findViewById(R.id.customprice_sure).performClick();
        assertEquals("请输入价格区间", toast());
        ((EditText) custom.findViewById(R.id.customprice_min)).setText("150");
        ((EditText) custom.findViewById(R.id.customprice_max)).setText("200");
        // With 150 and 200 the tab reads 150-200万, and every row must lie in that closed range.
        custom.findViewById(R.id.customprice_sure).performClick();
        assertEquals("150-200万", text(s, R.id.second_tv_price));
        expect(lv, "150-200万", each(h -> Double.parseDouble(h.getAllPrice()) >= 150 && Double.parseDouble(h.getAllPrice()) <= 200));
        open(s, R.id.second_ll_price);
        pick(price, R.id.listView1, 0);   // 不限
        assertEquals("总价", text(s, R.id.second_tv_price));
        expect(lv, "any price", l -> l.size() == all);

        PopupWindow model = open(s, R.id.second_ll_model);
        // Row 2 of the type list is 二室, matched against house shapes that start with 2室.
        pick(model, R.id.listView1, 2);
        assertEquals("二室", text(s, R.id.second_tv_model));
        expect(lv, "two rooms", each(h -> h.getHouseShape().startsWith("2室")));
        open(s, R.id.second_ll_model);
        pick(model, R.id.listView1, 0);
        assertEquals("房型", text(s, R.id.second_tv_model));
        expect(lv, "any type", l -> l.size() == all);

        PopupWindow more = open(s, R.id.second_ll_more);
        // The four grids of the More pop-up and the cell picked in each, in matching order. Each
        // pick clicks the cell's value text, and the sure button then applies them together.
        int[] grids = {R.id.second_gv_sort, R.id.second_gv_toward, R.id.second_gv_acreage, R.id.second_gv_tag};
        int[] choice = {1, 2, 4, 2};   // 总价从低到高, 南, 90-120平米, 学区房
        for (int i = 0; i < 4; i++) {
            GridView g = more.getContentView().findViewById(grids[i]);
            g.getAdapter().getView(choice[i], null, g).findViewById(R.id.selectmodel_tv_value).performClick();
        }
        more.getContentView().findViewById(R.id.second_btn_sure).performClick();
        // Besides meeting all three conditions, the rows must be in ascending total price: the
        // prices in list order must equal the same prices sorted.
        expect(lv, "南, 90-120平米, 学区房 by price", l -> each(h -> h.getDirection().equals("南")
                && Double.parseDouble(h.getAcreage()) >= 90 && Double.parseDouble(h.getAcreage()) <= 120
                && h.getHouseTags().stream().anyMatch(t -> t.getHouseTagName().equals("学区房"))).test(l)
                && l.stream().map(h -> Double.parseDouble(h.getAllPrice())).sorted().toList()
                .equals(l.stream().map(h -> Double.parseDouble(h.getAllPrice())).toList()));
        open(s, R.id.second_ll_more);
        // Clear followed by sure must drop every More condition and bring back the full count.
        more.getContentView().findViewById(R.id.second_btn_clear).performClick();
        more.getContentView().findViewById(R.id.second_btn_sure).performClick();
        expect(lv, "no more conditions", l -> l.size() == all);
    }

    @Test
    public void treePopUpMarksTheNamedParentAndReusedRowsShowTheirOwnState() {
        // Three parents use their names as ids. Only 学区, at index 1, gets a child: 连元街小学 with id
        // 1.
        List<TreeEntity> tree = new ArrayList<>();
        for (String name : new String[]{"区域", "学区", "地铁1号线"}) {
            TreeEntity t = new TreeEntity();
            t.setName(name);
            t.setId(name);
            tree.add(t);
        }
        TreeEntity school = new TreeEntity();
        school.setName("连元街小学");
        school.setId("1");
        tree.get(1).setChildren(Arrays.asList(school));
        int[] tag = {-1};
        // The pop-up is opened with 学区 and 连元街小学 named. The callback stores the position it
        // reports in tag[0], which starts at -1 so a callback that never fires shows up.
        TreePopWindow pop = new TreePopWindow(app(), tree, new View(app()), new View(app()), 1, "学区", "连元街小学",
                (id, name, pos) -> tag[0] = pos);
        ListView parents = pop.getContentView().findViewById(R.id.listView1);
        View row = parents.getAdapter().getView(1, null, parents);
        // The named parent's row is marked with an opaque white background.
        assertEquals("the named parent is marked", 0xFFFFFFFF, ((ColorDrawable) row.getBackground()).getColor());
        parents.getAdapter().getView(0, row, parents);   // reused for a parent without children
        // The recycled row must take index 0's own 0xFFEF6C00 background instead of keeping the
        // white it had for index 1.
        assertEquals(0xFFEF6C00, ((ColorDrawable) row.getBackground()).getColor());
        parents.getAdapter().getView(1, row, parents);
        // Index 2 of getCompoundDrawables is the right-hand drawable. Binding index 1 again into
        // the recycled row must bring it back.
        assertNotNull("its arrow is back", ((TextView) row.findViewById(R.id.pop_tv_name)).getCompoundDrawables()[2]);
        // Picking row 1 of the child list must report position 1, the parent being shown.
        pick(pop, R.id.listView2, 1);
        assertEquals("the child reports its shown parent", 1, tag[0]);
    }

    @Test
    public void pullUpLoadsTheNextPageOfTwentyAndPullDownReloadsPageOne() throws Exception {
        // The seller's userId and token fragment is reused by every add below.
        String auth = seller();
        // The finally block resets the server even if an assertion fails, so the houses added here
        // do not stay for the tests that follow.
        try {
            addHouses(auth, 10);   // 20 listed, 19 of them in the city: the home tab's page 2 is past the last
            launch();
            MainActivity home = start(MainActivity.class);
            ListView hl = home.findViewById(R.id.home_gv_house);
            PullToRefreshScrollView sv = home.findViewById(R.id.home_scrollview);
            // The home tab's first page holds 20 houses.
            runUntil("page 1", () -> rows(hl).size() == 20);
            ScrollView view = sv.getRefreshableView();
            view.computeScroll();   // as a drawn frame does: ends the page's scroll animation
            // Scrolling far down before the pull lets the test check later that appending keeps
            // the scroll position.
            view.scrollTo(0, 3000);
            pull(sv, true);
            runUntil("no page 2", () -> "暂无数据".equals(toast()));
            assertEquals("an empty page keeps the houses", 20, rows(hl).size());
            addHouses(auth, 1);   // 20 in the city: the list's page 2 is past the last
            PullToRefreshBase<?> ptr = start(SecondHouseActivity.class).findViewById(R.id.second_ptr_list);
            runUntil("the list's page 1", () -> rows(list(ptr)).size() == 20);
            // The home tab's toast is still the latest, so it is cleared first; otherwise the next
            // wait would pass at once.
            ShadowToast.reset();
            pull(ptr, true);
            runUntil("no page 2 of the list", () -> "暂无数据".equals(toast()));
            // With one more house, pulling up again on both lists must append a second page
            // instead of toasting.
            addHouses(auth, 1);
            pull(sv, true);
            pull(ptr, true);
            runUntil("page 2 appended", () -> rows(hl).size() == 22 && rows(list(ptr)).size() == 21);
            // Lets a second of looper time pass so any scroll started by appending can run before
            // computeScroll settles it and the offset is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            view.computeScroll();
            assertTrue("the list stays where it was scrolled", view.getScrollY() > 0);
            // Nine more houses give both lists a second page. pages() then runs its cycle on a new
            // list screen and on a new home screen.
            addHouses(auth, 9);
            PullToRefreshBase<?> second = start(SecondHouseActivity.class).findViewById(R.id.second_ptr_list);
            pages(second, list(second));
            MainActivity m = start(MainActivity.class);
            pages(m.findViewById(R.id.home_scrollview), m.findViewById(R.id.home_gv_house));
        } finally {
            TestSupport.server().reset();
        }
    }

    /** The seller adds n houses and has them certified, so they are listed. */
    private static void addHouses(String auth, int n) throws Exception {
        // Every house gets the same fixed details and the title 测试房源 plus its index; the title
        // prefix is how the second loop finds them.
        for (int i = 0; i < n; i++) {
            call("houseService/addHouse", auth + "&residentialAreaId=1&houseTitle=" + URLEncoder.encode("测试房源" + i, "UTF-8")
                    + "&housePrice=100&houseRoom=2&houseHall=1&houseAcreage=80&houseDirection=2&houseFloor=3&houseTotalFloor=6");
        }
        // Certifies each of the seller's houses whose title starts with 测试房源, including houses
        // added by earlier calls in the same test. Each call must still return a success code.
        for (JsonElement e : call("customerService/getUserHouseList", auth).getAsJsonArray("data")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("houseTitle").getAsString().startsWith("测试房源")) {
                call("customerService/certificateHouse", auth + "&housingResourcesId=" + h.get("housingResourcesId").getAsString());
            }
        }
    }

    /**
     * One paging cycle: 20 rows with pull-up enabled, then more than 20 after pulling up. Pull-up
     * is then disabled because the second page was shorter than 20. Pulling down must give exactly
     * 20 again, so the reload replaces the rows rather than appending to them.
     */
    private static void pages(PullToRefreshBase<?> ptr, ListView lv) throws Exception {
        runUntil("page 1", () -> rows(lv).size() == 20);
        assertTrue(ptr.getMode().showFooterLoadingLayout());
        pull(ptr, true);
        runUntil("page 2 appended", () -> rows(lv).size() > 20);
        assertFalse("a short page ends pull-up", ptr.getMode().showFooterLoadingLayout());
        pull(ptr, false);
        runUntil("page 1 again", () -> rows(lv).size() == 20);
    }
}
