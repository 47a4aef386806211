/*
 * Shows an invite-friends screen with a background image and a title built from the signed-in
 * user's basic info, plus a button that shares a web page to WEIXIN or WEIXIN_CIRCLE through the
 * Umeng share SDK. doBusiness reads the user info from GApplication, builds the share page (UMWeb)
 * from its share URL, title and subtitle, and then wires the button; initTitle reads the same user
 * info. Tapping the button opens a two-choice dialog whose callbacks call share with index 0 or 1
 * into share_medias. Share outcomes come back through shareListener as toasts, and
 * onActivityResult forwards results to UMShareAPI. A login error shows a toast, then logs out and
 * closes the screen two seconds later.
 */
package com.zenvenex.zhongben.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.base.GApplication;
import com.zenvenex.zhongben.baseframe.costomView.ShowDialogShare;
import com.zenvenex.zhongben.baseframe.manager.MenuManager;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.L;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.ui.moudle.UserBasicInfo;
import com.liuhc.network.retrofit.set.ApiTypeAdapterFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ShareActivity extends BaseActivity {
    private ImageView share_back_iv;
    private TextView share_title_tv;
    private Button share_share_to_friend;
    private String shareUrl;
    /**
     * Index order matters: share(0) targets WEIXIN and share(1) targets WEIXIN_CIRCLE, matching
     * the friend and circle callbacks of the dialog.
     */
    private SHARE_MEDIA[] share_medias = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE};
    private ArrayList<SnsPlatform> platforms = new ArrayList<>();
    private UserBasicInfo userBasicInfo;
    private int qrw,qrh;
    /**
     * Built once in initMedia and reused by share for either target; doBusiness builds it before
     * wiring the click, so share never sees it unset.
     */
    private UMWeb web;
    @Override
    public int setContentView() {
        return R.layout.activity_share_layout;
    }

    @Override
    public void initView() {
        share_back_iv = (ImageView) findViewById(R.id.share_back_iv);
        share_title_tv = (TextView) findViewById(R.id.share_title_tv);
        share_share_to_friend = (Button) findViewById(R.id.share_share_to_friend);
        // Checks whether WEIXIN is available off the main thread and hides the share button when
        // it is not; until the check finishes, the button keeps its layout visibility.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean weixinAvilible = Util.isWeixinAvilible(context);
                if(!weixinAvilible){
                share_share_to_friend.setVisibility(View.GONE);
                }
            }
        }).start();

    }

    @Override
    public void doBusiness() {
        super.doBusiness();
        // Must be non-null here, because its share URL and image URL are read directly and
        // initTitle also reads this field.
        userBasicInfo = GApplication.getUserBasicInfo();
        shareUrl = userBasicInfo.getShare_url();
        setBackGround(userBasicInfo.getShare_img_url());
        // Order matters: initMedia needs the shareUrl read above, and initClick comes last, so a
        // tap can only reach share after web exists.
        initPlatforms();
        initMedia();
        initClick();
        // Passes this activity, whose loginException is defined below, to ApiTypeAdapterFactory.
        ApiTypeAdapterFactory.setOnLoginException(this);
    }

    @Override
    public void initTitle() {
        super.initTitle();
        String title = "邀请好友";
        // userType "1" marks an agent, so a user named X gets 经纪人X邀请好友 as an agent and X邀请好友
        // otherwise; the name 未实名 keeps the plain 邀请好友.
        boolean isAgent = "1".equals(userBasicInfo.getUserType()) ? true : false;
        String userName = userBasicInfo.getUserName();
        if (!"未实名".equals(userName)) {
            if (isAgent) {//代理
                title = "经纪人" + userName + "邀请好友";
            } else {
                title = userName + "邀请好友";
            }
        }
        share_title_tv.setText(title);
    }

    private void setBackGround(String backGround) {
        Util.loadImage(backGround, context, share_back_iv);
    }

    private void initClick() {
        share_share_to_friend.setOnClickListener(new MyClickListener());
    }

    /**
     * Builds this screen's menu with argument 2; onResume calls it, so it runs again every time
     * the screen returns to the foreground.
     */
    private void initMenu(){
        MenuManager menuManager = MenuManager.getInstance(MenuManager.class);
        menuManager.gen(ShareActivity.this,2);
    }

    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_share_to_friend:
                    // Opens the share-choice dialog; each callback shares to its index in
                    // share_medias and then dismisses the dialog itself.
                    ShowDialogShare.getInstance().ShowDialog(context, new ShowDialogShare.IOnShareClickListener() {
                        @Override
                        public void onShareToFriend(AlertDialog dialog) {
                            share(0);
                            dialog.dismiss();
                        }

                        @Override
                        public void onShareToCircleOfFriend(AlertDialog dialog) {
                            share(1);
                            dialog.dismiss();
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void loginException(String msg) {
        if (!isDestroy) {
            showToast(msg);
            // The 2000 ms delay leaves the toast showing before UserManager logs out and the
            // screen finishes; the isDestroy check skips all of this once the activity is gone.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    UserManager userManager = UserManager.getInstance(UserManager.class);
                    userManager.loginOut(context, activity);
                    activity.finish();
                }
            }, 2000);

        }
    }

    /**
     * Clears the list first so that a repeated call does not add the two entries twice.
     */
    private void initPlatforms() {
        platforms.clear();
        platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
    }

    private void initMedia() {
        // The page points at shareUrl, the title and description come from userBasicInfo with
        // fixed fallbacks when it is null, and the thumbnail is the bundled share_icon drawable.
        web = new UMWeb(shareUrl);
        Resources resources = getResources();
        String title = resources.getString(R.string.app_name);
        web.setTitle(userBasicInfo != null ? userBasicInfo.getShare_title() : "立即注册中本卡管家");//标题
        web.setThumb(new UMImage(this, R.drawable.share_icon));  //缩略图
        web.setDescription(userBasicInfo != null ? userBasicInfo.getShare_subtitle() : "立即注册中本卡管家，体验新时代智能还款！告别逾期，钱包休息！");//描述
    }

    /**
     * position must be 0 or 1, the valid indexes of share_medias; the outcome of the share is
     * reported to shareListener.
     */
    private void share(int position) {
        new ShareAction(activity).withMedia(web).setPlatform(share_medias[position])
                .setCallback(shareListener).share();
    }

    /**
     * Turns each share outcome into a toast, while onStart only logs the target's name.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            L.d("开始分享"+share_media.name());
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功了");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败了");

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消了");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng share API so the SDK receives results from the screens
        // it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initMenu();
    }
}
