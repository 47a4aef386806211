/*
 * Fills a grid with one centre-cropped image per picture entry. Each image is the entry's
 * thumbnail path, loaded into a plain ImageView that fills the cell width and is 100dp high. Views
 * the grid hands back are reused, and only their image is reloaded.
 */
package com.zenvenex.zhongben.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.ui.moudle.CentralCopywriterModel;

import java.util.List;

/**
 * 文案配图九宫格：每格显示一张缩略图
 */
public class NoScrollGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<CentralCopywriterModel.PictureData> pictureDatas;

    public NoScrollGridAdapter(Context context, List<CentralCopywriterModel.PictureData> pictureDatas) {
        this.mContext = context;
        this.pictureDatas = pictureDatas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no views.
        return pictureDatas == null ? 0 : pictureDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return pictureDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Layout size and scale type are set only on a new view; a recycled view already carries
        // them.
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 100)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The image is loaded on every bind, so a reused view shows the picture for its new
        // position.
        Util.loadImage(pictureDatas.get(position).getThumbFilePath(), mContext, imageView);
        return imageView;
    }
}
