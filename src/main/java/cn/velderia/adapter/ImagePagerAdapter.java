/*
 * Shows ImageItem paths in a ViewPager, creating a full-size FIT_CENTER ImageView when the pager
 * asks for a page and removing it when the page leaves the pager's window. The page key returned
 * by instantiateItem is the view itself. The list is held by reference, so callers change it and
 * then call notifyDataSetChanged.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.king.photo.util.ImageItem;

import java.util.List;

/**
 * Pages over the picked photos (the live Bimp.tempSelectBitmap list), one ImageView per photo.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private List<ImageItem> data;

    public ImagePagerAdapter(Context context, List<ImageItem> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView, so a page's key and its view are the same object,
        // and identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views are never reused: each instantiation builds a new ImageView, and destroyItem drops
        // it.
        ImageView image = new ImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide loads the path asynchronously, so the picture appears after the page has been
        // added.
        Glide.with(context).load(data.get(position).getImagePath()).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt after every change, so a deleted photo leaves the screen.
     */
    @Override
    public int getItemPosition(Object object) {
        // The price is a fresh Glide load for every page still in the pager's window on each
        // notify.
        return POSITION_NONE;
    }
}
