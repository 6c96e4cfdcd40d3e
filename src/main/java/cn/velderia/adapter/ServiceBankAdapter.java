/*
 * Fills one item_servicebank row per ServiceBankItem: the bank and branch names joined by a space,
 * the approval and loan cycles under fixed labels, and the bank logo through Glide. getItem
 * returns the details URL string rather than the item, so a click handler using getItemAtPosition
 * gets the link directly. No holder is cached, so the views are found again on every call.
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
import cn.velderia.model.ServiceBankItem;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Bank branches. getItem gives the branch's details URL, which the list opens on a tap.
 */
public class ServiceBankAdapter extends BaseAdapter {

    private Context context;
    private List<ServiceBankItem> data;

    public ServiceBankAdapter(Context context, List<ServiceBankItem> data) {
        this.context = context;
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position).getBranchDetailsURL();
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_servicebank, parent, false);
        }
        // A null bank or branch name appears as "null" in the joined title, because the names are
        // concatenated.
        ServiceBankItem item = data.get(position);
        ((TextView) convertView.findViewById(R.id.servicebank_tv_name)).setText(item.getBankName() + " " + item.getBranchName());
        ((TextView) convertView.findViewById(R.id.servicebank_tv_cycle)).setText("审批周期：" + item.getApprovalCycle());
        ((TextView) convertView.findViewById(R.id.servicebank_tv_period)).setText("放款周期：" + item.getLoanPeriod());
        // Glide clears any pending load on a recycled ImageView before starting this one, so a
        // fast scroll does not leave another branch's logo; default_pic shows meanwhile.
        Glide.with(context)
                .load(item.getBankLogo())
                .placeholder(R.mipmap.default_pic)
                .into((ImageView) convertView.findViewById(R.id.servicebank_iv_logo));
        return convertView;
    }
}
