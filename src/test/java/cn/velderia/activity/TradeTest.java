/*
 * Tests the contract screens for a seeded buyer and seller. These are the trade menu, the contract
 * lists and details, and the manager screen's single action per stage and role. They also cover
 * the forms for online signing, the transfer receipt and the new certificates, with their
 * read-only views. Each test resets the server and registers Gallery as the media provider, so
 * picture picks resolve to local files. Helpers start activities with extras, fill and read
 * fields, and wait for screens to finish or for lists and pictures to load. Tests switch between
 * buyer and seller with login() whenever a step belongs to the other party.
 */
package cn.velderia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import cn.velderia.R;
import cn.velderia.TestSupport;
import cn.velderia.abase.OkbzApplication;
import cn.velderia.model.Item_TradeDetail;
import cn.velderia.volley.BaseModel;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The self-service contract screens (issue 7) against the stub server's seeded buyer (13800000001) and seller. */
@RunWith(RobolectricTestRunner.class)
public class TradeTest {
    /**
     * Mobiles of the two seeded accounts, which stand on opposite sides of the same contracts.
     */
    static final String BUYER = "13800000001", SELLER = "13800000002";

    @Before
    public void setUp() {
        TestSupport.server().reset();
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /** Logs in with the seeded password through the app's login screen. */
    static void login(String mobile) {
        // Going through waitFinished means a refused login fails with the last toast in the
        // message.
        waitFinished(AccountSteps.login(mobile, "123456"));
    }

    static <T extends Activity> T start(Class<T> cls, Object... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras alternate key and value. Integer and Boolean values become int and boolean
        // extras, and anything else is cast to String, so another type throws ClassCastException.
        // For example, "id", "3", "type", 1 gives a String id and an int type.
        for (int k = 0; k < extras.length; k += 2) {
            Object v = extras[k + 1];
            if (v instanceof Integer) i.putExtra((String) extras[k], (int) (Integer) v);
            else if (v instanceof Boolean) i.putExtra((String) extras[k], (boolean) (Boolean) v);
            else i.putExtra((String) extras[k], (String) v);
        }
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitFinished(Activity a) {
        try {
            // On timeout, the latest toast is appended to the failure message, so a refusal shown
            // as a toast appears in the report.
            TestSupport.waitUntil(a.getLocalClassName() + " closes", a::isFinishing);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", last toast: " + toast());
        }
    }

    /** A row of a list as the adapter draws it. */
    static View row(ListView list, int pos) {
        // Waits for an adapter with a row at pos, then draws that row from the unwrapped adapter,
        // so pos counts data rows only.
        TestSupport.waitUntil("row " + pos, () -> adapter(list) != null && adapter(list).getCount() > pos);
        return adapter(list).getView(pos, null, list);
    }

    /** The list's own adapter (without the pull-to-refresh header and footer). */
    static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        // ListView wraps its adapter when header or footer views exist; unwrapping gives positions
        // without them.
        return a instanceof WrapperListAdapter ? ((WrapperListAdapter) a).getWrappedAdapter() : a;
    }

    /** Taps the picture, picks camera (popmenu1) or gallery (popmenu2) and gives the picture back. */
    static void photo(Activity a, int id, boolean camera) throws Exception {
        // The picture view opens a menu dialog, and the chosen item sends an intent for a result.
        click(a, id);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(camera ? R.id.popmenu1 : R.id.popmenu2).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        Intent back = null;
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, sent.intent.getAction());
            // For the camera, the app names the output file in EXTRA_OUTPUT. The test writes bytes
            // there and returns no data Intent.
            Uri out = sent.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.write(new File(out.getPath()).toPath(), "camera jpeg".getBytes(StandardCharsets.UTF_8));
        } else {
            assertEquals(Intent.ACTION_PICK, sent.intent.getAction());
            // For the gallery, a temp file is written and Gallery.path points at it, so the media
            // query resolves the returned content URI to that file.
            File f = File.createTempFile("gallery", ".jpg");
            Files.write(f.toPath(), "gallery jpeg".getBytes(StandardCharsets.UTF_8));
            Gallery.path = f.getPath();
            back = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
        }
        // Delivers RESULT_OK for the same intent, so the activity's request matches the result.
        shadowOf(a).receiveResult(sent.intent, Activity.RESULT_OK, back);
        // A person takes more than a second per photo; the app names camera files by the wall-clock second.
        Thread.sleep(1000);
    }

    /** The gallery's media store: every picture resolves to Gallery.path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static and shared by every query; photo() sets it before each gallery result, and it is
         * not cleared between tests.
         */
        static String path;

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri u, String[] proj, String sel, String[] args, String order) {
            // Every query, whatever its URI or projection, returns one row with a single DATA
            // column holding path.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        /** MediaStore.scanFile, which Android runs on a camera's file:// output Uri: the file stays where it is. */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return b;
        }

        @Override public String getType(Uri u) { return "image/jpeg"; }
        /**
         * Writes have no effect: insert returns null, and delete and update return 0.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A picture from the server has replaced the placeholder. */
    static void waitPicture(Activity a, int id) {
        ImageView iv = (ImageView) a.findViewById(id);
        TestSupport.waitUntil("picture " + a.getResources().getResourceEntryName(id), () -> {
            Drawable d = iv.getDrawable();
            // Glide can wrap a loaded bitmap in a TransitionDrawable for its fade; layer 1 is the
            // new picture and layer 0 the placeholder.
            if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1);
            return d instanceof GlideBitmapDrawable;
        });
    }

    static ListView contractList(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.tradelist_ptr_list)).getRefreshableView();
    }

    @Test
    public void tradeSystemOpensTheFourContractListsWithStageText() throws Exception {
        login(BUYER);
        TradeSysActivity sys = start(TradeSysActivity.class);
        // Rows and expected values line up by index; the four menu rows start TradeListActivity
        // with type 1 to 4.
        int[] rows = {R.id.tradesys_tr_buytreaty, R.id.tradesys_tr_selltreaty, R.id.tradesys_tr_breaktreaty, R.id.tradesys_tr_donetreaty};
        String[][] want = {{"我的买房合同", "HT202611001", "待买方确认合同"}, {"我的卖房合同", "HT202611001", "待买方确认合同"},
                {"违约管理", "HT202611009", "买方违约"}, {"成功合约", "HT202611008", "交易完成"}};
        for (int t = 0; t < 4; t++) {
            click(sys, rows[t]);
            Intent next = shadowOf(sys).getNextStartedActivity();
            assertEquals(TradeListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(t + 1, next.getIntExtra("type", 0));
            // The sell list is read while logged in as the seller, and the buyer's login is
            // restored afterwards for the remaining lists.
            if (t == 1) login(SELLER);
            TradeListActivity list = Robolectric.buildActivity(TradeListActivity.class, next).setup().get();
            assertEquals(want[t][0], text(list, R.id.navigation_title));
            View card = row(contractList(list), 0);
            assertEquals("合同编号：" + want[t][1], ((TextView) card.findViewById(R.id.trade_no)).getText().toString());
            assertEquals(want[t][2], ((TextView) card.findViewById(R.id.trade_state)).getText().toString());
            // Each card embeds a list of eight stage entries.
            assertEquals(8, ((ListView) card.findViewById(R.id.trade_appointment)).getAdapter().getCount());
            if (t == 1) login(BUYER);
        }
    }

    static List<String> detailRows(int id, int type) {
        // Starts the detail for a contract id and list type, waits for the first row, then renders
        // every row as label=value. For example, the deposit row becomes 付定金额=￥20000.
        TradeDetailActivity a = start(TradeDetailActivity.class, "id", String.valueOf(id), "type", type);
        ListView list = (ListView) a.findViewById(R.id.tradedetail_list);
        row(list, 0);
        List<String> out = new ArrayList<>();
        ListAdapter ad = list.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            Item_TradeDetail d = (Item_TradeDetail) ad.getItem(i);
            out.add(d.getLabel() + "=" + d.getValue());
        }
        return out;
    }

    @Test
    public void contractDetailShowsTermsLoanOrNoLoanRowsAndBreachRows() throws Exception {
        login(BUYER);
        // Contract 1 has a loan, so its detail has amount and bank rows and no breach rows.
        List<String> loan = detailRows(1, 1);
        assertEquals("合同编号=HT202611001", loan.get(0));
        assertTrue(loan.toString(), loan.contains("付定金额=￥20000"));
        assertTrue(loan.contains("支取贷款金额=￥1480000"));
        assertTrue(loan.contains("贷款银行=中国工商银行无锡分行营业部"));
        assertFalse(loan.toString().contains("违约方"));

        // Contract 7 is paid without a loan: it has a remaining-payment row and no bank row.
        List<String> cash = detailRows(7, 1);
        assertTrue(cash.toString(), cash.contains("支取剩余房款=￥1480000"));
        assertFalse(cash.toString().contains("贷款银行"));

        // Contract 9, in the breach list (type 3), adds the breaching party, the reason and the
        // breach type.
        List<String> broken = detailRows(9, 3);
        assertTrue(broken.toString(), broken.contains("违约方=买方"));
        assertTrue(broken.contains("违约原因=买方未按期支付首付款"));
        assertTrue(broken.contains("违约类型=买方违约"));
    }

    @Test
    public void buyerConfirmsTheContractAndTheListShowsTheNextStage() throws Exception {
        login(BUYER);
        // The controller is kept so the list can be paused and resumed to reload after the
        // confirmation.
        org.robolectric.android.controller.ActivityController<TradeListActivity> lc =
                Robolectric.buildActivity(TradeListActivity.class, new Intent().putExtra("type", 1)).setup();
        // The card's manager button opens the manager with the contract id, and iSell false
        // because this is the buyer's list.
        row(contractList(lc.get()), 0).findViewById(R.id.trade_manager).performClick();
        Intent next = shadowOf(lc.get()).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("id"));
        assertFalse(next.getBooleanExtra("iSell", true));

        TradeManagerActivity m = Robolectric.buildActivity(TradeManagerActivity.class, next).setup().get();
        Button opera = (Button) m.findViewById(R.id.trademanager_btn_opera);
        // The action button stays hidden until the contract has loaded.
        TestSupport.waitUntil("action", () -> opera.getVisibility() == View.VISIBLE);
        assertEquals("确认合同无误", opera.getText().toString());
        opera.performClick();
        waitFinished(m);
        assertEquals("确认成功", toast());

        // Resuming reloads the list; the stage moves from buyer confirmation to seller
        // confirmation.
        lc.pause().resume();
        TestSupport.waitUntil("next stage", () -> "待卖方确认合同".equals(
                ((TextView) row(contractList(lc.get()), 0).findViewById(R.id.trade_state)).getText().toString()));
        login(SELLER);
        // As the seller, the first record row shows the buyer's confirmation, and the seller is
        // now offered the same confirm action.
        TradeManagerActivity again = start(TradeManagerActivity.class, "id", "1", "iSell", true);
        ListView records = (ListView) again.findViewById(R.id.trademanager_list);
        assertEquals("买方确认合同无误", ((TextView) row(records, 0).findViewById(R.id.appoint_tv_detail)).getText().toString());
        assertEquals("确认合同无误", ((Button) again.findViewById(R.id.trademanager_btn_opera)).getText().toString());
    }

    /** The one action (and the screen it opens) by schedule and role; none when it is the other party's turn. */
    @Test
    public void managerOffersTheActionOfTheScheduleAndRole() throws Exception {
        // contract id, iSell, action text (null = none), screen the action opens (null = a confirm)
        Object[][] cases = {
                {"1", false, "确认合同无误", null}, {"1", true, null, null}, {"2", true, "确认合同无误", null},
                {"3", false, "申请网签", BuyerNetActivity.class}, {"3", true, null, null},
                {"4", true, "同意网签", SellerNetActivity.class}, {"4", false, null, null},
                {"5", true, "申请支取首付款", SellerTransferReceiptActivity.class},
                {"6", false, "确认领证", BuyerNewCardActivity.class}, {"6", true, null, null},
                {"7", true, "申请支取首付款", SellerTransferReceiptActivity.class}, {"8", false, null, null}};
        // Each case logs in as the party that iSell names. A hidden button means it is the other
        // side's turn. Where the action opens a screen, the click must start that class with the
        // contract id; actions with no screen are not clicked.
        for (Object[] c : cases) {
            login((Boolean) c[1] ? SELLER : BUYER);
            TradeManagerActivity m = start(TradeManagerActivity.class, "id", c[0], "iSell", c[1]);
            Button opera = (Button) m.findViewById(R.id.trademanager_btn_opera);
            String what = "contract " + c[0] + (((Boolean) c[1]) ? " seller" : " buyer");
            // The record list's adapter appearing marks the load as done, because the button is
            // hidden until then as well.
            TestSupport.waitUntil(what + " loaded", () -> ((ListView) m.findViewById(R.id.trademanager_list)).getAdapter() != null);
            if (c[2] == null) {
                assertEquals(what, View.GONE, opera.getVisibility());
                continue;
            }
            assertEquals(what, View.VISIBLE, opera.getVisibility());
            assertEquals(what, c[2], opera.getText().toString());
            if (c[3] != null) {
                opera.performClick();
                Intent next = shadowOf(m).getNextStartedActivity();
                assertEquals(what, ((Class<?>) c[3]).getName(), next.getComponent().getClassName());
                assertEquals(c[0], next.getStringExtra("id"));
            }
        }
        // At 22 (done) the buyer may view all three records, the seller not the new certificates.
        TradeManagerActivity done = start(TradeManagerActivity.class, "id", "8", "iSell", false);
        // The last loop case logged in as the buyer, so this view of contract 8 is the buyer's;
        // the info rows show once loaded.
        TestSupport.waitUntil("info rows", () -> done.findViewById(R.id.trademanager_tl_info).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, done.findViewById(R.id.trademanager_tr_buynewcard).getVisibility());
        // As the seller, the exchange-information row shows, but the new-certificate row stays
        // hidden.
        login(SELLER);
        TradeManagerActivity sold = start(TradeManagerActivity.class, "id", "8", "iSell", true);
        TestSupport.waitUntil("info rows", () -> sold.findViewById(R.id.trademanager_tl_info).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, sold.findViewById(R.id.trademanager_tr_exchangeinfo).getVisibility());
        assertEquals(View.GONE, sold.findViewById(R.id.trademanager_tr_buynewcard).getVisibility());
    }

    @Test
    public void buyerAppliesForOnlineSigningWithOwnerAndId() throws Exception {
        login(BUYER);
        BuyerNetActivity a = start(BuyerNetActivity.class, "id", "3");
        // Required fields are checked in order, owner and then owner ID, each refusal a toast at
        // once.
        click(a, R.id.navigation_button);
        assertEquals("产权人不能为空", toast());
        type(a, R.id.buyernet_edit_chanquanren, "王明");
        click(a, R.id.navigation_button);
        assertEquals("产权人身份证不能为空", toast());
        type(a, R.id.buyernet_edit_cqrsfz, "320201199001011234");
        type(a, R.id.buyernet_edit_gongyouren, "王芳");
        click(a, R.id.navigation_button);
        waitFinished(a);
        assertEquals("网签申请已提交", toast());

        login(SELLER);
        SellerNetActivity s = start(SellerNetActivity.class, "id", "3");
        // The seller's form for contract 3 shows the data the buyer submitted, read back from the
        // server.
        TestSupport.waitUntil("buyer's data", () -> "王芳".equals(text(s, R.id.buyernet_edit_gongyouren)));
        assertEquals("320201199001011234", text(s, R.id.buyernet_edit_cqrsfz));
    }

    @Test
    public void sellerAgreesToOnlineSigningWithBothCertificates() throws Exception {
        login(SELLER);
        // Contract 4 already holds the buyer's signing data, shown when the screen opens.
        SellerNetActivity a = start(SellerNetActivity.class, "id", "4");
        TestSupport.waitUntil("buyer's data", () -> "王明".equals(text(a, R.id.buyernet_edit_chanquanren)));
        assertEquals("320201199001011234", text(a, R.id.buyernet_edit_cqrsfz));
        click(a, R.id.navigation_button);
        // The two certificate pictures are required in turn; then the agent name is added and the
        // form is submitted.
        assertEquals("请上传产权证", toast());
        photo(a, R.id.sellernet_iv_chanquanz, true);
        click(a, R.id.navigation_button);
        assertEquals("请上传土地证", toast());
        photo(a, R.id.sellernet_iv_tudizheng, false);
        type(a, R.id.sellernet_edit_dailiren, "赵六");
        click(a, R.id.navigation_button);
        waitFinished(a);
        assertEquals("网签资料已提交", toast());

        // The read-only view loads the agent name and both uploaded pictures back from the server.
        NetInfoActivity n = start(NetInfoActivity.class, "id", "4");
        TestSupport.waitUntil("seller's data", () -> "赵六".equals(text(n, R.id.sellernet_edit_dailiren)));
        waitPicture(n, R.id.sellernet_iv_chanquanz);
        waitPicture(n, R.id.sellernet_iv_tudizheng);
    }

    /** The record fetch failed (no login yet): 完成 fetches it again instead of submitting without it. */
    @Test
    public void sellerNetFetchesTheRecordAgainWhenTheFirstFetchFailed() throws Exception {
        // Started before login, so the record fetch is refused and only a toast shows.
        SellerNetActivity a = start(SellerNetActivity.class, "id", "4");
        TestSupport.waitUntil("fetch refused", () -> "请先登录".equals(toast()));
        login(SELLER);
        photo(a, R.id.sellernet_iv_chanquanz, true);
        photo(a, R.id.sellernet_iv_tudizheng, false);
        // This first tap only brings the record back, seen when the owner field fills in; the test
        // then taps again to submit.
        click(a, R.id.navigation_button);
        TestSupport.waitUntil("buyer's data", () -> "王明".equals(text(a, R.id.buyernet_edit_chanquanren)));
        click(a, R.id.navigation_button);
        waitFinished(a);
        assertEquals("网签资料已提交", toast());
    }

    /** The upload answered with no data (F00001): the progress dialog goes and the message shows. */
    @Test
    public void newCardUploadAnsweredWithNoDataClosesItsProgressDialog() throws Exception {
        login(BUYER);
        BuyerNewCardActivity c = start(BuyerNewCardActivity.class, "id", "6", "schedule", "16");
        photo(c, R.id.newcard_iv_chanquanz, true);
        photo(c, R.id.newcard_iv_tudizheng, false);
        // Collects every request the app's Volley queue reports as queued, to get hold of the
        // upload.
        List<Request<?>> queued = new ArrayList<>();
        OkbzApplication.getInstance().getRequestQueue().addRequestEventListener(
                (Request<?> r, int e) -> { if (e == RequestQueue.RequestEvent.REQUEST_QUEUED) queued.add(r); });
        click(c, R.id.newcard_btn_submit);
        // Submitting shows a progress dialog before any answer arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The stand-in server never answers an upload with no data, so that answer is given here in place of its own.
        Request<?> upload = queued.get(0);
        // Cancelling keeps any real answer from being delivered. deliverResponse is then called by
        // reflection with an F00001 envelope whose data is null.
        upload.cancel();
        Method deliver = upload.getClass().getDeclaredMethod("deliverResponse", BaseModel.class);
        deliver.setAccessible(true);
        deliver.invoke(upload, new Gson().fromJson("{\"code\":\"F00001\",\"msg\":\"暂无数据\",\"data\":null}", BaseModel.class));
        // The message from the envelope is shown and the progress dialog is dismissed.
        assertEquals("暂无数据", toast());
        assertFalse(progress.isShowing());
    }

    @Test
    public void sellerSendsTheTransferReceiptAndBuyerTheNewCertificates() throws Exception {
        login(SELLER);
        SellerTransferReceiptActivity r = start(SellerTransferReceiptActivity.class, "id", "5", "schedule", "11");
        click(r, R.id.transferreceipt_btn_submit);
        // The receipt picture is required before anything is sent.
        assertEquals("请上传收件单", toast());
        photo(r, R.id.transferreceipt_iv_pic, false);
        click(r, R.id.transferreceipt_btn_submit);
        waitFinished(r);
        assertEquals("申请已提交", toast());
        login(BUYER);
        TradeManagerActivity m = start(TradeManagerActivity.class, "id", "5", "iSell", false);
        // After the seller's submission, the buyer's next step on contract 5 is agreeing to pay
        // the down payment.
        TestSupport.waitUntil("next step", () -> "同意支付首付款".equals(text(m, R.id.trademanager_btn_opera)));

        BuyerNewCardActivity c = start(BuyerNewCardActivity.class, "id", "6", "schedule", "16");
        click(c, R.id.newcard_btn_submit);
        assertEquals("请上传产权证", toast());
        photo(c, R.id.newcard_iv_chanquanz, true);
        click(c, R.id.newcard_btn_submit);
        assertEquals("请上传土地证", toast());
        // Both certificates come from the camera here. photo() sleeps a second after each one, so
        // the two camera files get different names.
        photo(c, R.id.newcard_iv_tudizheng, true);
        click(c, R.id.newcard_btn_submit);
        waitFinished(c);
        assertEquals("确认领证成功", toast());
        login(SELLER);
        TradeManagerActivity s = start(TradeManagerActivity.class, "id", "6", "iSell", true);
        // The seller's next step on contract 6 is confirming receipt of the loan.
        TestSupport.waitUntil("next step", () -> "确认收到贷款".equals(text(s, R.id.trademanager_btn_opera)));
    }

    @Test
    public void viewsShowTheSigningDataReceiptAndNewCertificates() throws Exception {
        login(BUYER);
        // Contract 8 is done; its signing data for both parties and its pictures can be viewed.
        NetInfoActivity n = start(NetInfoActivity.class, "id", "8");
        TestSupport.waitUntil("signing data", () -> "锡房权证字第0012345号".equals(text(n, R.id.sellernet_edit_chanquanzheng)));
        assertEquals("李强", text(n, R.id.sellernet_edit_chanquanren));
        assertEquals("王明", text(n, R.id.buyernet_edit_chanquanren));
        waitPicture(n, R.id.sellernet_iv_chanquanz);
        waitPicture(n, R.id.sellernet_iv_tudizheng);

        ShowCardActivity r = start(ShowCardActivity.class, "id", "8");
        // The receipt view sets its own title and loads the receipt picture; the two-card view
        // below loads both new certificates.
        assertEquals("过户收件单", text(r, R.id.navigation_title));
        waitPicture(r, R.id.showcard_iv_pic);

        ShowTwoCardActivity c = start(ShowTwoCardActivity.class, "id", "8");
        waitPicture(c, R.id.newcard_iv_chanquanz);
        waitPicture(c, R.id.newcard_iv_tudizheng);
    }
}
