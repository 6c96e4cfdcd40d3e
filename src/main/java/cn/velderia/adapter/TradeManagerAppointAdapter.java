/*
 * Shows a contract's operation records in item_trademanager_appoint rows, reusing recycled rows
 * through a view holder stored as the row's tag. getView copies the operate date and the record
 * details and turns userType into a role label. Every row reads straight from the list passed in,
 * which is held without copying.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.model.TradeManagerInfo;

import java.util.ArrayList;

/**
 * Operation records of one contract: date, who acted (userType 1 buyer, 2 seller, else the
 * platform) and what was done.
 */
public class TradeManagerAppointAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<TradeManagerInfo.RecordListEntity> data;

    public TradeManagerAppointAdapter(Context context, ArrayList<TradeManagerInfo.RecordListEntity> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before the records arrive.
        // getItem and getView are only asked for positions below this count.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trademanager_appoint, null);
            holder = new Viewholder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        TradeManagerInfo.RecordListEntity item = data.get(position);
        holder.date.setText(item.getOperateDate());
        // The comparison starts from the literal, so a null userType raises no exception. A null,
        // like any value other than "1" or "2", falls through to the platform label.
        if ("1".equals(item.getUserType())) {
            holder.user.setText("买方");
        } else if ("2".equals(item.getUserType())) {
            holder.user.setText("卖方");
        } else {
            holder.user.setText("平台");
        }
        holder.detail.setText(item.getRecordDetails());
        return convertView;
    }

    static class Viewholder {
        TextView date, user, detail;

        public Viewholder(View v) {
            date = (TextView) v.findViewById(R.id.appoint_tv_date);
            user = (TextView) v.findViewById(R.id.appoint_tv_user);
            detail = (TextView) v.findViewById(R.id.appoint_tv_detail);
        }
    }
}
