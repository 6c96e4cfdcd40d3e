/*
 * Robolectric tests of the appointment flow. They cover booking a house visit at a shop with a
 * bank branch, a date and a time range. They also check that submitting before the shop list
 * arrives is refused, that a past date is refused, and that cancelling an appointment needs a
 * typed reason. The two helpers drive the date and time dialogs as a user would: click the field,
 * set the latest dialog's value, press its positive button, then drain the main looper. Each test
 * starts from HouseTestBase's per-test reset, so the counts waited for (three shops, two
 * appointments) are what the stub server gives after that reset.
 */
package cn.velderia.house;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import cn.velderia.R;
import cn.velderia.abase.OkbzApplication;
import cn.velderia.activity.BankListActivity;
import cn.velderia.activity.MyBookActivity;
import cn.velderia.activity.OkbzBookActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookingTest extends HouseTestBase {

    /**
     * Relies on the date field opening a DatePickerDialog as the latest dialog, or the cast fails;
     * the month goes in as Calendar's zero-based value, which updateDate also expects.
     */
    private static void pickDate(Activity a, Calendar day) {
        click(a, R.id.okbzbook_tv_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posted, so the date field is
        // filled or the refusal toast shown before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same steps as pickDate for the TimePickerDialog opened by the given field; the hour is in
     * 24-hour form, so 9 and 30 give the 09:30 start seen in the appointment row.
     */
    private static void pickTime(Activity a, int id, int hour, int minute) {
        click(a, id);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bookAtABankBranchThenItIsInMyAppointments() throws Exception {
        login(BUYER);
        OkbzBookActivity book = start(OkbzBookActivity.class, new Intent().putExtra("houseid", "3"));
        Spinner shops = book.findViewById(R.id.okbzbook_sp_shops);
        // The spinner is filled asynchronously from the server, so the test waits for all three
        // entries before selecting index 1.
        waitUntil("the shops", () -> shops.getAdapter() != null && shops.getAdapter().getCount() == 3);
        shops.setSelection(1);
        // The mobile field is prefilled from the session that login(BUYER) stored.
        assertEquals(BUYER, text(book, R.id.okbzbook_et_mobile));

        // Choosing the fourth type shows the bank branch row; the "4" in the expected row text
        // further down comes from this choice.
        click(book, R.id.okbzbook_rbtn_type4);
        assertEquals(View.VISIBLE, book.findViewById(R.id.okbzbook_tr_branch).getVisibility());
        click(book, R.id.okbzbook_tv_branch);
        // The branch picker is started for a result: the test starts it from the captured request,
        // taps the second branch (position 1), and hands its result intent back to the booking
        // screen as RESULT_OK.
        Intent bankRequest = next(book, BankListActivity.class);
        BankListActivity banks = start(BankListActivity.class, bankRequest);
        ListView branches = banks.findViewById(R.id.bank_branchlist);
        waitUntil("the first bank's branches", () -> branches.getAdapter() != null && branches.getAdapter().getCount() == 2);
        branches.performItemClick(null, 1, 0);
        shadowOf(book).receiveResult(bankRequest, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        assertEquals("滨湖支行", text(book, R.id.okbzbook_tv_branch));

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(book, tomorrow);
        // Uses the same yyyy-MM-dd pattern the date field shows, with a fixed locale so the digits
        // and separators do not depend on the device.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime());
        assertEquals(date, text(book, R.id.okbzbook_tv_date));
        pickTime(book, R.id.okbzbook_tv_starttime, 9, 30);
        pickTime(book, R.id.okbzbook_tv_endtime, 11, 0);
        type(book, R.id.okbzbook_et_persons, "2");
        type(book, R.id.okbzbook_et_mark, "想办理贷款");
        // The success toast arrives only after the server replies, and the screen finishes itself
        // after that.
        click(book, R.id.okbzbook_btn_sure);
        waitToast("预约成功");
        assertTrue(book.isFinishing());

        MyBookActivity mine = start(MyBookActivity.class, new Intent());
        ListView list = list(mine, R.id.mybook_ptr_list);
        // Two rows: the appointment just made and one already in the stub data; the new one is
        // expected at position 0.
        waitUntil("both appointments", () -> rows(list).getCount() == 2);
        View row = row(list, 0);
        assertEquals("滨湖门店", text(row, R.id.mybook_tv_name));
        // The info text puts type, start~end time, mobile, persons with a 人 suffix and the note on
        // separate lines.
        assertEquals("预约事项：4\n预约时间：09:30~11:00\n手机号码：" + BUYER + "\n预约到店人数：2人\n给客服留言：想办理贷款",
                text(row, R.id.mybook_tv_info));
    }

    @Test
    public void bookingBeforeTheShopsArriveAsksForAShop() throws Exception {
        login(BUYER);
        // With the queue stopped the shop list never arrives, so the spinner is still empty when
        // submit is pressed.
        OkbzApplication.getInstance().getRequestQueue().stop();   // the shop list is not back yet
        OkbzBookActivity book = start(OkbzBookActivity.class, new Intent().putExtra("houseid", "3"));
        click(book, R.id.okbzbook_btn_sure);
        assertEquals("请选择预约门店", ShadowToast.getTextOfLatestToast());
        assertFalse(book.isFinishing());
    }

    @Test
    public void aPastDateIsRefused() throws Exception {
        // No login or house id is needed, because the date is checked when the dialog is
        // confirmed.
        OkbzBookActivity book = start(OkbzBookActivity.class, new Intent());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(book, yesterday);
        assertEquals("选择日期错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(book, R.id.okbzbook_tv_date));   // no date taken: only the hint shows
        pickDate(book, Calendar.getInstance());   // today is fine
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime()),
                text(book, R.id.okbzbook_tv_date));
    }

    @Test
    public void cancelAnAppointmentNeedsAReason() throws Exception {
        login(BUYER);
        MyBookActivity mine = start(MyBookActivity.class, new Intent());
        ListView list = list(mine, R.id.mybook_ptr_list);
        // After the reset the buyer has exactly one appointment.
        waitUntil("the appointment", () -> rows(list).getCount() == 1);
        row(list, 0).findViewById(R.id.mybook_btn_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty reason is refused with a toast and the dialog stays open, so the reason is
        // typed into that same dialog.
        dialog.findViewById(R.id.popcomment_btn_sure).performClick();
        assertEquals("取消原因不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.popcomment_et_text)).setText("临时有事");
        dialog.findViewById(R.id.popcomment_btn_sure).performClick();
        // When the cancel reply arrives, the list reloads empty and the empty-list toast replaces
        // the earlier one.
        waitUntil("the list emptied", () -> rows(list).getCount() == 0);
        assertEquals("暂无预约", ShadowToast.getTextOfLatestToast());
    }
}
