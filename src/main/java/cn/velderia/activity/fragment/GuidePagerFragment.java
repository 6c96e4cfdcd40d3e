/*
 * Shows one guide category as a three-column grid. The category key comes in through fragment
 * arguments and is sent as flowThesaurusId in an API.GET_GUIDELIST request. The returned
 * GuidePagerItem list feeds a GuideRecyclerAdapter. Tapping a cell opens GuideDetailActivity with
 * that item's id, URL, icon and tag name.
 */
package cn.velderia.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velderia.R;
import cn.velderia.abase.BaseFragment;
import cn.velderia.activity.GuideDetailActivity;
import cn.velderia.adapter.GridSpacingItemDecoration;
import cn.velderia.adapter.GuideRecyclerAdapter;
import cn.velderia.comm.API;
import cn.velderia.model.GuidePagerItem;
import cn.velderia.util.LogInfo;
import cn.velderia.volley.ResponseCallBack;

import java.util.HashMap;
import java.util.List;

public class GuidePagerFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the category key.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    private String key;
    private View rootView;

    private GuideRecyclerAdapter guideRecyclerAdapter;
    private RecyclerView lv_guidepager;


    /**
     * Storing the key in the arguments Bundle, rather than a constructor, lets it survive when the
     * system recreates the fragment.
     */
    public static GuidePagerFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString(ARG_PAGE, key);
        GuidePagerFragment fragment = new GuidePagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment was built through newInstance or given
        // arguments some other way.
        key = getArguments().getString(ARG_PAGE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request is sent only when the view is first created. Later calls reuse the cached
        // view without fetching again.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.fragment_guidepager, container, false);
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

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("flowThesaurusId", key);
        getData(API.GET_GUIDELIST, params, false, new ResponseCallBack<List<GuidePagerItem>>(getActivity()) {
            @Override
            public void onSuccessResponse(List<GuidePagerItem> d, String msg) {
                LogInfo.e("size:" + d.size());
                showList(d);
            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
            }
        });
    }


    protected void initView(View v) {

        lv_guidepager = (RecyclerView) v.findViewById(R.id.guidepager_list);
    }

    private void initListener() {
    }

    private void showList(final List<GuidePagerItem> d) {


        guideRecyclerAdapter = new GuideRecyclerAdapter(getActivity(), d);//适配器
        // The grid is vertical with 3 columns, and the spacing decoration below is given the same
        // span count of 3.
        lv_guidepager.setLayoutManager(new GridLayoutManager(getActivity(), 3,GridLayoutManager.VERTICAL,false));
        lv_guidepager.setAdapter(guideRecyclerAdapter);
        lv_guidepager.addItemDecoration(new GridSpacingItemDecoration(3, 8, false));
        guideRecyclerAdapter.setOnItemClickListener(new GuideRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                Intent i = new Intent(getActivity(), GuideDetailActivity.class);
                // position indexes d, the same list the adapter was built from, so a tapped cell
                // maps to its own item.
                i.putExtra("id", d.get(position).getStrategyContentId());
                i.putExtra("url", d.get(position).getStrategyDetailsURL());
                i.putExtra("image", d.get(position).getTagIcon());
                i.putExtra("text", d.get(position).getTagName());
                startActivity(i);

            }
        });
    }



}
