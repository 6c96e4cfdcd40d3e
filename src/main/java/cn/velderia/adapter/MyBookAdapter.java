/*
 * Lists a user's house appointments, one row per HouseAppointmentItem, with the shop name above
 * the appointment details in a single multi-line text. Each row's cancel button passes the
 * appointment id to a MyBookCancel callback registered through setListener. The host then carries
 * out the cancellation.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.model.HouseAppointmentItem;

import java.util.List;

public class MyBookAdapter extends BaseAdapter {

    private Context context;
    private MyBookCancel listener;
    /**
     * Stored as passed, not copied, so changes the host makes to this list show after
     * notifyDataSetChanged.
     */
    private List<HouseAppointmentItem> appointments;

    public MyBookAdapter(Context context,List<HouseAppointmentItem> appointments){
        this.context = context;
        this.appointments = appointments;
    }

    @Override
    public int getCount() {
        return appointments.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mybook,null);
            holder = new Viewholder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (Viewholder) convertView.getTag();
        }
        final HouseAppointmentItem item = appointments.get(position);
        holder.tv_name.setText(item.getBrickShopName());
        // Builds five labelled lines separated by newlines: type, time, phone, number of visitors
        // followed by the unit 人, and the message, which has no trailing newline.
        StringBuffer sb = new StringBuffer();
        sb.append("预约事项：").append(item.getHouseAppointmentType()).append("\n");
        sb.append("预约时间：").append(item.getHouseAppointmentTime()).append("\n");
        sb.append("手机号码：").append(item.getHouseAppointmentTel()).append("\n");
        sb.append("预约到店人数：").append(item.getAppointmentNumber()).append("人\n");
        sb.append("给客服留言：").append(item.getAppointmentMessage());
        holder.tv_info.setText(sb.toString());
        // Rebound on every bind so a recycled row cancels the item it now shows. The tap calls
        // listener without a null check, so setListener must be called before any cancel button is
        // pressed.
        holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancelMyBook(item.getHouseAppointmentId());
            }
        });
        return convertView;
    }

    public void setListener(MyBookCancel listener) {
        this.listener = listener;
    }

    static class Viewholder{
        TextView tv_name;
        TextView tv_info;
        Button btn_cancel;

        public Viewholder(View view) {
            this.tv_name = (TextView) view.findViewById(R.id.mybook_tv_name);
            this.tv_info = (TextView) view.findViewById(R.id.mybook_tv_info);
            this.btn_cancel = (Button) view.findViewById(R.id.mybook_btn_cancel);
        }
    }

    /**
     * Implemented by the host to cancel the appointment with the given id.
     */
    public interface MyBookCancel{
        void cancelMyBook(String id);
    }
}
