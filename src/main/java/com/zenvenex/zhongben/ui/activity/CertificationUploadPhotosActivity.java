/*
 * Collects four photos for a certification upload and submits them together. Tapping one of the
 * first four children of the photo container records its index in clickPosition and opens a
 * TakePhoto picker. The picker calls select back, which scales the image, shows it in that slot
 * and stores its Base64 text in the field for that index. The submit button first checks that
 * every slot's ImageView holds a drawable, then sends the four strings. After a successful upload
 * it waits two seconds, then closes this screen and the certification screen.
 */
package com.zenvenex.zhongben.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.base.GApplication;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseData;
import com.liuhc.network.retrofit.set.ApiTypeAdapterFactory;
import com.yuyh.library.imgsel.ImageLoader;
import com.zhui.takephoto.TakePhoto;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CertificationUploadPhotosActivity extends BaseActivity implements TakePhoto.onPictureSelected {

    private LinearLayout certification_upload_photos_content;
    private Button certification_upload_photos_submit_btn;
    private int clickPosition;
    private Uri imageUri;
    private String photoPath;
    private final int REQUEST_CAMERA = 1;
    private final int REQUEST_THUMBNAIL = 2;
    private FileInputStream fileInputStream = null;

    /**
     * Glide-backed ImageLoader that loads the given path straight into the target view.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };

    @Override
    public int setContentView() {
        return R.layout.activity_certification_upload_photos_layout;
    }

    @Override
    public void initView() {

        certification_upload_photos_content = (LinearLayout) findViewById(R.id.certification_upload_photos_content);
        certification_upload_photos_submit_btn = (Button) findViewById(R.id.certification_upload_photos_submit_btn);

        initClick();
        // Registers this activity for login-exception callbacks, which arrive in loginException
        // below.
        ApiTypeAdapterFactory.setOnLoginException(this);
    }

    /*
    添加 身份证正面照片、身份证反面照片、手持身份证正面照片、请添加储蓄卡正面照片 点击事件
     */
    private void initClick() {
        // The child index passed here becomes clickPosition, the same index used by select,
        // setBackgroundImage and checkUpdata. Each child must be a RelativeLayout whose first
        // child is an ImageView, because those methods cast it that way.
        certification_upload_photos_content.getChildAt(0).setOnClickListener(new MyClickListener(0));
        certification_upload_photos_content.getChildAt(1).setOnClickListener(new MyClickListener(1));
        certification_upload_photos_content.getChildAt(2).setOnClickListener(new MyClickListener(2));
        certification_upload_photos_content.getChildAt(3).setOnClickListener(new MyClickListener(3));
        // The no-argument listener leaves position at 0, but onClick tests the view id first, so
        // the submit button never reaches the position switch.
        certification_upload_photos_submit_btn.setOnClickListener(new MyClickListener());
    }

    @Override
    public void loginException(String msg) {
        // After the toast, a Timer waits 2000 ms and then logs out and finishes. TimerTask.run
        // executes on the Timer's own thread, not the main thread.
        if (!isDestroy) {
            showToast(msg);
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    UserManager.getInstance(UserManager.class).loginOut(CertificationUploadPhotosActivity.this.context, activity);
                    activity.finish();
                }
            }, 2000);
        }
    }

    @Override
    public void select(String path) {
        // If decoding throws FileNotFoundException, the bitmap stays null and is still passed to
        // setBackgroundImage and the Base64 conversion.
        Bitmap bitmapFromUri = null;
        try {
            bitmapFromUri = Util.getBitmapFromUri(context, Uri.parse(path), 400, 0);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        setBackgroundImage(bitmapFromUri);

        String bitmap2StrByBase64 = Util.Bitmap2StrByBase64(bitmapFromUri);

        // clickPosition was set by MyClickListener just before startSelect, so the result goes to
        // the slot last tapped. Picking again for the same slot overwrites its earlier string.
        switch (clickPosition) {
            case 0://身份证正面照片
                idCardJust = bitmap2StrByBase64;
                break;
            case 1://身份证反面照片
                idCardBack = bitmap2StrByBase64;
                break;
            case 2://手持身份证正面照片
                holdIdCardJust = bitmap2StrByBase64;
                break;
            case 3://储蓄卡正面照片
                bankCardBack = bitmap2StrByBase64;
        }
    }

    /**
     * Base64 text of each picked photo, indexed 0 to 3 as in select. Each stays null until its
     * slot is picked and is sent as-is by uploadCertifiedPhotos.
     */
    private String idCardJust, idCardBack, holdIdCardJust, bankCardBack;

    /*
    上传 个信用认证图片
     */
    private void uploadCertifiedPhotos() {
        if (!isDestroy) {
            showLoading("信息上传中");
            UserSerivceImpl.getInstance(context).uploadCertifiedPhotos(idCardJust, idCardBack, holdIdCardJust, bankCardBack, new ServerResponse<BaseData>() {
                @Override
                public void onNext(BaseData baseData) {
                    if (!isDestroy) {
                        hideLoading();
                        showToast(baseData.getRspDesc());
                        // Two seconds after the toast, ActivationAppActivity opens only when
                        // GApplication.isPayment equals "0". This screen always finishes, and so
                        // does the static CertificationActivity instance when one is set.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                //提交成功之后跳转到激活页面
                                if (GApplication.isPayment.equals("0"))
                                    Util.goOtherActivity(CertificationUploadPhotosActivity.this.activity, ActivationAppActivity.class);
                                activity.finish();
                                if (CertificationActivity.certificationActivity != null)
                                    CertificationActivity.certificationActivity.finish();
                            }
                        }, 2000);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (!isDestroy) {
                        hideLoading();
                        showToastErr(e);
                    }
                }
            });
        }
    }

    /*
    检查上传信息是否完整
    * 完整，返回 null
    * 不完整，返回请输入的信息
     */
    private String checkUpdata() {
        // message stays null when all four slots are filled, and onClick treats that as complete
        // through TextUtils.isEmpty.
        String message = null;
        //图片添加的布局和相应的中文提示信息
        ArrayList<ImageView> imgs = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ImageView imageView = (ImageView) ((RelativeLayout) certification_upload_photos_content.getChildAt(i)).getChildAt(0);//背景图片
            imgs.add(imageView);
        }
        int index = checkImage(imgs);
        // An index of -1 matches no case, so null is returned. Example: slots 0 and 2 filled, slot
        // 1 empty, so checkImage returns 1 and the back-photo message is chosen.
        switch (index) {
            case 0:
                message = "请添加身份证正面照片";
                break;
            case 1:
                message = "请添加身份证反面照片";
                break;
            case 2:
                message = "请添加手持身份证面照片";
                break;
            case 3:
                message = "请添加储蓄卡正面照片";
                break;
        }
        return message;
    }

    /*
    检查图片是否添加完整
    * 完整，返回 -1
    * 不完整，返回索引值
     */
    private int checkImage(ArrayList<ImageView> imgs) {
        int result = -1;
        // Stops at the first slot without a drawable, so only one missing photo is reported per
        // submit.
        for (int i = 0; i < imgs.size(); i++) {
            ImageView src = imgs.get(i);
            // Completeness is judged by what the ImageView displays, not by the Base64 fields.
            if (src.getDrawable() == null) {
                return i;
            }
        }
        return result;
    }

    /*
    启动TakePhoto相机
     */
    private TakePhoto takePhoto;

    /**
     * A new TakePhoto is built for each tap. Its result comes back through select because this
     * activity is registered as the listener.
     */
    private void startSelect() {
        takePhoto = new TakePhoto(activity);
        takePhoto.needTake()
                .setOnPictureSelected(this)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
    给点击的信用认证 图片添加背景图片
     */
    private void setBackgroundImage(Bitmap imgBitmap) {
        // Depends on clickPosition, so it must run after a slot tap has set it.
        RelativeLayout relativeLayout = (RelativeLayout) certification_upload_photos_content.getChildAt(clickPosition);//找到指定的布局
        ImageView imageView = (ImageView) relativeLayout.getChildAt(0);//获取布局中的背景图片

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);//设置背景图片的布局样式
        imageView.setImageBitmap(imgBitmap);//设置背景图片
        // Hides every child except index 0. For example, a slot with three children hides indices
        // 1 and 2. Nothing in this class makes them visible again.
        for (int i = 1; i <= relativeLayout.getChildCount() - 1; i++) {
            relativeLayout.getChildAt(i).setVisibility(View.GONE);//隐藏布局中的子控件
        }
    }

    //点击事件
    private class MyClickListener implements View.OnClickListener {

        private int position;//点击的布局

        public MyClickListener(int position) {
            this.position = position;
        }

        public MyClickListener() {
        }

        @Override
        public void onClick(View view) {
            // The submit button is recognised by its id rather than by the listener's position.
            if (view.getId() == R.id.certification_upload_photos_submit_btn) {
                String message = checkUpdata();
                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                } else {
                    uploadCertifiedPhotos();
                }
            } else {
                // All four cases do the same thing: remember the tapped slot, then open the
                // picker.
                switch (position) {
                    case 0://点击身份证正面照片
                        clickPosition = position;//标记点击的布局位置
                        startSelect();//启动拍照/选图
                        break;
                    case 1:
                        clickPosition = position;
                        startSelect();
                        break;
                    case 2:
                        clickPosition = position;
                        startSelect();
                        break;
                    case 3:
                        clickPosition = position;
                        startSelect();
                        break;
                }
            }
        }
    }

}
