/*
 * Full-screen image viewer. onCreate reads a URL list and a start index from the launching intent,
 * then shows them in a ViewPager. The pager's adapter creates one ImageView per page, loaded
 * through Util.loadImage, and each image finishes the screen when tapped.
 */
package com.zenvenex.zhongben.baseframe.costomView.view_pictures;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.tools.Util;

import java.util.ArrayList;

/**
 * 图片查看：左右滑动浏览 image_urls，从第 image_index 张开始，点击图片关闭
 */
public class ImagePagerActivity extends AppCompatActivity {
    /**
     * These keys are private, so a launching intent has to put its extras under these same literal
     * strings.
     */
    private static final String EXTRA_IMAGE_URLS = "image_urls";
    private static final String EXTRA_IMAGE_INDEX = "image_index";

    private ArrayList<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_pager_layout);
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // A missing list becomes an empty one, which gives zero pages instead of a null list in
        // getCount.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        // The index defaults to the first image. setCurrentItem clamps an index past the end to
        // the last page.
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        ViewPager image_pager_viewpager = (ViewPager) findViewById(R.id.image_pager_viewpager);
        image_pager_viewpager.setAdapter(new ImagePagerAdapter());
        image_pager_viewpager.setCurrentItem(index);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            // FIT_CENTER shows the whole image inside the page, with empty bands where the aspect
            // ratios differ.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Util.loadImage(urls.get(position), ImagePagerActivity.this, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets ViewPager discard pages that fall outside its offscreen
            // limit.
            container.removeView((View) object);
        }
    }
}
