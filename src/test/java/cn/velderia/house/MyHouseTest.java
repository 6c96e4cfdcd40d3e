/*
 * Robolectric tests of the seller's house list screen and the screens it opens: a price change and
 * take-down, editing a taken-down house with a new cover photo, ownership certification, comments
 * with a reply, and a reload for an account with no houses. Each test logs in through the
 * inherited helpers and drives the screens by clicks and typed text. Started intents and results
 * are passed between activities by hand. The tests then check toasts, row texts and, for edits,
 * the stored house read back with a houseService call. openRow builds the list screen once per
 * test, and later lookups find rows by house id through position.
 */
package cn.velderia.house;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.king.photo.util.Bimp;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import cn.velderia.R;
import cn.velderia.activity.HouseAuthenticateActivity;
import cn.velderia.activity.HouseCommentActivity;
import cn.velderia.activity.HouseImageActivity;
import cn.velderia.activity.MyHouseActivity;
import cn.velderia.activity.ResponseHouseCommentActivity;
import cn.velderia.activity.UpdateHouseActivity;
import cn.velderia.model.HouseItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyHouseTest extends HouseTestBase {

    /**
     * Set by the first openRow call in a test and reused afterwards, so a test can pause and
     * resume the same list screen to make it reload.
     */
    private ActivityController<MyHouseActivity> myHouses;
    private MyHouseActivity mine;
    /**
     * The list that holds the house rows; every row lookup in these tests goes through it.
     */
    private ListView houses;

    /** The seller's houses as My houses lists them; returns the row of house id. */
    private View openRow(String id) throws Exception {
        // Logs in as the seller on every call, so a test that switched accounts is the seller
        // again before the list is read; the screen itself is built only while mine is still null.
        login(SELLER);
        if (mine == null) {
            myHouses = controller(MyHouseActivity.class, new Intent());
            mine = myHouses.get();
            houses = list(mine, R.id.myhouse_ptr_list);
        }
        // The seller owns six houses in the test data, so a count of 6 means the first load has
        // finished and position can be looked up.
        waitUntil("my houses", () -> rows(houses).getCount() == 6);
        return row(houses, position(id));
    }

    /**
     * Scans the adapter comparing housing resource ids, so tests do not depend on the order the
     * list shows; if house "3" sits at adapter index 2, it returns 2. An id that is not listed
     * fails the test with an AssertionError naming it.
     */
    private int position(String id) {
        for (int i = 0; i < rows(houses).getCount(); i++)
            if (id.equals(((HouseItem) rows(houses).getItem(i)).getHousingResourcesId())) return i;
        throw new AssertionError("house " + id + " not listed");
    }

    @Test
    public void changePriceAndTakeDown() throws Exception {
        // House 3 starts published at a price of 160; the test lowers it to 150 and then takes it
        // down.
        View row = openRow("3");
        assertEquals("已发布", text(row, R.id.myhouse_state));
        row.findViewById(R.id.myhouse_btn_modifyprice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("原价：160万", ((android.widget.TextView) dialog.findViewById(R.id.updateprice_tv_oldprice)).getText().toString());
        ((EditText) dialog.findViewById(R.id.updateprice_et_newprice)).setText("150");
        dialog.findViewById(R.id.updateprice_btn_sure).performClick();
        waitToast("修改成功");
        // The row is looked up again by id instead of reusing row, so the check reads whatever
        // view the list now shows for house 3 after it reloads.
        waitUntil("new price", () -> "150万".equals(text(row(houses, position("3")), R.id.myhouse_price)));

        // On a published house this button takes it down; the last assertion shows its label
        // changes to the edit label once the house is off the market.
        row(houses, position("3")).findViewById(R.id.myhouse_btn_modify).performClick();
        waitToast("下架成功");
        waitUntil("taken down", () -> "已下架".equals(text(row(houses, position("3")), R.id.myhouse_state)));
        assertEquals("修改资料", text(row(houses, position("3")), R.id.myhouse_btn_modify));
    }

    @Test
    public void editLoadsTheHouseWithPicturesAndSaves() throws Exception {
        View row = openRow("1");
        // House 1's row must keep the certification button hidden.
        assertEquals(View.GONE, row.findViewById(R.id.myhouse_btn_authenticate).getVisibility());
        // House 12 is already taken down, so its modify button opens the edit screen instead of
        // taking the house down.
        row = row(houses, position("12"));
        assertEquals("已下架", text(row, R.id.myhouse_state));
        row.findViewById(R.id.myhouse_btn_modify).performClick();
        UpdateHouseActivity edit = start(UpdateHouseActivity.class, next(mine, UpdateHouseActivity.class));
        RecyclerView pictures = edit.findViewById(R.id.sellhouse_gv_images);
        // The pictures grid has no adapter until the house's pictures are loaded, so the null
        // check has to come before the count.
        waitUntil("the picture downloaded", () -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 2);
        assertEquals("万达广场 北向两室 已下架", text(edit, R.id.sellhouse_et_title));
        assertEquals("万达广场公寓", text(edit, R.id.sellhouse_et_estate));
        type(edit, R.id.sellhouse_et_title, "万达广场 北向两室 重新上架");
        click(edit, R.id.sellhouse_btn_next);

        // a new camera photo becomes the cover, and the pictures screen is given it when opened again
        Intent picturesRequest = openPictures(edit);
        // Before any change, the existing picture is the cover, at index 0.
        assertEquals(0, picturesRequest.getIntExtra("cover", -1));
        HouseImageActivity images = start(HouseImageActivity.class, picturesRequest);
        click(images, R.id.navigation_button);
        popupButton(R.id.item_popupwindows_camera).performClick();
        Intent camera = shadowOf(images).getNextStartedActivity();
        // The camera intent names the file it should write; the test writes a photo there itself
        // and returns RESULT_OK with no data, as a camera app would.
        photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(images).receiveResult(camera, Activity.RESULT_OK, null);
        ((ViewPager) images.findViewById(R.id.houseimage_show)).setCurrentItem(1);
        click(images, R.id.houseimage_rb_cover);
        click(images, R.id.navigation_back);
        // The pictures screen's result intent is handed back to the edit screen, and opening the
        // pictures again then reports cover index 1.
        shadowOf(edit).receiveResult(picturesRequest, Activity.RESULT_OK, shadowOf(images).getResultIntent());
        assertEquals(1, openPictures(edit).getIntExtra("cover", -1));

        click(edit, R.id.sellhouse_btn_submit);
        waitUntil("step 3", () -> edit.findViewById(R.id.sellhouse_sv_step3).getVisibility() == View.VISIBLE);
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());
        // Reads the stored house back with the seller's id and token to check what the edit
        // submitted.
        JsonObject detail = call("houseService/selectHouseDetail", "id=12&userId=" + pref.getString("user_id")
                + "&token=" + pref.getString("user_token")).getAsJsonObject("data");
        assertEquals("万达广场 北向两室 重新上架", detail.getAsJsonObject("house").get("houseTitle").getAsString());
        // After the resubmission, the house state reads "0".
        assertEquals("0", detail.getAsJsonObject("house").get("houseState").getAsString());
        StringBuilder names = new StringBuilder();
        for (JsonElement p : detail.getAsJsonArray("pictureList")) {
            // Everything up to "oldPic" is replaced by "old", so the check does not depend on
            // where the old picture is stored; the new cover comes first with flag 1, then the old
            // picture with flag 0.
            names.append(p.getAsJsonObject().get("houseIsCover").getAsString()).append(':')
                    .append(p.getAsJsonObject().get("housePictureName").getAsString().replaceAll(".*oldPic", "old")).append(' ');
        }
        assertEquals("1:cover.jpg 0:old.jpg ", names.toString());
    }

    @Test
    public void authenticateWithTwoPhotos() throws Exception {
        View row = openRow("5");
        // House 5 offers certification.
        assertEquals("申请认证", text(row, R.id.myhouse_btn_authenticate));
        row.findViewById(R.id.myhouse_btn_authenticate).performClick();
        Intent request = next(mine, HouseAuthenticateActivity.class);
        // The request is kept so the screen can be started with it again at the end.
        HouseAuthenticateActivity auth = start(HouseAuthenticateActivity.class, request);

        // the gallery first: each pick clears a same-second camera file name
        click(auth, R.id.houseauthenticate_iv_shenfenz);
        ShadowDialog.getLatestDialog().findViewById(R.id.popmenu2).performClick();
        Intent gallery = shadowOf(auth).getNextStartedActivity();
        // popmenu2 opens the gallery with ACTION_PICK, and popmenu1 opens the camera with
        // ACTION_IMAGE_CAPTURE.
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File id = photo(new File(auth.getCacheDir(), "idcard.jpg"));
        shadowOf(auth).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(id)));

        click(auth, R.id.houseauthenticate_iv_chanquanz);
        ShadowDialog.getLatestDialog().findViewById(R.id.popmenu1).performClick();
        Intent camera = shadowOf(auth).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
        click(auth, R.id.houseauthenticate_btn_sure);
        // Both photos are present, but with no owner, certificate number or owner ID number the
        // submission is refused.
        assertEquals("认证资料不完整", ShadowToast.getTextOfLatestToast());
        type(auth, R.id.houseauthenticate_edit_chanquanren, "李强");
        type(auth, R.id.houseauthenticate_edit_cqno, "锡房权证字第0099号");
        type(auth, R.id.houseauthenticate_edit_cqrsfz, "320201198505054321");
        click(auth, R.id.myhouse_tv_housemating);
        // The first entry of the facilities grid is chosen; the reopened screen shows it again as
        // the field's text.
        row(auth.findViewById(R.id.myhouse_gv_housematings), 0).findViewById(R.id.selectmodel_tv_value).performClick();
        click(auth, R.id.houseauthenticate_btn_sure);
        waitToast("提交成功，等待审核");
        assertTrue(auth.isFinishing());
        // Pausing and resuming the list screen makes it reload, and house 5 then shows the
        // awaiting-certification state.
        myHouses.pause().resume();
        waitUntil("awaiting certification", () -> "待认证".equals(text(row(houses, position("5")), R.id.myhouse_state)));

        HouseAuthenticateActivity again = start(HouseAuthenticateActivity.class, request);   // loads what was stored
        waitUntil("stored owner", () -> "李强".equals(text(again, R.id.houseauthenticate_edit_chanquanren)));
        assertEquals("电梯", text(again, R.id.myhouse_tv_housemating));
    }

    @Test
    public void aReloadWithNoHousesEmptiesTheList() throws Exception {
        // Loads the seller's six houses first, so the empty reload has rows to clear.
        openRow("3");
        login(BUYER);   // the screen shown again for an account with no houses
        myHouses.pause().resume();
        waitToast("暂无房源");
        // The adapter must end up empty rather than still holding the seller's rows.
        assertEquals(0, rows(houses).getCount());
    }

    @Test
    public void aCameraPhotoArrivesAfterTheScreenIsRecreated() throws Exception {
        login(SELLER);
        // Built through a controller so the screen can be recreated while the camera is out.
        ActivityController<HouseImageActivity> pictures = controller(HouseImageActivity.class, new Intent());
        click(pictures.get(), R.id.navigation_button);
        popupButton(R.id.item_popupwindows_camera).performClick();
        Intent camera = shadowOf(pictures.get()).getNextStartedActivity();
        File shot = photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(pictures.recreate().get()).receiveResult(camera, Activity.RESULT_OK, null);   // e.g. turned meanwhile
        // The photo reaches the static Bimp selection even though the screen was recreated, and
        // the index reads one of one.
        assertEquals(shot.getPath(), Bimp.tempSelectBitmap.get(0).getImagePath());
        assertEquals("1/1", text(pictures.get(), R.id.houseimage_tv_index));

        ActivityController<HouseAuthenticateActivity> c = controller(HouseAuthenticateActivity.class, new Intent().putExtra("id", "5"));
        click(c.get(), R.id.houseauthenticate_iv_chanquanz);
        ShadowDialog.getLatestDialog().findViewById(R.id.popmenu1).performClick();
        camera = shadowOf(c.get()).getNextStartedActivity();
        photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The certification screen is also recreated between starting the camera and receiving its
        // result; after both photos and the texts are filled in, submission must still succeed.
        HouseAuthenticateActivity auth = c.recreate().get();
        shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
        Thread.sleep(1000);   // a camera round trip: the next pick names another file
        click(auth, R.id.houseauthenticate_iv_shenfenz);
        ShadowDialog.getLatestDialog().findViewById(R.id.popmenu2).performClick();
        Intent gallery = shadowOf(auth).getNextStartedActivity();
        File id = photo(new File(auth.getCacheDir(), "idcard.jpg"));
        shadowOf(auth).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(id)));
        type(auth, R.id.houseauthenticate_edit_chanquanren, "李强");
        type(auth, R.id.houseauthenticate_edit_cqno, "锡房权证字第0099号");
        type(auth, R.id.houseauthenticate_edit_cqrsfz, "320201198505054321");
        click(auth, R.id.houseauthenticate_btn_sure);
        waitToast("提交成功，等待审核");
    }

    @Test
    public void commentsListAndAReplyOf10To500CharactersShows() throws Exception {
        // The comment is added as the buyer directly through the service, with its text
        // URL-encoded as UTF-8; openRow then logs back in as the seller.
        login(BUYER);
        call("houseService/addComment", "housingResourcesId=3&commentDetils=" + java.net.URLEncoder.encode("能便宜吗", "UTF-8")
                + "&userId=" + pref.getString("user_id") + "&token=" + pref.getString("user_token"));
        View row = openRow("3");
        // The row's comment button shows the count, one here.
        assertEquals("1评论", text(row, R.id.myhouse_btn_comment));
        row.findViewById(R.id.myhouse_btn_comment).performClick();
        ActivityController<HouseCommentActivity> comments = controller(HouseCommentActivity.class,
                next(mine, HouseCommentActivity.class));
        ListView list = list(comments.get(), R.id.housecomment_ptr_list);
        waitUntil("the comment", () -> rows(list).getCount() == 1);
        View comment = row(list, 0);
        assertEquals(View.VISIBLE, comment.findViewById(R.id.mhcomments_tv_response).getVisibility());
        comment.findViewById(R.id.mhcomments_tv_response).performClick();
        // The list screen is paused while the reply screen is in front and resumed after that
        // screen finishes, so the comments reload.
        comments.pause();
        ResponseHouseCommentActivity reply = start(ResponseHouseCommentActivity.class,
                next(comments.get(), ResponseHouseCommentActivity.class));
        // The reply length is checked one step outside each end: empty, 9 characters against the
        // minimum of 10, and 501 against the maximum of 500, each with its own toast.
        char[] long501 = new char[501];
        Arrays.fill(long501, '好');
        String[][] checks = {{"", "评论内容不能为空"}, {"123456789", "评论内容过少"}, {new String(long501), "评论内容过多"}};
        for (String[] check : checks) {
            type(reply, R.id.response_et_comment, check[0]);
            click(reply, R.id.navigation_button);
            assertEquals(check[1], ShadowToast.getTextOfLatestToast());
        }
        type(reply, R.id.response_et_comment, "可以小议，欢迎来看房");
        click(reply, R.id.navigation_button);
        waitToast("回复成功");
        assertTrue(reply.isFinishing());
        comments.resume();
        waitUntil("the reply", () -> "回复：可以小议，欢迎来看房".equals(text(row(list, 0), R.id.mhcomments_tv_back)));
        // Once answered, the row shows the reply text and hides the reply link.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.mhcomments_tv_response).getVisibility());
    }
}
