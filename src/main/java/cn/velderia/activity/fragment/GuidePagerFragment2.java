/*
 * Same guide category page as GuidePagerFragment, but on a PullToRefreshGridView. Pulling down
 * sends the API.GET_GUIDELIST request for the category key again. The request runs once when the
 * view is first built and again on each pull-down. Its result replaces the grid adapter. Tapping
 * an item opens GuideDetailActivity, passing the introduction as text and the tag name as title.
 */
package cn.velderia.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.velderia.R;
import cn.velderia.abase.BaseFragment;
import cn.velderia.activity.GuideDetailActivity;
import cn.velderia.adapter.GuideListAdapter;
import cn.velderia.comm.API;
import cn.velderia.model.GuidePagerItem;
import cn.velderia.util.LogInfo;
import cn.velderia.volley.ResponseCallBack;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.HashMap;
import java.util.List;

public class GuidePagerFragment2 extends BaseFragment {
    public static final String ARG_PAGE = "ARG_PAGE";
    private String key;
    private View rootView;

    private GuideListAdapter guideListAdapter;
    /**
     * Pull-to-refresh wrapper around a GridView; its refresh indicator must be ended by hand after
     * each request.
     */
    private PullToRefreshGridView lv_guidepager;


    public static GuidePagerFragment2 newInstance(String key) {
        Bundle args = new Bundle();
        args.putString(ARG_PAGE, key);
        GuidePagerFragment2 fragment = new GuidePagerFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment came from newInstance or had arguments set
        // another way.
        key = getArguments().getString(ARG_PAGE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating, the first fetch and the listener setup happen once per fragment instance; a
        // recreated view reuses them.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.fragment_guidepager2, container, false);
            initView(rootView);
            initData();
            initListener();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Runs on first view creation and on every pull-down. Each success builds a fresh adapter from
     * the new list.
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("flowThesaurusId", key);
        getData(API.GET_GUIDELIST, params, false,new ResponseCallBack<List<GuidePagerItem>>(getActivity()) {
            @Override
            public void onSuccessResponse(List<GuidePagerItem> d, String msg) {
                LogInfo.e("size:" + d.size());
                showList(d);
                // onRefreshComplete is called on both success and failure; if either path skipped
                // it, the refresh spinner would stay showing after a pull-down.
                lv_guidepager.onRefreshComplete();
            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
                lv_guidepager.onRefreshComplete();
            }
        });
    }


    protected void initView(View v) {
        lv_guidepager = (PullToRefreshGridView) v.findViewById(R.id.guidepager_list);
    }

    private void initListener() {


        // OnRefreshListener2 separates pull-down from pull-up. Only pull-down does anything here,
        // so there is no paging.
        lv_guidepager.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {




            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                initData();
            }

            // Left empty: a pull-up loads nothing.
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {

            }

        });
    }

    /**
     * Each call swaps in a new adapter and a new click listener bound to this d, so tap positions
     * always index the list currently shown.
     */
    private void showList(final List<GuidePagerItem> d) {

        guideListAdapter = new GuideListAdapter(getActivity(), d);//适配器
        lv_guidepager.setAdapter(guideListAdapter);
        lv_guidepager.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent i = new Intent(getActivity(), GuideDetailActivity.class);
                i.putExtra("id", d.get(position).getStrategyContentId());
                i.putExtra("url", d.get(position).getStrategyDetailsURL());
                i.putExtra("image", d.get(position).getTagIcon());
                // Unlike GuidePagerFragment, text carries the introduction and the tag name goes
                // in a separate title extra.
                i.putExtra("text", d.get(position).getStrategyIntroduction());
                i.putExtra("title", d.get(position).getTagName());
                startActivity(i);
            }
        });
    }



}
