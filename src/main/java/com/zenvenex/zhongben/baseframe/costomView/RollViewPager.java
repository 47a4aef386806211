/*
 * Endless image carousel. For a non-empty list the adapter reports Integer.MAX_VALUE pages and
 * maps each page back to an image by modulo. A self-reposting Runnable posted on this view's own
 * message queue advances one page every ROLL_DELAY. The task is removed in startRoll before it is
 * posted again, and in onDetachedFromWindow.
 */
package com.zenvenex.zhongben.baseframe.costomView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvenex.zhongben.baseframe.tools.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环轮播图：页数远大于图片数，第 position 页显示第 position % 图片数 张图；
 * startRoll 后每 3 秒翻一页；点击回调图片在数据中的下标。
 */
public class RollViewPager extends ViewPager {
    private static final long ROLL_DELAY = 3000;
    private List<String> imageUrls = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * The task posts itself again after each step, so once started it keeps running until
     * removeCallbacks is called.
     */
    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(getCurrentItem() + 1);
            postDelayed(this, ROLL_DELAY);
        }
    };

    public RollViewPager(Context context) {
        super(context);
    }

    public void setImageUrls(List<String> imageUrls) {
        // A fresh adapter is set each time. The list is kept by reference, so later changes to it
        // show up in pages created afterwards.
        this.imageUrls = imageUrls;
        setAdapter(new RollAdapter());
    }

    public void startRoll() {
        // Removing the task first stops repeated startRoll calls from queueing several tasks,
        // which would advance the pager more than once per period.
        removeCallbacks(rollTask);
        postDelayed(rollTask, ROLL_DELAY);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting task when the view leaves the window.
        removeCallbacks(rollTask);
        super.onDetachedFromWindow();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private class RollAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Reporting zero pages for an empty list keeps instantiateItem from taking a modulo by
            // zero.
            return imageUrls.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: with 3 images, page 7 shows image 7 % 3 = 1. The index is captured here, so
            // a click reports 1, not 7.
            final int index = position % imageUrls.size();
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Util.loadImageBanner(imageUrls.get(index), getContext(), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Every page is a new ImageView, so removing it from the container is all the cleanup
            // needed.
            container.removeView((View) object);
        }
    }
}
