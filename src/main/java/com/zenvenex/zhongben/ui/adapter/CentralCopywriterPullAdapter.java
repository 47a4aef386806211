/*
 * List adapter for posts made of text, pictures and a creation time. Each row can expand its text,
 * open its pictures in a full-screen pager, copy its text to the clipboard, or save all its
 * pictures. Saving starts one download thread per picture. Each thread posts either SUCCESS with
 * the bitmap or FAIL to a handler, which saves the bitmap and counts saving down. When the count
 * reaches zero, the loading dialog closes and a single toast reports success only if no picture
 * failed. saving and failed are adapter fields shared by every row.
 */
package com.zenvenex.zhongben.ui.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.costomView.view_pictures.ImagePagerActivity;
import com.zenvenex.zhongben.baseframe.tools.L;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.ui.moudle.CentralCopywriterModel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CentralCopywriterPullAdapter extends BaseQuickAdapter<CentralCopywriterModel.Data, BaseViewHolder> {
    private BaseActivity mActivity;
    private final int SUCCESS = 0;
    private final int FAIL = 1;
    // pictures of the tapped item still downloading, and those that could not be saved
    private int saving, failed;
    /**
     * A Handler built without a Looper binds to the thread that creates the adapter (the main
     * thread here), so image saving and dialog updates run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    try {
                        // A save that throws counts as a failure, the same as a download that
                        // returned no bitmap.
                        Util.saveImage(bitmap, mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed++;
                    }

                    break;
                case FAIL:
                    failed++;
                    break;
            }
            // Counts down once per message. Example: three pictures with one FAIL take saving from
            // 3 to 2 to 1 to 0, and the final toast reports failure because failed is 1.
            if (--saving == 0) {
                mActivity.hideLoading();
                mActivity.showToast(failed == 0 ? "保存成功" : "保存失败");
            }
        }
    };

    public CentralCopywriterPullAdapter(@Nullable List<CentralCopywriterModel.Data> data, BaseActivity activity) {
        super(R.layout.central_copywriter_item, data);
        // The empty view is shown whenever the data list is empty.
        View view = LayoutInflater.from(activity).inflate(R.layout.empty_view, null);
        setEmptyView(view);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, CentralCopywriterModel.Data centralCopywriterData) {
        final TextView central_copywriter_view_content_txt = holder.getView(R.id.central_copywriter_view_content_txt);
        final TextView central_copywriter_view_more = holder.getView(R.id.central_copywriter_view_more);
        holder.setOnClickListener(R.id.central_copywriter_view_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label holds the toggle state: "更多" (more) expands the text to up to
                // 100 lines, and any other label collapses it back to 3.
                if (central_copywriter_view_more.getText().toString().equals("更多")) {
                    central_copywriter_view_content_txt.setMaxLines(100);
                    central_copywriter_view_more.setText("收起");
                    central_copywriter_view_more.setTextColor(mContext.getResources().getColor(R.color.mainColor));
                } else {
                    central_copywriter_view_content_txt.setMaxLines(3);
                    central_copywriter_view_more.setText("更多");
                    central_copywriter_view_more.setTextColor(mContext.getResources().getColor(R.color.mainColor));
                }

            }
        });

        // createTime must hold a space between its date part and time part; a value without a
        // space makes timeArr[1] throw ArrayIndexOutOfBoundsException.
        String[] timeArr = centralCopywriterData.getCreateTime().split(" ");
        holder.setText(R.id.central_copywriter_view_time_mmdd, timeArr[0]);
        holder.setText(R.id.central_copywriter_view_time_hhmm, timeArr[1]);

        central_copywriter_view_content_txt.setText(centralCopywriterData.getDescribeContent());

        //显示图片
        final List<CentralCopywriterModel.PictureData> imageUrls = centralCopywriterData.getPictureData() ;

        // Paths are collected in grid order, so the tapped position points to the same picture in
        // the pager; the list stays empty when there are no pictures.
        ArrayList<String> seeUrls = new ArrayList<>();
        // setGone with false hides the grid and the save button for posts without pictures.
        if (imageUrls == null || imageUrls.size() == 0) {
            holder.setGone(R.id.central_copywriter_view_gridview, false);
            holder.setGone(R.id.central_copywriter_view_sava, false);
        } else {
            //图片adapter
            holder.setGone(R.id.central_copywriter_view_gridview, true);
            holder.setAdapter(R.id.central_copywriter_view_gridview, new NoScrollGridAdapter(mContext, imageUrls));
            holder.setGone(R.id.central_copywriter_view_sava, true);

            //点击图片查看集合
            for (int i = 0; i < imageUrls.size(); i++) {
                seeUrls.add(imageUrls.get(i).getFilePath());
            }
        }
        holder.setOnItemClickListener(R.id.central_copywriter_view_gridview, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imageBrower(position, seeUrls);
            }
        });


        // Posting defers the measurement until after layout, so getWidth returns the real width
        // instead of 0.
        central_copywriter_view_content_txt.post(new Runnable() {
            @Override
            public void run() {
                if (judgeFull(central_copywriter_view_content_txt))
                    holder.setGone(R.id.central_copywriter_view_more, true);
                else holder.setGone(R.id.central_copywriter_view_more, false);
            }
        });

        //保存图片
        holder.setOnClickListener(R.id.central_copywriter_view_sava, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // count is both the number of threads started and the number of handler messages
                // the countdown waits for.
                int count = centralCopywriterData.getPictureData().size();
                saving = count;
                failed = 0;
                mActivity.showLoading("正在保存") ;
                for (int i = 0; i < count; i++) {
                    mActivity.setContent("(" + (i+1) + "/" + count + ")正在保存");
                    // Declared inside each iteration, so every thread captures its own path.
                    String imagePath = centralCopywriterData.getPictureData().get(i).getFilePath() ;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The network download runs on this worker thread; only the result is
                            // passed to the handler.
                            Bitmap bitmap = getImageFromNet(imagePath);
                            if (bitmap != null) {
                                Message msg = new Message();
                                msg.what = SUCCESS;
                                msg.obj = bitmap;
                                handler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = FAIL;
                                handler.sendMessage(msg);
                            }
                        }
                    }).start();
                }
            }
        });

        holder.setOnClickListener(R.id.central_copywriter_view_copy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取剪切板管理器
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 设置内容到剪切板
                cm.setText(central_copywriter_view_content_txt.getText().toString());
                Toast.makeText(mContext, "内容复制成功", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Fetches one image with GET, a 10 s connect timeout and a 5 s read timeout. Returns null for
     * a non-200 status, for any exception, or when decodeStream cannot decode the body. The
     * connection is disconnected in every case.
     */
    private Bitmap getImageFromNet(String url) {
        Bitmap bmp = null;
        HttpURLConnection conn = null;
        try {
            URL mURL = new URL(url);
            conn = (HttpURLConnection) mURL.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(5000);
            conn.connect();
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                InputStream is = conn.getInputStream();
                bmp = BitmapFactory.decodeStream(is);
            } else {
                L.d("lyf--", "访问失败===responseCode：" + responseCode);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null)
                conn.disconnect();
        }

        return bmp;
    }


    /**
     * 打开图片查看器
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        // The pager receives the whole URL list as "image_urls" and the starting index as
        // "image_index".
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    private boolean judgeFull(TextView textView) {
        // Compares the text's single-line pixel width with three times the usable width. Example:
        // 900 px of text in a 320 px view with 10 px padding on each side gives 900 > 300 * 3 =
        // 900, which is false, so text filling exactly three lines keeps the more button hidden.
        return textView.getPaint().measureText(textView.getText().toString()) > (textView.getWidth() - textView.getPaddingRight() - textView.getPaddingLeft()) * 3;
    }
}
