/*
 * Binds contracts to rows showing the contract number, the schedule description, a nested
 * appointment list built from the contract stage, and two buttons that open a detail or a
 * management screen. The type given to the constructor applies to every row. It is sent to both
 * screens, sets the iSell extra for the management screen and picks the row's background color.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.activity.TradeDetailActivity;
import cn.velderia.activity.TradeManagerActivity;
import cn.velderia.model.ContractItem;
import cn.velderia.widget.UnScrollListView;

import java.util.ArrayList;

public class TradeListAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<ContractItem> data;
	private int type;
	/**
	 * Loaded once in the constructor from a string array resource, so it needs a valid context at
	 * construction.
	 */
	private String[] schedules;
	public TradeListAdapter(Context context,ArrayList<ContractItem> data,int type){
		this.context = context;
		this.data = data;
		this.type = type;
		schedules = context.getResources().getStringArray(R.array.contract_schedule_array);
	}

	@Override
	public int getCount() {
		return data.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_trade, null);
			viewholder = new Viewholder(convertView);
			convertView.setTag(viewholder);
		}else {
			viewholder = (Viewholder) convertView.getTag();
		}
		final ContractItem item = data.get(position);
		viewholder.no.setText("合同编号："+item.getHouseContractNo());
		viewholder.state.setText(item.getSchduleDesc());
		// The stage string is parsed as an int, so it must hold a whole number. A new
		// AppointmentAdapter is built on every bind, so the nested list always reflects this row's
		// stage rather than a recycled one's.
		int stage = Integer.parseInt(item.getContractStage());
		viewholder.appointment.setAdapter(new AppointmentAdapter(context, stage));

		// One listener serves both buttons and tells them apart by view id. Both intents carry the
		// contract id and the adapter's type, and the captured item ties the click to this row's
		// current contract.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()){
					case R.id.trade_detail:
						Intent detailIntent = new Intent(context, TradeDetailActivity.class);
						detailIntent.putExtra("id",item.getHouseContractId());
						detailIntent.putExtra("type",type);
						context.startActivity(detailIntent);
						break;
					case R.id.trade_manager:
						Intent managerIntent = new Intent(context, TradeManagerActivity.class);
						managerIntent.putExtra("id",item.getHouseContractId());
						managerIntent.putExtra("type",type);
						// Types 1, 3 and 4 open the management screen with iSell false, and type 2
						// with iSell true. For any other type the manager button starts nothing.
						switch (type){
							case 1:
							case 3:
							case 4:
								managerIntent.putExtra("iSell",false);
								context.startActivity(managerIntent);
								break;
							case 2:
								managerIntent.putExtra("iSell",true);
								context.startActivity(managerIntent);
								break;
						}
						break;
				}
			}
		};
		viewholder.detail.setOnClickListener(listener);
		viewholder.manager.setOnClickListener(listener);

		// Types 1 and 2 share one background color, while types 3 and 4 each have their own. For
		// other type values, no color is set on the row.
		switch (type){
			case 1:
			case 2:
				viewholder.tradesll.setBackgroundColor(Color.parseColor("#F35A5B"));
				break;
			case 3:
				viewholder.tradesll.setBackgroundColor(Color.parseColor("#333333"));
				break;
			case 4:
				viewholder.tradesll.setBackgroundColor(Color.parseColor("#25A62B"));
				break;
		}

		return convertView;
	}

	/**
	 * Caches the row's views; appointment is the nested list that receives a new adapter on each
	 * bind.
	 */
	static class Viewholder{
		TextView no,state;
		UnScrollListView appointment;
		Button detail,manager;
		LinearLayout tradesll;
		public Viewholder(View v){
			no = (TextView) v.findViewById(R.id.trade_no);
			state = (TextView) v.findViewById(R.id.trade_state);
			appointment = (UnScrollListView) v.findViewById(R.id.trade_appointment);
			detail = (Button) v.findViewById(R.id.trade_detail);
			manager = (Button) v.findViewById(R.id.trade_manager);
			tradesll = (LinearLayout) v.findViewById(R.id.trade_ll);
		}
	}
}
