/*
 * Runs a swipe-through introduction: four full-screen images in a ViewPager, with a row of dot
 * indicators that tracks the current page. The page views and dots are created once in
 * initActivity and kept in pageViews and imageViews, which the inner adapter and page-change
 * listener read by position. The fourth page's button is made visible, and pressing a page button
 * opens MainActivity and finishes this screen.
 */
package cn.velderia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.ViewInject;
import cn.velderia.util.UtilFct;

import java.util.ArrayList;

@ContentView(R.layout.activity_guideview)
public class GuideViewActivity extends BaseActivity {

    @ViewInject(R.id.guide_Pages)
    private ViewPager guide_Pages;
    @ViewInject(R.id.guide_Group)
    private LinearLayout guide_Group;

    private ArrayList<View> pageViews;
    /**
     * initView reads this array by page index, so it needs an entry for each of the four initView
     * calls.
     */
    private int[] images = {
            R.mipmap.loadingpage00, R.mipmap.loadingpage01,
            R.mipmap.loadingpage02, R.mipmap.loadingpage03
    };
    @Override
    protected void initActivity() {
        pageViews = new ArrayList<View>();
        pageViews.add(initView(0));
        pageViews.add(initView(1));
        pageViews.add(initView(2));
        pageViews.add(initView(3));

        // One dot per page, each 15dp square with 30dp of padding on each side, converted to
        // pixels by UtilFct.dip2px.
        imageViews = new ImageView[pageViews.size()];
        int with = UtilFct.dip2px(this, 15);
        int padding = UtilFct.dip2px(this, 30);
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(with, with));
            imageView.setPadding(padding, 0, padding, 0);
            imageViews[i] = imageView;
            if (i == 0) {
                // 默认选中第一张图片
                imageViews[i].setBackgroundResource(R.mipmap.page_indicator_focused);
            } else {
                imageViews[i].setBackgroundResource(R.mipmap.page_indicator);
            }
            guide_Group.addView(imageViews[i]);
        }

        guide_Pages.setAdapter(new GuidePageAdapter());
        guide_Pages.setOnPageChangeListener(new GuidePageChangeListener());
    }

    private View initView(int i) {
        View view = this.getLayoutInflater().inflate(R.layout.fragment_guide_view, null);
        ImageView iv = (ImageView) view.findViewById(R.id.imageView);
        iv.setImageResource(images[i]);
        Button bt = (Button) view.findViewById(R.id.button);
        // Index 3 is the last page, so its button is the one that leads out of the guide.
        if (i == 3) {
            bt.setVisibility(View.VISIBLE);
        }
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMainActivity();
            }
        });
        return view;
    }

    /**
     * Finishing removes the guide from the back stack, so pressing back in MainActivity does not
     * return here.
     */
    private void goToMainActivity() {
        Intent intent = new Intent(GuideViewActivity.this, MainActivity.class);
        startActivity(intent);
        this.finish();
    }

    private void showDialogTellNet() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("网络异常，请检查");
        builder.setTitle("提示");
        builder.setPositiveButton("退出",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        GuideViewActivity.this.finish();
                    }
                });
        builder.setNegativeButton("去设置",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(
                                Settings.ACTION_WIRELESS_SETTINGS);
                        startActivity(intent);
                    }
                });
        builder.create().show();
    }

    class GuidePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page is its own view object, because instantiateItem returns the view it added.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Detaches the view from the pager but keeps it in pageViews, so the same view is added
         * again when the user swipes back to that page.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(pageViews.get(arg1));
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(pageViews.get(arg1));
            return pageViews.get(arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }

    /**
     * Filled in initActivity before the page-change listener is attached, so the listener can read
     * it.
     */
    private ImageView[] imageViews; // 引导图片标识

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Marks the selected dot as focused and resets the others. For a selected position
            // from 0 to 3, the guard never equals the dot count, which is 4. With page 2 selected,
            // dot 2 is set focused on each pass of the loop and dots 0, 1 and 3 are set back to
            // the normal image.
            for (int i = 0; i < imageViews.length; i++) {
                if (arg0 != imageViews.length) {
                    imageViews[arg0].setBackgroundResource(R.mipmap.page_indicator_focused);
                    if (arg0 != i) {
                        imageViews[i].setBackgroundResource(R.mipmap.page_indicator);
                    }
                }
            }
        }
    }
}
