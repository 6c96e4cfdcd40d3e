/*
 * Lists the houses a user has published, with title, cover image, address, layout, floor,
 * direction, price, view and comment counts, up to three tags, and a status badge. The string code
 * from getHouseState decides the badge text and colour and which action buttons show. For states
 * "0" and "2", getHouseVerifyState refines the badge further. Edit, comment and authentication
 * screens are opened here through Intents that carry the house id. Taking a house off sale and
 * changing its price go to a MyHouseOpera callback set through setListener; both are null-checked
 * and ignored until a listener is set.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.activity.HouseAuthenticateActivity;
import cn.velderia.activity.HouseCommentActivity;
import cn.velderia.activity.UpdateHouseActivity;
import cn.velderia.model.HouseItem;

import com.bumptech.glide.Glide;

import java.util.List;

public class MyHouseAdapter extends BaseAdapter {

    private Context context;
    private List<HouseItem> data;
    private MyHouseOpera listener;

    public MyHouseAdapter(Context context,List<HouseItem> data){
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the bound HouseItem, and the row id is simply its position.
     */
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
        Viewholder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myhouse,null);
            holder = new Viewholder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (Viewholder) convertView.getTag();
        }
        final HouseItem item = data.get(position);
        holder.title.setText(item.getHouseTitle());
        // Each recognised state sets the badge, the comment button and the visibility of the three
        // action buttons. A state outside "0" to "6", including null, touches none of them, so a
        // recycled row keeps what the previous item left.
        if("0".equals(item.getHouseState())){//待审核
            // The verify code changes only the badge. "2" shows the failure text on
            // shape_housestate2, while "3" and any other value show the same pending text on
            // shape_housestate1.
            if("2".equals(item.getHouseVerifyState())){//审核失败
                holder.state.setText("审核失败");
                holder.state.setBackgroundResource(R.drawable.shape_housestate2);
            }else if("3".equals(item.getHouseVerifyState())){//待审核
                holder.state.setText("待审核");
                holder.state.setBackgroundResource(R.drawable.shape_housestate1);
            }else{
                holder.state.setText("待审核");
                holder.state.setBackgroundResource(R.drawable.shape_housestate1);
            }
            holder.comment.setVisibility(View.VISIBLE);
            holder.modify.setText("修改资料");
            holder.modify.setVisibility(View.VISIBLE);
            holder.modifyprice.setVisibility(View.VISIBLE);
            holder.authenticate.setVisibility(View.GONE);
            // In states "0" and "4", the modify button opens UpdateHouseActivity with the house id
            // under the extra "id".
            holder.modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, UpdateHouseActivity.class);
                    i.putExtra("id",item.getHousingResourcesId());
                    context.startActivity(i);
                }
            });
        }else if("1".equals(item.getHouseState())){//已发布
            holder.state.setText("已发布");
            holder.state.setBackgroundResource(R.drawable.shape_housestate3);
            holder.comment.setVisibility(View.VISIBLE);
            holder.modify.setText("下架房源");
            holder.modify.setVisibility(View.VISIBLE);
            holder.modifyprice.setVisibility(View.VISIBLE);
            // The authenticate button shows only here and in state "2", under a different label;
            // states "0", "3", "4", "5" and "6" hide it.
            holder.authenticate.setText("申请认证");
            holder.authenticate.setVisibility(View.VISIBLE);
            // In states "1" to "3", the same modify button takes the house off sale through the
            // callback instead of opening the editor.
            holder.modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.removeHouse(item.getHousingResourcesId());
                    }
                }
            });
        }else if("2".equals(item.getHouseState())){//待认证
            if("2".equals(item.getHouseVerifyState())){//认证失败
                holder.state.setText("认证失败");
                holder.state.setBackgroundResource(R.drawable.shape_housestate2);
            }else if("3".equals(item.getHouseVerifyState())){//待认证
                holder.state.setText("待认证");
                holder.state.setBackgroundResource(R.drawable.shape_housestate1);
            }else{
                holder.state.setText("待认证");
                holder.state.setBackgroundResource(R.drawable.shape_housestate1);
            }
            holder.comment.setVisibility(View.VISIBLE);
            holder.modify.setText("下架房源");
            holder.modify.setVisibility(View.VISIBLE);
            holder.modifyprice.setVisibility(View.VISIBLE);
            holder.authenticate.setText("修改认证");
            holder.authenticate.setVisibility(View.VISIBLE);
            holder.modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.removeHouse(item.getHousingResourcesId());
                    }
                }
            });
        }else if("3".equals(item.getHouseState())){//已认证
            holder.state.setText("已认证");
            holder.state.setBackgroundResource(R.drawable.shape_housestate3);
            holder.comment.setVisibility(View.VISIBLE);
            holder.modify.setText("下架房源");
            holder.modify.setVisibility(View.VISIBLE);
            holder.modifyprice.setVisibility(View.VISIBLE);
            holder.authenticate.setVisibility(View.GONE);
            holder.modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.removeHouse(item.getHousingResourcesId());
                    }
                }
            });
        }else if("4".equals(item.getHouseState())){//已下架
            holder.state.setText("已下架");
            holder.state.setBackgroundResource(R.drawable.shape_housestate2);
            holder.comment.setVisibility(View.VISIBLE);
            holder.modify.setText("修改资料");
            holder.modify.setVisibility(View.VISIBLE);
            holder.modifyprice.setVisibility(View.VISIBLE);
            holder.authenticate.setVisibility(View.GONE);
            holder.modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, UpdateHouseActivity.class);
                    i.putExtra("id",item.getHousingResourcesId());
                    context.startActivity(i);
                }
            });
        }else if("5".equals(item.getHouseState())){//交易中
            holder.state.setText("交易中");
            holder.state.setBackgroundResource(R.drawable.shape_housestate3);
            holder.comment.setVisibility(View.VISIBLE);
            // In states "5" and "6", only the comment button stays visible. The modify button
            // keeps the listener from an earlier bind but is hidden.
            holder.modify.setVisibility(View.GONE);
            holder.modifyprice.setVisibility(View.GONE);
            holder.authenticate.setVisibility(View.GONE);
        }else if("6".equals(item.getHouseState())){//交易成功
            holder.state.setText("交易成功");
            holder.state.setBackgroundResource(R.drawable.shape_housestate4);
            holder.comment.setVisibility(View.VISIBLE);
            holder.modify.setVisibility(View.GONE);
            holder.modifyprice.setVisibility(View.GONE);
            holder.authenticate.setVisibility(View.GONE);
        }
        holder.address.setText(item.getAddress());
        holder.info1.setText(item.getHouseShape());
        // Floor, price and view count are joined with fixed Chinese units, so a price of "85"
        // shows as "85万".
        holder.info2.setText(item.getFloor() + "层");
        holder.info3.setText(item.getDirection());
        holder.price.setText(item.getAllPrice() + "万");
        holder.count.setText("已有" + item.getPageView() + "人看过");
        holder.comment.setText(item.getCountComments() + "评论");
        List<HouseItem.HouseTagsEntity> tempTags = item.getHouseTags();
        // An empty list hides all three tag views with INVISIBLE, which keeps their space.
        // Otherwise, slots past the end of the list are GONE: with two tags, tags[0] and tags[1]
        // show them and tags[2] is GONE. Tags beyond the third are never shown.
        if (tempTags.size() == 0) {
            holder.tags[0].setVisibility(View.INVISIBLE);
            holder.tags[1].setVisibility(View.INVISIBLE);
            holder.tags[2].setVisibility(View.INVISIBLE);
        }else {
            for (int i = 0; i < 3; i++) {
                if (i < tempTags.size()) {
                    holder.tags[i].setText(tempTags.get(i).getHouseTagName());
                    holder.tags[i].setVisibility(View.VISIBLE);
                } else {
                    holder.tags[i].setVisibility(View.GONE);
                }
            }
        }
        // Shows default_pic in the image view while the cover loads.
        Glide.with(context).load(item.getHouseCover()).placeholder(R.mipmap.default_pic).into(holder.image);

        // The comment, authenticate and price buttons get listeners on every bind regardless of
        // state; a hidden button simply cannot be tapped.
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, HouseCommentActivity.class);
                i.putExtra("id",item.getHousingResourcesId());
                context.startActivity(i);
            }
        });

        holder.authenticate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, HouseAuthenticateActivity.class);
                i.putExtra("id",item.getHousingResourcesId());
                context.startActivity(i);
            }
        });

        holder.modifyprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Passes the id and the current total price string to the host.
                    listener.changePrice(item.getHousingResourcesId(),item.getAllPrice());
                }
            }
        });

        return convertView;
    }

    public void setListener(MyHouseOpera listener) {
        this.listener = listener;
    }

    static class Viewholder{
        ImageView image;
        TextView title;
        TextView state;
        TextView info1;
        TextView info2;
        TextView info3;
        TextView price;
        TextView address;
        TextView tag1;
        TextView tag2;
        TextView tag3;
        TextView count;
        Button comment;
        Button modify;
        Button modifyprice;
        Button authenticate;
        /**
         * Holds tag1, tag2 and tag3 in that order, so getView can fill them by index.
         */
        TextView[] tags;

        public Viewholder(View view) {
            this.image = (ImageView) view.findViewById(R.id.myhouse_image);
            this.title = (TextView) view.findViewById(R.id.myhouse_title);
            this.state = (TextView) view.findViewById(R.id.myhouse_state);
            this.info1 = (TextView) view.findViewById(R.id.myhouse_info1);
            this.info2 = (TextView) view.findViewById(R.id.myhouse_info2);
            this.info3 = (TextView) view.findViewById(R.id.myhouse_info3);
            this.price = (TextView) view.findViewById(R.id.myhouse_price);
            this.address = (TextView) view.findViewById(R.id.myhouse_address);
            this.tag1 = (TextView) view.findViewById(R.id.myhouse_tag1);
            this.tag2 = (TextView) view.findViewById(R.id.myhouse_tag2);
            this.tag3 = (TextView) view.findViewById(R.id.myhouse_tag3);
            this.count = (TextView) view.findViewById(R.id.myhouse_count);
            this.comment = (Button) view.findViewById(R.id.myhouse_btn_comment);
            this.modify = (Button) view.findViewById(R.id.myhouse_btn_modify);
            this.modifyprice = (Button) view.findViewById(R.id.myhouse_btn_modifyprice);
            this.authenticate = (Button) view.findViewById(R.id.myhouse_btn_authenticate);
            tags = new TextView[]{tag1,tag2,tag3};
        }
    }

    /**
     * Implemented by the host. removeHouse receives the house id, and changePrice receives the id
     * and the current total price as a string.
     */
    public interface MyHouseOpera{
        void removeHouse(String id);
        void changePrice(String id,String price);
    }
}
