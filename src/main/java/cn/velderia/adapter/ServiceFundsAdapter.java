/*
 * Fills one item_servicegovt row per ServiceFundsItem, using the same layout and view ids as
 * ServiceGovtAdapter: the name, a labelled address and phone, a plain description, and a
 * Glide-loaded logo. getItem yields the governmental details URL string, so callers get the link
 * rather than the model. Every bind rewrites all four texts, so a recycled row keeps nothing from
 * its previous item.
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
import cn.velderia.model.ServiceFundsItem;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Housing fund agencies. getItem gives the agency's details URL, which the list opens on a tap.
 */
public class ServiceFundsAdapter extends BaseAdapter {

    private Context context;
    private List<ServiceFundsItem> data;

    public ServiceFundsAdapter(Context context, List<ServiceFundsItem> data) {
        this.context = context;
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position).getGovernmentalDetailsURL();
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_servicegovt, parent, false);
        }
        // Address and phone get fixed labels; the description is set as-is, so an empty value
        // leaves that line blank.
        ServiceFundsItem item = data.get(position);
        ((TextView) convertView.findViewById(R.id.govt_tv_name)).setText(item.getAgenciesName());
        ((TextView) convertView.findViewById(R.id.govt_tv_address)).setText("地址：" + item.getAddress());
        ((TextView) convertView.findViewById(R.id.govt_tv_tel)).setText("电话：" + item.getTelephone());
        ((TextView) convertView.findViewById(R.id.govt_tv_desc)).setText(item.getRelatedDescription());
        // Glide cancels the recycled view's earlier request, so a fast scroll does not leave a
        // stale logo; default_pic shows until the new image arrives.
        Glide.with(context)
                .load(item.getLogo())
                .placeholder(R.mipmap.default_pic)
                .into((ImageView) convertView.findViewById(R.id.govt_iv_logo));
        return convertView;
    }
}
