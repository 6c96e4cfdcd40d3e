package cn.velderia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velderia.R;

/**
 * The fixed phases of a contract (R.array.contract_stage_array) with the progress of one contract:
 * phases before stage (1-based) are done, the stage itself is current, later ones are pending.
 * A stage of -1 or 0 means none is reached yet.
 */
public class AppointmentAdapter extends BaseAdapter {

    private Context context;
    private String[] stages;
    private int stage;

    public AppointmentAdapter(Context context, int stage) {
        this.context = context;
        this.stage = stage;
        stages = context.getResources().getStringArray(R.array.contract_stage_array);
    }

    @Override
    public int getCount() {
        return stages.length;
    }

    @Override
    public Object getItem(int position) {
        return stages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_appointment, null);
        }
        View state = convertView.findViewById(R.id.appointment_iv_state);
        TextView name = (TextView) convertView.findViewById(R.id.appointment_tv_name);
        name.setText(stages[position]);
        int color;
        if (position + 1 < stage) {
            color = Color.parseColor("#25A62B");
        } else if (position + 1 == stage) {
            color = Color.parseColor("#F35A5B");
        } else {
            color = Color.parseColor("#CCCCCC");
        }
        state.setBackgroundColor(color);
        name.setTextColor(color);
        return convertView;
    }
}
