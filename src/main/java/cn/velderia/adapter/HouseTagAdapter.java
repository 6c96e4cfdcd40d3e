/*
 * Shows tag options, each a SelectModel with a display value and a key, and lets the user pick up
 * to three by tapping. The selection lives in two sets: selset holds row positions, and selectKeys
 * holds keys preset from an existing house's tags. getView reconciles the two sets on each bind,
 * and taps toggle positions. getSelectData joins the keys of the selected positions into one
 * string.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.velderia.R;
import cn.velderia.model.HouseDetail;
import cn.velderia.model.SelectModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class HouseTagAdapter extends BaseAdapter {

    private ArrayList<SelectModel> data;
    private Context context;

    /**
     * Limits only the selections added by tapping; presets from setSelectTags are not checked
     * against it.
     */
    private final int MAX = 3;
    private HashSet<Integer> selset = new HashSet<>();
    /**
     * Holds the keys preset through setSelectTags. A key in this set makes its row selected
     * whenever that row is bound.
     */
    private HashSet<String> selectKeys = new HashSet<>();

    public HouseTagAdapter(Context context,ArrayList<SelectModel> datas){
        this.context = context;
        this.data = datas;
    }

    /**
     * Returns the comma-joined keys of the selected rows, or an empty string when none are
     * selected. The order follows HashSet iteration.
     */
    public String getSelectData(){
        StringBuffer sb = new StringBuffer();
        for (int i : selset){
            sb.append(",").append(data.get(i).getKey());
        }
        return sb.length()>0?sb.toString().substring(1):"";
    }

    /**
     * Does not redraw, so rows already on screen keep their selected look until the adapter binds
     * them again.
     */
    public void clearSelect(){
        selset.clear();
        selectKeys.clear();
    }

    /**
     * Presets go into selset at once, so getSelectData returns them even for rows not yet drawn.
     */
    public void setSelectTags(List<HouseDetail.TagListEntity> selects){
        for(HouseDetail.TagListEntity item : selects){
            selectKeys.add(item.getHouseTagLibraryId());
        }
        // Maps each preset key to every position that holds that key; a key absent from data is
        // ignored.
        for (int i = 0; i < data.size(); i++){
            if (selectKeys.contains(data.get(i).getKey())) selset.add(i);
        }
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
        Viewholder holder = null;
        if(convertView == null){
            holder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_housetag,null);
            holder.pop_tv_name = (TextView) convertView.findViewById(R.id.selectmodel_tv_value);
            convertView.setTag(holder);
        }else{
            holder = (Viewholder) convertView.getTag();
        }
        holder.pop_tv_name.setText(data.get(position).getValue());
        // tags preset via setSelectTags or selected by a tap are drawn selected on every bind
        if(selectKeys.contains(data.get(position).getKey()) || selset.contains(position)){
            selset.add(position);
            holder.pop_tv_name.setTextColor(context.getResources().getColor(R.color.text_color_white));
            holder.pop_tv_name.setBackgroundResource(R.drawable.shape_sellhouse_tag_foused);
        }else{
            holder.pop_tv_name.setTextColor(context.getResources().getColor(R.color.text_color_black));
            holder.pop_tv_name.setBackgroundResource(R.drawable.shape_sellhouse_tag_normal);
        }
        holder.pop_tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                if(selset.contains(position)){
                    selset.remove(position);
                    // The key must leave selectKeys too; otherwise the next bind would find it
                    // there and put the position back into selset.
                    selectKeys.remove(data.get(position).getKey());
                    tv.setTextColor(context.getResources().getColor(R.color.text_color_black));
                    tv.setBackgroundResource(R.drawable.shape_sellhouse_tag_normal);
                }else if(selset.size() < MAX){
                    selset.add(position);
                    tv.setTextColor(context.getResources().getColor(R.color.text_color_white));
                    tv.setBackgroundResource(R.drawable.shape_sellhouse_tag_foused);
                }else {
                    // With three already selected, the tap only shows a short toast saying at most
                    // three tags may be chosen, and the selection does not change.
                    Toast.makeText(context,"最多选择3个标签",Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }

    static class Viewholder{
        TextView pop_tv_name;
    }
}
