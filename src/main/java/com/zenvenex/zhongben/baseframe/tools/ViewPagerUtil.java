/*
 * Builds an auto-rolling image carousel with one indicator dot per image, and opens an http link
 * when a slide is tapped. The dot list, the last focused dot and the context are static. Because
 * getInstance resets them, it must be called before each setViewPager.
 */
package com.zenvenex.zhongben.baseframe.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.costomView.RollViewPager;
import com.zenvenex.zhongben.ui.moudle.CarouselFigureList;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerUtil {
    private static List<ImageView> pointList;
    private static int lastPosition;
    private static Context mContext;

    private static ViewPagerUtil _instance = null;

    private ViewPagerUtil() {
    }

    /**
     * Each call replaces the context and starts a fresh, empty dot list with focus index 0, even
     * when the instance already exists.
     */
    public static ViewPagerUtil getInstance(Context context) {
        mContext = context;
        lastPosition = 0;
        pointList = new ArrayList<>();
        if (_instance == null)
            _instance = new ViewPagerUtil();
        return _instance;
    }

    /**
     * imgList must be non-empty, since the position arithmetic below takes a modulo of its size.
     * carouselFigureLists is indexed with the click position, so it is expected to line up with
     * imgList.
     */
    public void setViewPager(LinearLayout viewpager_ll, final List<String> imgList, LinearLayout pointLinearLayout, final ArrayList<CarouselFigureList> carouselFigureLists) {
        RollViewPager rollViewPager = new RollViewPager(mContext);
        viewpager_ll.addView(rollViewPager);
        rollViewPager.setImageUrls(imgList);
        addPoints(imgList, pointLinearLayout);
        rollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // The pager position can exceed the image count, so it is reduced modulo the size;
                // with 3 images, position 49 maps to dot 1.
                int newPosition = position % imgList.size();
                // lastPosition holds the dot focused before this page, or 0 right after
                // getInstance, so only one dot is focused at a time.
                pointList.get(lastPosition).setImageResource(R.drawable.dot_normal);

                pointList.get(newPosition).setImageResource(R.drawable.dot_focus);

                lastPosition = newPosition;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        rollViewPager.setOnItemClickListener(new RollViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (carouselFigureLists != null && carouselFigureLists.size() > 0) {
                    String link = carouselFigureLists.get(position).getLinkAddress();
                    // Only links starting with "http" open a page; empty or other links are
                    // ignored.
                    if (!link.equals("") && link.startsWith("http")) {
                        startWebPage(link);
                    }
                }
            }
        });
        // Starting near 50 at a multiple of the image count lands on image 0 with room to scroll
        // back; with 3 images, 50 - 2 = 48 and 48 % 3 = 0.
        rollViewPager.setCurrentItem(50 - 50 % imgList.size());
        rollViewPager.startRoll();
    }

    /**
     * Opens the URL with an ACTION_VIEW intent from the stored context.
     */
    private static void startWebPage(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        mContext.startActivity(intent);
    }

    /**
     * Clears old dots first so repeated calls don't stack them. Each new dot is 15 by 15 pixels,
     * with a 26-pixel left gap, and starts unfocused.
     */
    private static void addPoints(List<String> imgList, LinearLayout pointLinearLayout) {
        pointList.clear();
        pointLinearLayout.removeAllViews();
        for (int x = 0; x < imgList.size(); x++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.drawable.dot_normal);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(15, 15);
            ll.leftMargin = 26;
            pointLinearLayout.addView(imageView, ll);
            pointList.add(imageView);
        }
    }

}
