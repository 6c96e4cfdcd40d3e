/*
 * Shows the saved search history and starts a search from either a typed query or a tapped history
 * entry. History is a list of strings kept by SaveObjectTools under the key "search_history". It
 * is loaded once in initActivity, kept newest first, and written back straight after every change.
 * A footer button under the list clears the whole history, and isShowFooter keeps that footer from
 * being added twice. Each search opens SearchResultActivity with the query in the "text" extra.
 */
package cn.velderia.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.adapter.SearchHistoryAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.util.SaveObjectTools;

import java.util.ArrayList;

@ContentView(R.layout.activity_searchhouse)
public class SearchHouseActivity extends BaseActivity {
    @ViewInject(R.id.search_tv_cancel)
    private TextView tv_cancel;
    @ViewInject(R.id.search_lv_history)
    private ListView lv_history;
    @ViewInject(R.id.search_et_text)
    private EditText et_text;
    private SaveObjectTools saveObjectTools;
    private ArrayList<String> historyList;
    private SearchHistoryAdapter historyAdapter;
    /**
     * True while the clear-history footer is attached; set when it is added, reset when the footer
     * removes itself.
     */
    private boolean isShowFooter = false;

    @Override
    protected void initActivity() {
        et_text.setOnEditorActionListener(actionListener);
        saveObjectTools = new SaveObjectTools(this);
        historyList = (ArrayList<String>) saveObjectTools.getObjectData("search_history");
        // A missing saved list becomes an empty one, so the later add and clear calls never see
        // null.
        historyList = historyList != null ? historyList : new ArrayList<String>();
        historyAdapter = new SearchHistoryAdapter(this, historyList);
        // With no history the list gets neither footer nor adapter here; saveSearchHistory
        // attaches both on the first search.
        if (historyList.size() > 0) {
            addFooterView();
            lv_history.setAdapter(historyAdapter);
        }
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(SearchHouseActivity.this, SearchResultActivity.class);
                // The tapped history string is reused as the query, the same way a typed search is
                // passed on.
                i.putExtra("text", lv_history.getItemAtPosition(position).toString());
                startActivity(i);
            }
        });
    }

    private void addFooterView() {
        if (!isShowFooter) {
            isShowFooter = true;
            final Button btn = (Button) LayoutInflater.from(this).inflate(R.layout.footer_searchhistory, null);
            lv_history.addFooterView(btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing empties the same list the adapter shows and saves the empty list.
                    // It then drops the footer and resets the flag, so a later search can add the
                    // footer back.
                    historyList.clear();
                    saveObjectTools.saveData(historyList, "search_history");
                    lv_history.removeFooterView(btn);
                    historyAdapter.notifyDataSetChanged();
                    isShowFooter = false;
                }
            });
        }
    }

    @OnClick(R.id.search_tv_cancel)
    public void clickBtnInvoked(View view) {
        switch (view.getId()) {
            case R.id.search_tv_cancel:
                finish();
                break;
        }
    }

    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (v.getId()) {
                case R.id.search_et_text:
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // Only the keyboard's search action acts, and an empty box is ignored; the
                        // listener returns false in every case.
                        if (!isEmpty(et_text)) {
                            saveSearchHistory(v.getText().toString());
                            Intent i = new Intent(SearchHouseActivity.this, SearchResultActivity.class);
                            i.putExtra("text", v.getText().toString());
                            startActivity(i);
                            // The box is emptied after the result screen starts, so it is blank
                            // when the user comes back.
                            et_text.setText("");
                        }
                    }
                    break;
            }
            return false;
        }
    };

    private void saveSearchHistory(String text) {
        // New text goes to index 0 so the newest search is listed first; the same text searched
        // twice is stored twice.
        historyList.add(0, text);
        saveObjectTools.saveData(historyList, "search_history");
        addFooterView();
        // the adapter is only attached at start when history already existed
        if (lv_history.getAdapter() == null)
            lv_history.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();
    }
}
