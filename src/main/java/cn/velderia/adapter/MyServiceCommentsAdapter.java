/*
 * Binds each comment in a list to a row showing the commenter's nickname, date, star score, text
 * and oval avatar, plus the first reply when there is one. Rows are recycled through a view holder
 * cached as the row's tag, so each bind overwrites every field. The score string is parsed
 * directly into the rating bar with no fallback, so each bound comment needs a score that parses
 * as a float.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.model.ExclusiveCustomerInfo;
import cn.velderia.widget.GlideOvalTransform;

import com.bumptech.glide.Glide;

import java.util.List;

public class MyServiceCommentsAdapter extends BaseAdapter{
	private Context context;
	private List<ExclusiveCustomerInfo.CommentsEntity> comments;
	private int index;
	public MyServiceCommentsAdapter(Context context,List<ExclusiveCustomerInfo.CommentsEntity> comments){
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myservicecomments, null);
			viewholder = new Viewholder(convertView);
			convertView.setTag(viewholder);
		}else {
			viewholder = (Viewholder) convertView.getTag();
		}
		ExclusiveCustomerInfo.CommentsEntity item = comments.get(position);
		viewholder.tv_username.setText(item.getCommentNickName());
		viewholder.tv_date.setText(item.getCommentCreateTime());
		float s = Float.parseFloat(item.getScore());
		viewholder.rb_score.setRating(s);
		viewholder.tv_text.setText(item.getCommentDetails());
		// Only the first reply is shown, after a fixed label; with two replies, only index 0
		// appears. With no replies the text is cleared so a recycled row does not keep an earlier
		// comment's reply.
		if(item.getUserAnswerMos().size()>0){
			viewholder.tv_back.setText("客服回复："+item.getUserAnswerMos().get(0).getAnswerDetails());
		}else {
			viewholder.tv_back.setText("");
		}
		// The placeholder shows until the avatar loads, and loading into the same view replaces a
		// pending request left by a recycled row.
		Glide.with(context).load(item.getCommentUserHead())
				.placeholder(R.mipmap.bz_user_hd)
				.transform(new GlideOvalTransform(context))
				.into(viewholder.iv_head);
		return convertView;
	}

	/**
	 * Caches the row's six child views so lookups happen only on first inflation.
	 */
	static class Viewholder{
		TextView tv_username;
		TextView tv_date;
		TextView tv_text;
		TextView tv_back;
		ImageView iv_head;
		RatingBar rb_score;
		public Viewholder(View v){
			tv_username = (TextView) v.findViewById(R.id.mscomments_tv_username);
			tv_date = (TextView) v.findViewById(R.id.mscomments_tv_date);
			tv_text = (TextView) v.findViewById(R.id.mscomments_tv_text);
			tv_back = (TextView) v.findViewById(R.id.mscomments_tv_back);
			iv_head = (ImageView) v.findViewById(R.id.mscomments_iv_head);
			rb_score = (RatingBar) v.findViewById(R.id.mscomments_rb_score);
		}
	}
}
