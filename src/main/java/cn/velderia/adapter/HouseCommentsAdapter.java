/*
 * Shows house comments with the poster's head image, name, time and text, and either the first
 * answer or a reply link. getView reuses rows through the Viewholder stored in the view's tag, and
 * each bind sets every field, so nothing is left over from a recycled row. When a comment has no
 * answer, its reply link is visible, and tapping it opens ResponseHouseCommentActivity with the
 * comment's id.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.activity.ResponseHouseCommentActivity;
import cn.velderia.model.HouseCommentItem;
import cn.velderia.widget.GlideOvalTransform;

import com.bumptech.glide.Glide;

import java.util.List;

public class HouseCommentsAdapter extends BaseAdapter {

    private Context context;
    private List<HouseCommentItem> comments;

    public HouseCommentsAdapter(Context context, List<HouseCommentItem> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("static-access")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Viewholder viewholder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_housecomments, null);
            viewholder = new Viewholder(convertView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        final HouseCommentItem item = comments.get(position);
        // TextUtils.isEmpty is true for null as well as "", so either case shows the fixed label
        // 匿名.
        if (TextUtils.isEmpty(item.getNickName())) {
            viewholder.tv_username.setText("匿名");
        } else {
            viewholder.tv_username.setText(item.getNickName());
        }
        viewholder.tv_date.setText(item.getCreateTime());
        viewholder.tv_text.setText(item.getCommentDetails());
        // Only the first answer is shown. If one exists the reply link is hidden; otherwise the
        // answer text is cleared so a recycled row does not show another comment's answer.
        // getHouseAnswerMos must not return null, since size is called on it.
        if (item.getHouseAnswerMos().size() > 0) {
            viewholder.tv_back.setText("回复：" + item.getHouseAnswerMos().get(0).getAnswerDetails());
            viewholder.tv_response.setVisibility(View.GONE);
        } else {
            viewholder.tv_back.setText("");
            viewholder.tv_response.setVisibility(View.VISIBLE);
        }
        // Glide shows bz_user_hd while the head image loads, and passes the result through
        // GlideOvalTransform.
        Glide.with(context)
                .load(item.getUserHead())
                .placeholder(R.mipmap.bz_user_hd)
                .transform(new GlideOvalTransform(context))
                .into(viewholder.iv_head);
        // The listener is set even when the link is hidden; it captures this bind's item, so a
        // recycled row sends the id of the comment it now shows.
        viewholder.tv_response.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(context, ResponseHouseCommentActivity.class);
                i.putExtra("id", item.getHouseCommentId());
                context.startActivity(i);
            }
        });

        return convertView;
    }

    static class Viewholder {
        TextView tv_username;
        TextView tv_date;
        TextView tv_text;
        TextView tv_response;
        TextView tv_back;
        ImageView iv_head;

        /**
         * The six views are looked up once per inflated row and reused on every later bind.
         */
        public Viewholder(View v) {
            tv_username = (TextView) v.findViewById(R.id.mscomments_tv_username);
            tv_date = (TextView) v.findViewById(R.id.mscomments_tv_date);
            tv_text = (TextView) v.findViewById(R.id.mscomments_tv_text);
            tv_response = (TextView) v.findViewById(R.id.mhcomments_tv_response);
            tv_back = (TextView) v.findViewById(R.id.mhcomments_tv_back);
            iv_head = (ImageView) v.findViewById(R.id.mscomments_iv_head);
        }
    }

}
