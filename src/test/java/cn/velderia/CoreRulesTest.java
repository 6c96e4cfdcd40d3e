/*
 * Robolectric unit tests that pin the rules other code leans on: password encoding, logout
 * clearing, base data as tree nodes and stored copies, pinyin city order, location and download
 * callbacks, multipart upload bodies, parcel round trips and the application's activity stack.
 * Each test builds its own objects on the shared application context. It checks results directly
 * or after idling the main looper.
 */
package cn.velderia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Parcel;

import cn.velderia.abase.OkbzApplication;
import cn.velderia.activity.TradeSysActivity;
import cn.velderia.comm.CharacterParser;
import cn.velderia.comm.PinyinComparator;
import cn.velderia.comm.SharedPref;
import cn.velderia.map.BaiduMapManager;
import cn.velderia.model.BaseData;
import cn.velderia.model.HomeHouseItem;
import cn.velderia.model.SelectModel;
import cn.velderia.model.TreeEntity;
import cn.velderia.util.SaveObjectTools;
import cn.velderia.util.UtilFct;
import cn.velderia.volley.DownloadPic;
import cn.velderia.volley.FileParams;
import cn.velderia.volley.FileRequest;
import cn.velderia.volley.ResponseCallBack;

import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Rules of the core classes that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    /**
     * The Robolectric application, used wherever a Context is needed.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void passwordEncodingIsDeterministicSoRegisterAndLoginMatch() {
        // Equal input must give equal output, or a password stored at sign-up would not match the
        // one typed at login. A one-character change must give a different string.
        String once = UtilFct.encryptToDES("abc12345");
        assertEquals(once, UtilFct.encryptToDES("abc12345"));
        assertNotEquals("abc12345", once);
        assertNotEquals(once, UtilFct.encryptToDES("abc12346"));
    }

    @Test
    public void accountExitClearsTheUserButKeepsInputBaseDataAndVersionSettings() {
        SharedPref sp = new SharedPref(ctx);
        String[] user = {"user_id", "user_token", "user_name", "user_nickname", "user_realname", "user_mobile",
                "user_headurl", "user_sex", "user_email"};
        for (String k : user) sp.setString(k, "x");
        for (String k : new String[]{"user_input", "data_cityid", "data_cityname", "data_base"}) sp.setString(k, "kept");
        sp.setBoolean("user_online", true);
        sp.setInt("ignore_version", 5);
        sp.setInt("versioncode", 3);

        // Only the user_ keys and the online flag are expected to reset; the city, base data,
        // typed input and version keys must survive.
        sp.accountExit();

        assertFalse(sp.getBoolean("user_online"));
        // A cleared key reads back as the empty string.
        for (String k : user) assertEquals(k, "", sp.getString(k));
        for (String k : new String[]{"user_input", "data_cityid", "data_cityname", "data_base"}) assertEquals(k, "kept", sp.getString(k));
        assertEquals(5, sp.getInt("ignore_version"));
        assertEquals(3, sp.getInt("versioncode"));
    }

    @Test
    public void baseDataSelectModelsServeAsTreeNodesAndStoredDataComesBackFresh() {
        BaseData data = new Gson().fromJson("{\"schoolAreaData\":[{\"key\":\"s1\",\"value\":\"实验小学\"}],"
                + "\"housepriceData\":[{\"key\":\"0-100\",\"value\":\"100万以下\"}]}", BaseData.class);
        // The area filter hangs the school list under a tree node and reads it back as TreeEntity.
        TreeEntity school = new TreeEntity();
        // SelectModel rows go in as TreeEntity children, so the key maps to id and the value to
        // name.
        school.setChildren(data.getSchoolAreaData());
        TreeEntity child = school.getChildren().get(0);
        assertEquals("s1", child.getId());
        assertEquals("实验小学", child.getName());
        // Spinners submit getSelectedItem().toString(): the key.
        assertEquals("s1", child.toString());

        // Filters add a "不限" row to what they read; the next read must not carry it.
        SaveObjectTools tools = new SaveObjectTools(ctx);
        // Saves one copy, then changes a loaded copy. The second load still has one row, so the
        // test expects each load to build a new object rather than hand back a shared one.
        tools.saveData(data, "data_objectbase");
        ((BaseData) tools.getObjectData("data_objectbase")).getHousepriceData().add(0, new SelectModel(null, "不限"));
        assertEquals(1, ((BaseData) tools.getObjectData("data_objectbase")).getHousepriceData().size());
        // A key that was never saved loads as null.
        assertNull(tools.getObjectData("never_saved"));
    }

    @Test
    public void citiesSortByPinyinFirstLetterWithOthersLast() {
        List<SelectModel> cities = new ArrayList<>();
        for (String name : new String[]{"无锡市", "123", "北京市", "上海市"}) {
            SelectModel city = new SelectModel(name, name);
            // Takes the upper-case first pinyin letter; anything outside A-Z, such as the 1 of
            // 123, files under #.
            String first = CharacterParser.getInstance().getSelling(name).substring(0, 1).toUpperCase();
            city.setSortLetters(first.matches("[A-Z]") ? first : "#");
            cities.add(city);
        }
        // Traced: 北京市 is B, 上海市 is S, 无锡市 is W and 123 is #. Letters sort alphabetically and #
        // goes last.
        cities.sort(new PinyinComparator());
        List<String> order = new ArrayList<>();
        for (SelectModel c : cities) order.add(c.getSortLetters() + c.getValue());
        assertEquals(List.of("B北京市", "S上海市", "W无锡市", "#123"), order);
    }

    @Test
    public void locationAnswersOnceOnTheMainThreadAlsoWithoutCity() {
        List<String> calls = new ArrayList<>();
        // The callback records the city and whether it ran on the main thread; no city is found
        // here, so it reads null.
        new BaiduMapManager(ctx).getBaiduLocation(loc -> calls.add(loc.getCity() + "@" + (Looper.myLooper() == Looper.getMainLooper())));
        // Runs the posted callback; the single entry shows it fired exactly once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("null@true"), calls);
    }

    @Test
    public void failedPictureDownloadIsReportedSoTheChainMovesOn() throws Exception {
        List<Boolean> results = new ArrayList<>();
        // Nothing listens at that address, so the download fails and the callback must still get
        // false.
        new DownloadPic(results::add).execute("http://127.0.0.1:1/none.jpg", "none.jpg");
        // Waits at most 100 rounds of 100 ms, about ten seconds, idling the main looper so the
        // background result gets delivered.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(false), results);
    }

    @Test
    public void uploadBodyCarriesTextFieldsAndFilesAndSkipsNulls() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "JPEGDATA".getBytes(StandardCharsets.UTF_8));
        FileParams params = new FileParams();
        params.put("mobile", "13800000000");
        // A null value must leave no part at all in the body.
        params.put("residentialAreaId", (String) null);
        params.put("cover", photo, "cover.jpg");
        FileRequest request = new FileRequest("http://127.0.0.1/rest/up", params, new ResponseCallBack<String>(ctx) {
            @Override
            public void onSuccessResponse(String data, String message) {
            }

            @Override
            public void onFailResponse(String message) {
            }
        });
        String body = new String(request.getBody(), StandardCharsets.UTF_8);
        // The boundary is the text after this prefix in the content type.
        String boundary = request.getBodyContentType().split("multipart/form-data; boundary=")[1];
        // Each text part carries a plain-text UTF-8 header, a blank line, the value and CRLF.
        assertTrue(body.contains("name=\"mobile\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n13800000000\r\n"));
        assertTrue(body.contains("name=\"cover\"; filename=\"cover.jpg\"\r\nContent-Type: image/jpeg\r\n\r\nJPEGDATA\r\n"));
        assertFalse(body.contains("residentialAreaId"));
        // The closing delimiter is the boundary with two trailing dashes.
        assertTrue(body.endsWith("--" + boundary + "--\r\n"));
    }

    @Test
    public void homeHouseItemKeepsItsStateThroughAParcel() {
        HomeHouseItem item = new Gson().fromJson("{\"housingResourcesId\":\"1\",\"houseState\":\"3\",\"houseCover\":\"c.png\"}",
                HomeHouseItem.class);
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds to the start; reading from the write position would find no data.
        parcel.setDataPosition(0);
        HomeHouseItem back = HomeHouseItem.CREATOR.createFromParcel(parcel);
        // Returns the parcel to the pool once the copy is built.
        parcel.recycle();
        assertEquals("3", back.getHouseState());
        assertEquals("c.png", back.getHouseCover());
    }

    @Test
    public void aClosedScreenLeavesTheActivityStack() throws Exception {
        // Reads the application's private stack by reflection, since the test needs its live
        // contents.
        Field field = OkbzApplication.class.getDeclaredField("activityStack");
        field.setAccessible(true);
        Collection<?> stack = (Collection<?>) field.get(OkbzApplication.getInstance());
        // setup runs create through resume, which is where the screen is expected to join the
        // stack.
        ActivityController<TradeSysActivity> screen = Robolectric.buildActivity(TradeSysActivity.class).setup();
        assertTrue(stack.contains(screen.get()));
        // Destroying the screen must remove it again.
        screen.pause().stop().destroy();
        assertFalse(stack.contains(screen.get()));
    }
}
