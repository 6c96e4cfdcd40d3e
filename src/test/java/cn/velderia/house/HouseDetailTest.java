/*
 * Robolectric tests of the house detail screen and the screens around it. They cover collecting a
 * house, sharing it, commenting on it, starting a booking, the owner's comment list, the brick
 * shop list on the home screen and the collected-houses list. house3 asks the stub server for its
 * house list and builds the intent a house list would send, so the detail screen gets the extras
 * the app itself passes. Most steps wait on asynchronous server replies, so each test waits for a
 * visible effect before acting again. login switches the stored session mid-test so the seller can
 * see what the buyer wrote.
 */
package cn.velderia.house;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import cn.velderia.R;
import cn.velderia.activity.HouseCommentActivity;
import cn.velderia.activity.HouseDetailActivity;
import cn.velderia.activity.LoginActivity;
import cn.velderia.activity.OkbzBookActivity;
import cn.velderia.activity.OkbzHomeActivity;
import cn.velderia.activity.StoreHouseActivity;
import cn.velderia.model.BrickShopItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HouseDetailTest extends HouseTestBase {

    /** House 3 (the seller's) as the lists send it: id, url, image and title. */
    private static Intent house3() throws Exception {
        // Scans the reply's data array for the entry whose housingResourcesId is 3 and copies its
        // detail URL, cover and title into the extras url, image and text; if the house is absent
        // the test fails instead of getting null.
        for (com.google.gson.JsonElement e : call("houseService/getHouseList", "").getAsJsonArray("data")) {
            JsonObject h = e.getAsJsonObject();
            if ("3".equals(h.get("housingResourcesId").getAsString())) {
                return new Intent().putExtra("id", "3").putExtra("url", h.get("houseDetailsURL").getAsString())
                        .putExtra("image", h.get("houseCover").getAsString()).putExtra("text", h.get("houseTitle").getAsString());
            }
        }
        throw new AssertionError("house 3 not listed");
    }

    @Test
    public void detailCollectsCommentsSharesAndBooks() throws Exception {
        HouseDetailActivity detail = start(HouseDetailActivity.class, house3());
        // Before login, the collect button shows the not-logged-in toast and starts LoginActivity,
        // which the next line asserts.
        click(detail, R.id.housedetail_tv_store);
        assertEquals("账号未登录", ShadowToast.getTextOfLatestToast());
        next(detail, LoginActivity.class);

        login(BUYER);
        // The screen is started again after login so that it begins with the stored session.
        detail = start(HouseDetailActivity.class, house3());
        // Lambdas need effectively final references, so each started activity is copied into its
        // own final local.
        HouseDetailActivity first = detail;
        // the collect reply must not race the status that onResume asks for
        waitUntil("status", () -> ReflectionHelpers.getField(first, "sharetitle") != null);
        // The field read above by reflection is non-null only after the status reply, so by now
        // collecting cannot be overwritten by a late status reply.
        click(detail, R.id.housedetail_tv_store);
        waitToast("收藏成功");
        assertEquals(View.VISIBLE, first.findViewById(R.id.housedetail_tv_unstore).getVisibility());
        detail = start(HouseDetailActivity.class, house3());   // as the server says, on a new visit
        HouseDetailActivity second = detail;
        // On the second visit both buttons follow the server's collected status: the uncollect
        // button is shown and the collect button is hidden.
        waitUntil("collected", () -> second.findViewById(R.id.housedetail_tv_unstore).getVisibility() == View.VISIBLE
                && second.findViewById(R.id.housedetail_tv_store).getVisibility() == View.GONE);

        click(detail, R.id.housedetail_tv_share);
        // Sharing launches a system chooser whose wrapped intent carries the text: a fixed line,
        // the house title and the detail URL from house3, one per line.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("这套房源不要中介费\n长江苑 精装两室 随时看房\n" + house3().getStringExtra("url"), shared);
        // The share image is also set on the social share service's content and must match the
        // list's cover URL.
        BaseShareContent content = UMServiceFactory.getUMSocialService("com.umeng.share").getShareContent();
        assertEquals(house3().getStringExtra("image"), content.getShareImage().toUrl());

        click(detail, R.id.housedetail_tv_comment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty comment is refused with a toast and the dialog stays open, so the text is typed
        // into the same dialog and sent again.
        dialog.findViewById(R.id.popcomment_btn_sure).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.popcomment_et_text)).setText("还能再便宜点吗？");
        dialog.findViewById(R.id.popcomment_btn_sure).performClick();
        waitToast("评论成功");

        click(detail, R.id.housedetail_btn_talk);
        // The talk button opens the booking screen and passes the house id as houseid, the same
        // extra BookingTest passes directly.
        assertEquals("3", next(detail, OkbzBookActivity.class).getStringExtra("houseid"));

        login(SELLER);   // the owner sees the comment
        HouseCommentActivity comments = start(HouseCommentActivity.class, new Intent().putExtra("id", "3"));
        ListView list = list(comments, R.id.housecomment_ptr_list);
        waitUntil("the comment", () -> rows(list).getCount() == 1);
        assertEquals("还能再便宜点吗？", text(row(list, 0), R.id.mscomments_tv_text));
        // House 1 has a comment with a reply, which gives a row view whose reply field is filled.
        ListView answered = list(start(HouseCommentActivity.class, new Intent().putExtra("id", "1")), R.id.housecomment_ptr_list);
        waitUntil("an answered comment", () -> rows(answered).getCount() == 1);
        // Passing that row as convertView checks that binding a comment with no reply clears the
        // reply text the recycled view still held.
        View reused = rows(list).getView(0, row(answered, 0), list);   // the row that showed a reply
        assertEquals("", text(reused, R.id.mhcomments_tv_back));
    }

    @Test
    public void brickShopsBookAndShowTheMap() throws Exception {
        OkbzHomeActivity home = start(OkbzHomeActivity.class, new Intent());
        ListView shops = list(home, R.id.okbzhome_ptr_list);
        // The home screen needs no login; its list holds three shops from the stub server.
        waitUntil("the shops", () -> rows(shops).getCount() == 3);
        View shop = row(shops, 1);
        assertEquals("滨湖门店", text(shop, R.id.brickshop_title));
        shop.findViewById(R.id.brickshop_btn_book).performClick();
        // Booking from a shop row sends the whole shop list and the tapped position, here 3 shops
        // and index 1.
        Intent book = next(home, OkbzBookActivity.class);
        ArrayList<BrickShopItem> sent = book.getParcelableArrayListExtra("shops");
        assertEquals(3, sent.size());
        assertEquals(1, book.getIntExtra("index", -1));
        shop.findViewById(R.id.brickshop_btn_map).performClick();
        // The map button starts an activity whose URI carries the shop's coordinates as one
        // comma-joined location parameter and its name as title.
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals("31.5010,120.2780", map.getData().getQueryParameter("location"));
        assertEquals("滨湖门店", map.getData().getQueryParameter("title"));
    }

    @Test
    public void collectedHousesOpenAndUncollect() throws Exception {
        login(BUYER);
        StoreHouseActivity store = start(StoreHouseActivity.class, new Intent());
        ListView houses = list(store, R.id.storehouse_ptr_list);
        waitUntil("the collected house", () -> rows(houses).getCount() == 1);
        // performItemClick counts header views in its position, so the first data row is at
        // getHeaderViewsCount().
        houses.performItemClick(null, houses.getHeaderViewsCount(), 0);
        Intent open = next(store, HouseDetailActivity.class);
        assertEquals("2", open.getStringExtra("id"));
        assertEquals("太湖新城 南北通透两室 近地铁", open.getStringExtra("text"));
        assertNotNull(open.getStringExtra("image"));
        assertTrue(open.getStringExtra("url").contains("id=2"));
        // On this screen the row's myhouse_btn_authenticate button removes the collection; after
        // the reply the list is empty and the empty toast shows.
        row(houses, 0).findViewById(R.id.myhouse_btn_authenticate).performClick();
        waitUntil("the list emptied", () -> rows(houses).getCount() == 0);
        assertEquals("暂无收藏", ShadowToast.getTextOfLatestToast());
    }
}
