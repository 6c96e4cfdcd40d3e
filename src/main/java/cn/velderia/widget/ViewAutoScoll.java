/*
 * Drives an endlessly scrolling banner ViewPager with a row of dot indicators. setLengthData
 * installs the banner list, builds one dot per banner and an adapter whose huge page count maps
 * each page to a banner by modulo. Entries are drawable resource ids (Integer) or image addresses
 * loaded with Glide (String). A single-thread scheduler posts a message every 6 seconds to a
 * Handler, which moves the pager one page on and updates the dots. onResume and onStop start and
 * stop that timer, and setLengthData restarts it.
 */
package cn.velderia.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velderia.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ViewAutoScoll {

    private ViewPager pager;
    private Context context;
    //ViewPager下的小圆点存放的Layout
    private LinearLayout ring_layout;
    private List<?> mBanners;
    private int mSizeLenth = 0;

    public ViewAutoScoll(ViewPager view, LinearLayout ring_layout,
                         Context context) {
        this.pager = view;
        this.context = context;
        this.ring_layout = ring_layout;
    }

    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5f rounds to the nearest pixel: 7dp at density 1.5 gives 10.5 + 0.5 = 11 px.
        return (int) (dipValue * scale + 0.5f);
    }

    //-----------------定时轮播图片--------begin
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Built with no Looper argument, so it binds to the thread constructing this object; pager
     * changes from the timer run there, not on the scheduler thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Skips until data is set, which also avoids a modulo by zero.
            if (mSizeLenth != 0) {
                int mSize = pager.getCurrentItem() + 1;
                pager.setCurrentItem(mSize);
                // The dot index wraps with the banner count: current page 4 with 3 banners moves
                // to 5 and lights dot 2.
                setBgRing(mSize % mSizeLenth);
            }
        }
    };

    // 定时切换到下一页
    private class ScrollTask implements Runnable {
        @Override
        public synchronized void run() {
            synchronized (pager) {
                // Only posts a message; the pager itself is touched in handleMessage.
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    public void onResume() {
        // Starts a timer only when none is running, so repeated calls don't stack timers; the
        // first tick comes after 1 second, then every 6.
        if (scheduledExecutorService == null || scheduledExecutorService.isShutdown()) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 6, TimeUnit.SECONDS);
        }
    }

    public void onStop() {
        if (scheduledExecutorService != null) {
            // After shutdownNow, isShutdown reports true, so the next onResume builds a new
            // executor.
            scheduledExecutorService.shutdownNow();
        }
    }

    public void setLengthData(List<?> mBanners) {
        if (mBanners != null) {
            // Stops the timer while the dots and adapter are rebuilt; onResume at the end restarts
            // it.
            onStop();
            this.mBanners = mBanners;
            if (ring_layout.getChildCount() > 0) {
                ring_layout.removeAllViews();
            }
            listRing.clear();
            // One 7dp square dot per banner, each 5dp from its left neighbour; an empty list
            // leaves no dots, and mSizeLenth 0 halts auto-advance.
            mSizeLenth = mBanners.size();
            for (int i = 0; i < mSizeLenth; i++) {
                View view = new View(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px(context, 7), dip2px(context, 7));
                layoutParams.leftMargin = dip2px(context, 5);
                view.setLayoutParams(layoutParams);
                ring_layout.addView(view);
                listRing.add(view);
            }

            AutoImageAdapter ap = new AutoImageAdapter();
            pager.setAdapter(ap);
            pager.setOnPageChangeListener(new PicPageChangeListenter());
            setBgRing(0);
            pager.setCurrentItem(0);
            onResume();
        }
    }

    private ArrayList<View> listRing = new ArrayList<View>();

    /**
     * 改变小圆点背景
     *
     * @param mIndex
     */
    private void setBgRing(int mIndex) {
        // The dot at mIndex gets solid_nor and all others solid_unring; an index past the end
        // lights none.
        for (int i = 0; i < listRing.size(); i++) {
            if (mIndex == i) {
                listRing.get(i).setBackgroundResource(R.drawable.solid_nor);
            } else {
                listRing.get(i).setBackgroundResource(R.drawable.solid_unring);
            }
        }
    }

    // 改变对应点被选中事件
    class PicPageChangeListenter implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            pager.setCurrentItem(arg0);
            if (mSizeLenth != 0) {
                // Keeps the dots in step with manual swipes as well as timer moves.
                setBgRing(arg0 % mSizeLenth);
            }
        }

    }

    // 循环滚动图片Adapter
    class AutoImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages let the pager keep moving forward without reaching an end.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ImageView itself, so identity matches a page to its
            // view.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView imageView = new ImageView(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (mSizeLenth > 0) {
                // The position modulo the banner count picks the image: page 7 with 3 banners
                // shows banner 1; entries that are neither Integer nor String leave the ImageView
                // blank.
                if (mBanners.get(position % mSizeLenth) instanceof Integer) {
                    imageView.setBackgroundResource((Integer) mBanners.get(position % mSizeLenth));
                } else if (mBanners.get(position % mSizeLenth) instanceof String) {
                    String mUriStr = (String) mBanners.get(position % mSizeLenth);
                    Glide.with(context).load(mUriStr).into(imageView);
                }
            }
            ((ViewPager) container).addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }
//-----------------定时轮播图片--------end
}
