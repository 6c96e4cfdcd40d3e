/*
 * Base class for the house screens' Robolectric tests, giving per-test setup and small helpers for
 * activities, lists, dialogs and the stub server. resetState runs before each test. It registers a
 * media provider, resets the server and the static photo-selection state, sets the city, and saves
 * base data fetched from the server, so no test sees another's leftovers. call posts a form
 * straight to the server, and login uses it to write a session into preferences. start, click,
 * list, rows and row let tests reach activities and adapter rows the way the screens build them.
 * next pops the intent of the most recent launch so a test can check it or feed it back into
 * start.
 */
package cn.velderia.house;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.king.photo.util.Bimp;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import cn.velderia.R;
import cn.velderia.TestSupport;
import cn.velderia.activity.HouseImageActivity;
import cn.velderia.comm.API;
import cn.velderia.comm.Constants;
import cn.velderia.comm.SharedPref;
import cn.velderia.model.BaseData;
import cn.velderia.util.HouseImageData;
import cn.velderia.util.SaveObjectTools;
import cn.velderia.util.UtilFct;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the house screens' tests: a fresh stub server state, base data, and the seller or buyer logged in. */
@RunWith(RobolectricTestRunner.class)
public abstract class HouseTestBase {
    /**
     * Mobile numbers of the two stub accounts; login signs both in with the same password.
     */
    static final String BUYER = "13800000001", SELLER = "13800000002";
    /**
     * Preferences of the test application, created in resetState and written by login.
     */
    SharedPref pref;

    /** Android's media provider, which the camera hand-over asks to scan its output file; the file stays as it is. */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers any method by returning a file Uri for the path given as arg under EXTRA_STREAM,
         * so the caller gets back the file it passed in, unchanged.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        /**
         * The other provider operations do nothing and return null or zero.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void resetState() throws Exception {
        // Registered under MediaStore's authority so that calls to the media provider reach
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        TestSupport.server().reset();
        // Bimp and HouseImageData hold the picture selection in static fields, which are cleared
        // here so that selections from an earlier test do not carry over.
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
        HouseImageData.cover_index = 0;
        HouseImageData.tagMap.clear();
        pref = new SharedPref(RuntimeEnvironment.getApplication());
        // The city id is stored first, then the server's base data is parsed and saved under
        // Constants.DATA_OBJECTBASE for the screens to load.
        pref.setString("data_cityid", "320200");
        BaseData base = new Gson().fromJson(call("indexService/getBaseData", "").get("data"), BaseData.class);
        new SaveObjectTools(RuntimeEnvironment.getApplication()).saveData(base, Constants.DATA_OBJECTBASE);
    }

    /** Logs in through the server's login call, as LoginActivity does, and stores the session as it does. */
    void login(String mobile) throws Exception {
        // The password is DES-encrypted with UtilFct and then URL-encoded, because the result goes
        // into a form body.
        JsonObject user = call("userService/login", "userName=" + mobile + "&password="
                + URLEncoder.encode(UtilFct.encryptToDES("123456"), "UTF-8")).getAsJsonObject("data");
        // These four preference keys make up the stored session; user_online set to true marks the
        // user as logged in.
        pref.setBoolean("user_online", true);
        pref.setString("user_id", user.get("userId").getAsString());
        pref.setString("user_token", user.get("token").getAsString());
        pref.setString("user_mobile", mobile);
    }

    static JsonObject call(String path, String form) throws Exception {
        // The endpoint comes from the base-data URL with its path swapped, e.g.
        // houseService/getHouseList replaces indexService/getBaseData on the same host.
        HttpURLConnection c = (HttpURLConnection) new URL(API.GET_BASEDATA.replace("indexService/getBaseData", path)).openConnection();
        // Enabling output makes HttpURLConnection send a POST that carries the form.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // deviceType=1 is appended to every form the tests send.
            out.write((form + "&deviceType=1").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The whole reply is parsed as one JSON object; callers read its data member.
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return controller(cls, intent).get();
    }

    static <T extends Activity> ActivityController<T> controller(Class<T> cls, Intent intent) {
        // setClass sets the caller's intent to the target activity, and setup takes the activity
        // through create, start, resume and visible, so the returned activity is already resumed.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup();
    }

    static void waitUntil(String what, BooleanSupplier cond) {
        TestSupport.waitUntil(what, cond);
    }

    /**
     * Waits for the latest toast to equal text; on timeout it repeats the check as an
     * assertEquals, so the failure shows the expected and actual toast rather than only the wait's
     * message.
     */
    static void waitToast(String text) {
        try {
            waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, such as showing a dialog, before
        // the caller looks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static ListView list(Activity a, int ptrId) {
        // The pull-to-refresh widget wraps the real ListView, and getRefreshableView returns that
        // inner list.
        return ((PullToRefreshListView) a.findViewById(ptrId)).getRefreshableView();
    }

    static Adapter rows(AdapterView<?> list) {
        // When a list has header or footer views, its adapter is a HeaderViewListAdapter around
        // the app's adapter; unwrapping it gives row counts and positions without the headers.
        Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Row position as the app's own adapter binds it (listeners included). */
    static View row(AdapterView<?> list, int position) {
        // A null convertView makes the adapter inflate and bind a fresh view on each call.
        return rows(list).getView(position, null, list);
    }

    static String text(Activity a, int id) {
        // Searches the window's decor view, so an id anywhere in the activity resolves.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the photo strip's first tile (the add tile, on the sell and edit screens) and returns the picture screen's request. */
    static Intent openPictures(Activity a) {
        RecyclerView strip = a.findViewById(R.id.sellhouse_gv_images);
        // Creating and binding the holder directly gives the first tile, with the adapter's click
        // handling, without waiting for the RecyclerView's layout.
        RecyclerView.ViewHolder tile = strip.getAdapter().createViewHolder(strip, 0);
        strip.getAdapter().bindViewHolder(tile, 0);
        tile.itemView.performClick();
        return next(a, HouseImageActivity.class);
    }

    static View popupButton(int id) {
        // Reads the button from the latest PopupWindow the application shadow recorded, so it must
        // be called after the popup is shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** A small file standing for a photo the camera or gallery gave back. */
    static File photo(File file) throws Exception {
        // Parent directories are created first so the stream can open the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        return file;
    }

    static Intent next(Activity a, Class<?> expected) {
        // Removes the next started intent from the shadow's queue, so consecutive calls see
        // successive launches; if nothing was launched, getComponent throws on the null intent.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }
}
