/*
 * Lists the user's appointments and lets them cancel one with a typed reason. getListData fetches
 * the list from the server into bookList, which the adapter also holds and draws; it runs once at
 * startup and again on every pull-down. When the adapter reports a cancel tap, showPopMenu records
 * the appointment id and opens a reason dialog. Its confirm button sends the id and reason through
 * postCancelBook, and a successful cancel reloads the list.
 */
package cn.velderia.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.adapter.MyBookAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.model.HouseAppointmentItem;
import cn.velderia.util.LogInfo;
import cn.velderia.util.UtilFct;
import cn.velderia.volley.ResponseCallBack;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ContentView(R.layout.activity_mybook)
public class MyBookActivity extends BaseActivity {

    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.mybook_ptr_list)
    private PullToRefreshListView ptr_list;
    @ViewInject(R.id.navigation_title)
    private TextView title;
    private ListView mybook_list;

    private MyBookAdapter bookAdapter;
    /**
     * The adapter holds this same list instance, so every reload clears and refills it in place
     * and then notifies the adapter rather than assigning a new list.
     */
    private List<HouseAppointmentItem> bookList = new ArrayList<>();

    private Dialog dialog;
    private EditText cancelReason;
    /**
     * Id of the appointment being cancelled. The dialog's click listener reads this field, not a
     * captured argument, so one listener created with the first dialog still posts the most
     * recently tapped appointment.
     */
    private String cancelId;

    @Override
    protected void initActivity() {
        title.setText("我的预约");
        back.setVisibility(View.VISIBLE);

        mybook_list = ptr_list.getRefreshableView();

        bookAdapter = new MyBookAdapter(this, bookList);
        mybook_list.setAdapter(bookAdapter);

        // Only pull-down does anything: it reloads the whole list. Pull-up is left empty, so there
        // is no paging.
        ptr_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Initial load. Later reloads come from pull-down or from a successful cancel; nothing
        // reloads on resume.
        getListData();

        bookAdapter.setListener(new MyBookAdapter.MyBookCancel() {
            @Override
            public void cancelMyBook(String id) {
                showPopMenu(id);
            }
        });
    }

    /**
     * The first call inflates the layout, builds the dialog, sizes it to the screen width and
     * wires the confirm button. A later call reuses the dialog and reason field when the dialog
     * exists and is not showing. When dialog is null, or is already showing, a new dialog and a
     * new listener are built.
     */
    protected void showPopMenu(String id) {
        cancelId = id;
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_popcancel, null);
            cancelReason = (EditText) view.findViewById(R.id.popcomment_et_text);
            Button sure = (Button) view.findViewById(R.id.popcomment_btn_sure);
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = UtilFct.getWidth(this);
            window.setGravity(Gravity.CENTER);
            dialog.show();
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty reason only shows a toast and leaves the dialog open; no request is
                    // sent.
                    if (isEmpty(cancelReason)) {
                        showToast("取消原因不能为空");
                    } else {
                        dialog.dismiss();
                        postCancelBook(cancelId, cancelReason.getText().toString());
                    }
                }
            });
        }
    }

    /**
     * The server receives the appointment id and reason text under the two keys shown. The reason
     * is cleared only on success, so after a failure the reused dialog still shows what was typed.
     */
    private void postCancelBook(String id, String reason) {
        HashMap<String, String> params = new HashMap<>();
        params.put("houseAppointmentId", id);
        params.put("cancelDetils", reason);
        postData(API.POST_CANCELRESERVE, params, true, new ResponseCallBack<String>(this) {
            @Override
            public void onSuccessResponse(String data, String msg) {
                showToast(msg);
                cancelReason.setText("");
                getListData();
            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
            }
        });
    }

    @OnClick({R.id.navigation_back})
    public void clickBtnInvoked(View v) {
        switch (v.getId()) {
            case R.id.navigation_back:
                finish();
                break;
        }
    }

    /**
     * Shared by startup, pull-down and post-cancel reloads. Every outcome, including failure,
     * calls onRefreshComplete so the pull indicator stops.
     */
    private void getListData() {
        getData(API.GET_MYBOOKLIST, null, true, new ResponseCallBack<List<HouseAppointmentItem>>(this) {
            @Override
            public void onSuccessResponse(List<HouseAppointmentItem> data, String msg) {
                LogInfo.e("size:" + data.size());
                bookList.clear();
                bookList.addAll(data);
                bookAdapter.notifyDataSetChanged();
                ptr_list.onRefreshComplete();
            }

            @Override
            public void onNoData(String msg) {
                ptr_list.onRefreshComplete();
                // "No data" means the list is now empty, so stale rows are removed. A plain
                // failure keeps the rows that were already shown.
                bookList.clear();
                bookAdapter.notifyDataSetChanged();
                showToast(msg);
            }

            @Override
            public void onFailResponse(String msg) {
                ptr_list.onRefreshComplete();
                showToast(msg);
            }
        });
    }
}
