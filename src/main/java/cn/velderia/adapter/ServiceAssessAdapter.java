/*
 * Fills one item_serviceassess row per ServiceAssessItem. Text fields go through the setText
 * helper with fixed Chinese labels, the logo is loaded through Glide, and the map button passes
 * the agency's coordinates, name and address to BaiduMapFct.toFwordActivity. No holder is kept, so
 * every bind looks each view up again. Each bind installs a new click listener that captures that
 * position's item, so a recycled row always maps the item it currently shows.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.comm.BaiduMapFct;
import cn.velderia.model.ServiceAssessItem;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Assessment agencies; each row's map button shows the agency in Baidu Map.
 */
public class ServiceAssessAdapter extends BaseAdapter {

    private Context context;
    private List<ServiceAssessItem> data;

    public ServiceAssessAdapter(Context context, List<ServiceAssessItem> data) {
        this.context = context;
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_serviceassess, parent, false);
        }
        final ServiceAssessItem item = data.get(position);
        // String concatenation turns a null field into the text "null" after its label, as in
        // 地址：null.
        setText(convertView, R.id.assess_tv_name, item.getRatingAgenciesName());
        setText(convertView, R.id.assess_tv_address, "地址：" + item.getAddress());
        // Mobile and short number share one line, separated by two spaces; satisfaction and
        // accuracy do the same below.
        setText(convertView, R.id.assess_tv_tel, "电话：" + item.getAgenciesMobile() + "  短号：" + item.getAgenciesCornet());
        setText(convertView, R.id.assess_tv_fee, "收费标准：" + item.getFeeScale());
        setText(convertView, R.id.assess_tv_cycle, "评估周期：" + item.getAssessmentCycle());
        setText(convertView, R.id.assess_tv_qualification, "公司资质：" + item.getCompanyQualification());
        setText(convertView, R.id.assess_tv_state, "满意度：" + item.getSatisfiedState() + "  准确度：" + item.getAccuracyState());
        // Glide cancels the recycled ImageView's earlier request first, so an old logo is not left
        // behind; default_pic shows while loading.
        Glide.with(context)
                .load(item.getLogo())
                .placeholder(R.mipmap.default_pic)
                .into((ImageView) convertView.findViewById(R.id.assess_iv_logo));
        convertView.findViewById(R.id.assess_btn_map).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BaiduMapFct.toFwordActivity(context, item.getLatitude(), item.getLongitude(),
                        item.getRatingAgenciesName(), item.getAddress());
            }
        });
        return convertView;
    }

    /**
     * id must name a TextView inside the row; an id absent from the layout makes findViewById
     * return null and setText throw.
     */
    private void setText(View v, int id, String text) {
        ((TextView) v.findViewById(id)).setText(text);
    }
}
