/*
 * Robolectric tests of the sell-a-house form. The first test does a full listing: an estate picked
 * from a search, both steps of fields, a tag, camera and album photos with a chosen cover, then
 * checks on the stored house. Other tests cover a submit while logged out and the order in which
 * missing fields are reported. The form lives in a fragment, so Host places it in a plain activity
 * and the tests find its views through that activity. Intents and results are handed between
 * screens by hand.
 */
package cn.velderia.house;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.activity.AlbumActivity;
import cn.velderia.activity.EstateInputActivity;
import cn.velderia.activity.HouseImageActivity;
import cn.velderia.activity.LoginActivity;
import cn.velderia.activity.MyHouseActivity;
import cn.velderia.activity.fragment.SellHouseFragment;
import cn.velderia.model.HouseItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SellHouseTest extends HouseTestBase {

    /** Holds the sell tab's fragment on its own, as the main screen's tab does. */
    public static class Host extends BaseActivity {
        @Override
        protected void initActivity() {
            // The frame gets a known id so the fragment can be added into it; commitNow makes the
            // fragment's views exist before the activity finishes starting, so tests can look them
            // up at once.
            FrameLayout frame = new FrameLayout(this);
            frame.setId(android.R.id.custom);
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new SellHouseFragment()).commitNow();
        }
    }

    /**
     * ids and values are paired by index, ids[i] getting values[i], so "88" goes to the acreage
     * field and "99" to the price field.
     */
    private static void fillStep1(Activity a) {
        int[] ids = {R.id.sellhouse_et_unit, R.id.sellhouse_et_danyuan, R.id.sellhouse_et_door, R.id.sellhouse_et_shi,
                R.id.sellhouse_et_ting, R.id.sellhouse_et_wei, R.id.sellhouse_et_acreage, R.id.sellhouse_et_price};
        String[] values = {"6", "1", "303", "2", "1", "1", "88", "99"};
        for (int i = 0; i < ids.length; i++) type(a, ids[i], values[i]);
    }

    /**
     * Uses the seller's own number as the contact mobile.
     */
    private static void fillStep2(Activity a) {
        type(a, R.id.sellhouse_et_loc_floor, "3");
        type(a, R.id.sellhouse_et_total_floor, "6");
        type(a, R.id.sellhouse_et_describe, "南北通透，拎包入住");
        type(a, R.id.sellhouse_et_contact, "李先生");
        type(a, R.id.sellhouse_et_mobile, SELLER);
    }

    @Test
    public void sellHouseWithCameraAndAlbumPhotosThenItIsInMyHouses() throws Exception {
        login(SELLER);
        Host host = start(Host.class, new Intent());
        type(host, R.id.sellhouse_et_title, "东方名园 两室 新上");
        click(host, R.id.sellhouse_et_estate);
        Intent estateRequest = next(host, EstateInputActivity.class);
        EstateInputActivity estates = start(EstateInputActivity.class, estateRequest);
        ListView matches = estates.findViewById(R.id.estateinput_list);
        // The adapter is null until the city's estates load; five are expected, and typing narrows
        // them to one match.
        waitUntil("the city's estates", () -> matches.getAdapter() != null && matches.getAdapter().getCount() == 5);
        type(estates, R.id.estateinput_et_estatename, "东方");
        waitUntil("matching estate", () -> matches.getAdapter().getCount() == 1);
        // Tapping row 0 picks that estate, and its result intent is passed back to the form, which
        // then shows the estate's name.
        matches.performItemClick(null, 0, 0);
        shadowOf(host).receiveResult(estateRequest, Activity.RESULT_OK, shadowOf(estates).getResultIntent());
        assertEquals("东方名园", text(host, R.id.sellhouse_et_estate));
        fillStep1(host);
        click(host, R.id.sellhouse_btn_next);
        // Step 2 becomes visible only after step 1 is filled.
        assertEquals(View.VISIBLE, host.findViewById(R.id.sellhouse_sv_step2).getVisibility());
        fillStep2(host);
        ((Spinner) host.findViewById(R.id.sellhouse_sp_toward)).setSelection(1);
        // The checks at the end expect tag row 2 to be stored as tag library id 3, and spinner
        // position 1 as direction "2".
        GridView tags = host.findViewById(R.id.sellhouse_gv_tags);
        row(tags, 2).findViewById(R.id.selectmodel_tv_value).performClick();
        assertEquals("a tapped tag is drawn chosen again", 0xFFFFFFFF,
                ((TextView) row(tags, 2).findViewById(R.id.selectmodel_tv_value)).getCurrentTextColor());

        // photos: one from the camera, one from the album; the album's is made the cover
        Intent picturesRequest = openPictures(host);
        HouseImageActivity pictures = start(HouseImageActivity.class, picturesRequest);
        click(pictures, R.id.navigation_button);
        popupButton(R.id.item_popupwindows_camera).performClick();
        Intent camera = shadowOf(pictures).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The camera photo becomes the first picture.
        shadowOf(pictures).receiveResult(camera, Activity.RESULT_OK, null);
        click(pictures, R.id.navigation_button);
        popupButton(R.id.item_popupwindows_Photo).performClick();
        Intent albumRequest = next(pictures, AlbumActivity.class);
        AlbumActivity album = start(AlbumActivity.class, albumRequest);
        // The album screen starts its own ACTION_PICK; once given the picked file it finishes, and
        // its result code is passed back so the pictures screen shows two pictures.
        Intent pick = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File chosen = photo(new File(album.getCacheDir(), "album.jpg"));
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        assertTrue(album.isFinishing());
        shadowOf(pictures).receiveResult(albumRequest, shadowOf(album).getResultCode(), null);
        assertEquals("1/2", text(pictures, R.id.houseimage_tv_index));
        GridView imageTags = pictures.findViewById(R.id.houseimage_gv_tags);
        // Tag 0 is tapped on page 0 before moving to page 1.
        row(imageTags, 0).findViewById(R.id.selectmodel_tv_value).performClick();
        ((ViewPager) pictures.findViewById(R.id.houseimage_show)).setCurrentItem(1);
        // Page 1, the album photo, becomes the cover.
        click(pictures, R.id.houseimage_rb_cover);
        ((ViewPager) pictures.findViewById(R.id.houseimage_show)).setCurrentItem(0);   // its tag is drawn chosen again
        TextView first = row(imageTags, 0).findViewById(R.id.selectmodel_tv_value);
        row(imageTags, 1).findViewById(R.id.selectmodel_tv_value).performClick();
        // Tapping tag 1 on page 0 returns tag 0 to 0xFF333333, so only one tag per picture looks
        // chosen.
        assertEquals("one tag looks chosen", 0xFF333333, first.getCurrentTextColor());
        ((ViewPager) pictures.findViewById(R.id.houseimage_show)).setCurrentItem(1);
        click(pictures, R.id.navigation_back);
        shadowOf(host).receiveResult(picturesRequest, Activity.RESULT_OK, shadowOf(pictures).getResultIntent());

        // going back to the pictures keeps the chosen cover
        picturesRequest = openPictures(host);
        pictures = start(HouseImageActivity.class, picturesRequest);
        ((ViewPager) pictures.findViewById(R.id.houseimage_show)).setCurrentItem(1);
        // Reopened at page 1, the screen shows the cover button checked again.
        assertTrue(((RadioButton) pictures.findViewById(R.id.houseimage_rb_cover)).isChecked());
        click(pictures, R.id.navigation_back);
        shadowOf(host).receiveResult(picturesRequest, Activity.RESULT_OK, shadowOf(pictures).getResultIntent());

        click(host, R.id.sellhouse_btn_submit);
        waitUntil("step 3", () -> host.findViewById(R.id.sellhouse_sv_step3).getVisibility() == View.VISIBLE);
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());
        // A successful submit clears the form, shown by the empty title.
        assertEquals("", text(host, R.id.sellhouse_et_title));

        click(host, R.id.sellhouse_btn_show);
        MyHouseActivity mine = start(MyHouseActivity.class, next(host, MyHouseActivity.class));
        ListView houses = list(mine, R.id.myhouse_ptr_list);
        // Seven rows means the seller's six plus the new house, which is listed first.
        waitUntil("my new house", () -> rows(houses).getCount() == 7);
        HouseItem item = (HouseItem) rows(houses).getItem(0);
        assertEquals("东方名园 两室 新上", item.getHouseTitle());
        assertTrue(item.getHouseCover().endsWith("_cover.jpg"));
        // Logs in again so the seller's id and token can be read for the detail call.
        login(SELLER);
        JsonObject detail = call("houseService/selectHouseDetail", "id=" + item.getHousingResourcesId()
                + "&userId=" + pref.getString("user_id") + "&token=" + pref.getString("user_token")).getAsJsonObject("data");
        // The stored estate key, direction, empty contact start time and first tag id are checked
        // against the choices made above.
        assertEquals("5", detail.getAsJsonObject("houseResidentialAreas").get("key").getAsString());
        assertEquals("2", detail.getAsJsonObject("house").get("houseDirection").getAsString());
        assertEquals("no contact time was picked", "", detail.getAsJsonObject("houseLink").get("contactStartTime").getAsString());
        assertEquals("3", detail.getAsJsonArray("tagList").get(0).getAsJsonObject().get("houseTagLibraryId").getAsString());
        StringBuilder pictureNames = new StringBuilder();
        for (JsonElement p : detail.getAsJsonArray("pictureList")) {
            // Camera files have names starting with IMG, so each picture is written as its cover
            // flag followed by its source; the album photo comes first, as the cover.
            pictureNames.append(p.getAsJsonObject().get("houseIsCover").getAsString())
                    .append(p.getAsJsonObject().get("housePictureName").getAsString().startsWith("IMG") ? "camera " : "album ");
        }
        assertEquals("1album 0camera ", pictureNames.toString());
    }

    @Test
    public void submitLoggedOutOpensLogin() {
        // With no login, submit shows the not-logged-in toast and starts the login screen.
        Host host = start(Host.class, new Intent());
        click(host, R.id.sellhouse_btn_submit);
        assertEquals("账号未登录", ShadowToast.getTextOfLatestToast());
        next(host, LoginActivity.class);
    }

    @Test
    public void missingFieldsShowTheFirstMissingOne() throws Exception {
        login(SELLER);
        Host host = start(Host.class, new Intent());
        // Each submit reports only the first problem, in this order: title, estate, any empty step
        // 1 field, the contact mobile, then missing pictures.
        click(host, R.id.sellhouse_btn_submit);
        assertEquals("房源标题为空", ShadowToast.getTextOfLatestToast());
        type(host, R.id.sellhouse_et_title, "标题");
        click(host, R.id.sellhouse_btn_submit);
        assertEquals("楼盘名称为空", ShadowToast.getTextOfLatestToast());
        type(host, R.id.sellhouse_et_estate, "新楼盘");
        // Step 2 is filled before step 1, so the next message comes from step 1.
        fillStep2(host);
        click(host, R.id.sellhouse_btn_submit);
        assertEquals("有未填项", ShadowToast.getTextOfLatestToast());   // step 1's rooms, area, price...
        fillStep1(host);
        type(host, R.id.sellhouse_et_danyuan, "");   // the unit is optional
        type(host, R.id.sellhouse_et_mobile, "");
        click(host, R.id.sellhouse_btn_submit);
        assertEquals("有未填项", ShadowToast.getTextOfLatestToast());   // step 2's contact number
        // With the mobile restored and danyuan still empty, the check moves on to pictures.
        type(host, R.id.sellhouse_et_mobile, SELLER);
        click(host, R.id.sellhouse_btn_submit);
        assertEquals("未选择图片", ShadowToast.getTextOfLatestToast());
    }
}
