/*
 * Drives the home screen: after binding its tiles, it fetches the menu switches with version data,
 * the banner list with notice text and, when a user is logged in, the basic profile. The menu
 * reply becomes a ClickControl kept on GApplication, which initControlClick bakes into one
 * MyClickListener per tile. Most tiles then check login, their clickable flag and the verification
 * state from checkUserState before opening a screen. The banner reply fills imgList and pointList,
 * which must stay the same length because pages are mapped onto dots by modulo. Every network
 * callback returns early once isDestroy is set.
 */
package com.zenvenex.zhongben.ui.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.base.GApplication;
import com.zenvenex.zhongben.baseframe.costomView.RollViewPager;
import com.zenvenex.zhongben.baseframe.costomView.UpdateVersionDialog;
import com.zenvenex.zhongben.baseframe.manager.ActivityManager;
import com.zenvenex.zhongben.baseframe.manager.ClickControl;
import com.zenvenex.zhongben.baseframe.manager.MenuManager;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.ListUtil;
import com.zenvenex.zhongben.baseframe.tools.SharedPreferencesUtil;
import com.zenvenex.zhongben.baseframe.tools.UIUtil;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.NetException;
import com.liuhc.network.retrofit.set.ApiException;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.AppLoadInfo;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.CarouselFigureList;
import com.zenvenex.zhongben.ui.moudle.NoticeAndCarousel;
import com.zenvenex.zhongben.ui.moudle.UserBasicInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home screen activity; BaseActivity supplies the context, activity, isDestroy and toast helpers
 * used throughout.
 */
public class NewMainActivity extends BaseActivity {

    private TextView new_main_notice_txt;//公告栏显示

    /**
     * Holds one dot ImageView per banner image, in the same order as pointList.
     */
    private LinearLayout new_pointLinearLayout;//轮播图片下的小圆点容器
    private RelativeLayout new_main_card_aplay;
    private LinearLayout new_main_my_repayment;//我的还款
    private LinearLayout new_main_my_recharge;//我的充提
    private LinearLayout new_main_my_account;//我的账户
    private LinearLayout new_main_my_bill;//我的账单
    private LinearLayout new_main_buy_baoxian;//去保险

    private ImageView new_main_top_iv;
    private LinearLayout new_main_viewpager_ll;

    /**
     * Parallel to imgList: dot i belongs to image i, so onPageSelected can index both with the
     * same modulo result.
     */
    private List<ImageView> pointList = new ArrayList<>();//点集合
    private List<String> imgList;
    /**
     * Index of the dot currently drawn as focused; reset to 0 in initView so the first page change
     * clears dot 0.
     */
    private int lastPosition = 0;
    private LinearLayout new_main_cardapply_layout;
    /**
     * Kept from the last menu reply so the card-apply tile can pass it to CardApplyActivity as the
     * "cardApply" extra.
     */
    private ArrayList<AppLoadInfo.BelowData> belowData;
    /**
     * Set by the first back press and cleared by a timer 2000 ms later; a second press while it is
     * true exits the app.
     */
    private boolean isExit;
    /**
     * Kept from the banner reply so a banner click can look up the link for the tapped position.
     */
    private ArrayList<CarouselFigureList> carouselFigureLists;
    private final String BAOXIAN_URL = "https://open.zhongan.com/standard/insure/productShowPageMobile.htm?productCode=PRD160341670013&requestId=" +
            "e2269e02b251410c908a6aa167ceb2e8&campaignId=1000420008&promotionCode=INST180385521244&payChannel=wxpay,alipay,alipay_app&accessChannel=mobile";

    /**
     * 用户登录异常
     *
     * @param msg
     */
    @Override
    public void loginException(String msg) {
        // The toast is shown first and logout is delayed 2000 ms on a Timer, which leaves the
        // message on screen before loginOut runs.
        showToast(msg);
        //延长退出
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                UserManager.getInstance(UserManager.class).loginOut(context, activity);
            }
        }, 2000);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_new_main_layout;
    }

    @Override
    public void initView() {
        new_main_notice_txt = (TextView) findViewById(R.id.new_main_notice_txt);
        new_main_top_iv = (ImageView) findViewById(R.id.new_main_top_iv);
        lastPosition = 0;
        new_main_viewpager_ll = (LinearLayout) findViewById(R.id.new_main_viewpager_ll);
        new_pointLinearLayout = (LinearLayout) findViewById(R.id.new_main_dots_ll);
        new_main_my_repayment = (LinearLayout) findViewById(R.id.new_main_my_repayment);
        new_main_my_recharge = (LinearLayout) findViewById(R.id.new_main_my_recharge);
        new_main_my_account = (LinearLayout) findViewById(R.id.new_main_my_account);
        new_main_my_bill = (LinearLayout) findViewById(R.id.new_main_my_bill);
        new_main_buy_baoxian = (LinearLayout) findViewById(R.id.new_main_buy_baoxian);
        new_main_card_aplay = (RelativeLayout) findViewById(R.id.new_main_card_aplay);
        new_main_cardapply_layout = (LinearLayout) findViewById(R.id.new_main_cardapply_layout);
        //是否可用的点击事件
        getMenuPermissions();
        // Both requests are started here without waiting on each other; their callbacks fill the
        // tiles and the banner independently.
        getBannerList();
        //如果是登录成功状态 获取个人信息
        if (UserManager.getInstance(UserManager.class).isCurLogin(context)) {
            getUserBaseInfo();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes switches and profile only when this screen is the top task activity and a user
        // is logged in, so returning from another screen picks up changes made there.
        if (this.isTopActivity() && UserManager.getInstance(UserManager.class).isCurLogin(context)) {
            getMenuPermissions();
            getUserBaseInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The menu is rebuilt on every resume, passing 0 to MenuManager.gen.
        initMenu();
    }

    /**
     * 按下键盘上返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to the double-press exit instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByDoubleClick();
            return false;
        }
        return false;
    }

    private void getMenuPermissions() {
        // Fetches menu switches, version data and the below-card list in one call; the success
        // path replaces GApplication.clickControl before rebinding the tiles.
        UserSerivceImpl.getInstance(context).getAppLoadInfo(new ServerResponse<AppLoadInfo>() {
            @Override
            public void onNext(AppLoadInfo baseMenuPermissionsInfo) {
                if (isDestroy) return;
                //设置点击事件是否可用
                List<AppLoadInfo.Data> menuPermissionsInfos = baseMenuPermissionsInfo.getData();
                GApplication.clickControl = getClickControl(menuPermissionsInfos);
                AppLoadInfo.VersionInfo versionInfo = baseMenuPermissionsInfo.getVersionInfo();
                // checkVersion returns 0 or 1 for a differing version, which opens the update
                // dialog with or without a cancel button; 2 shows nothing.
                int update = checkVersion(versionInfo);
                switch (update) {
                    case 0:
                        showUpdateVersionDialog(update, versionInfo.getDownloadPath());
                        break;
                    case 1:
                        showUpdateVersionDialog(update, versionInfo.getDownloadPath());
                        break;
                    case 2://不更新
                        boolean b = (boolean) SharedPreferencesUtil.getData(context, "local_register_end_in", false);
                        break;
                }
                //设置点击事件
                initControlClick();
                belowData = baseMenuPermissionsInfo.getBelow_data();
                setBelowData(belowData);
            }

            @Override
            public void onError(Throwable e) {
                // After destruction no view is touched, so a late reply cannot rebind listeners on
                // a dead screen.
                if (isDestroy) return;
                // The tiles still answer, with the switches the app had before.
                initControlClick();
                showToastErr(e);
            }
        });
    }

    /**
     * Shows at most three entries: for example a list of 5 is cut to items 0, 1 and 2, while a
     * list of 3 or fewer is passed through as is.
     */
    private void setBelowData(ArrayList<AppLoadInfo.BelowData> below_data) {
        ArrayList<AppLoadInfo.BelowData> new_below_data;
        if (below_data.size() > 3) {
            new_below_data = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                new_below_data.add(below_data.get(i));
            }
        } else {
            new_below_data = below_data;
        }
        ListUtil.setBelowListContent(new_below_data, new_main_cardapply_layout, context, new ListUtil.IOnTempClickListener() {
            @Override
            public void onTempClick(String linkUrl) {
                // The credit-card switch is read at click time from GApplication, so a later
                // permission refresh takes effect without rebuilding this list.
                if (GApplication.clickControl.isAplyForCreditCardClick()) {
                    startWebPage(linkUrl);
                } else {
                    showToast("此功能正在开发中");
                }
            }
        });

    }

    //获取轮播图和公告
    private void getBannerList() {
        UserSerivceImpl.getInstance(context).getCarouselFigureList(new ServerResponse<NoticeAndCarousel>() {
            @Override
            public void onNext(NoticeAndCarousel noticeAndCarousel) {
                if (isDestroy) return;
                // The list is stored for banner clicks before imgList is derived from it, so click
                // positions and image positions refer to the same order.
                carouselFigureLists = noticeAndCarousel.getData();

                initImgList(carouselFigureLists);
                setNotice(noticeAndCarousel.getNoticeData());
                // The view pager is built only for a non-empty list, because setViewPager divides
                // by imgList.size() and would throw on zero.
                if (imgList.size() > 0) {
                    setViewPager();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isDestroy) return;
            }
        });
    }

    /**
     * Rebuilds imgList from scratch with one URL per carousel entry in the same order, so
     * imgList.size() equals carouselFigureLists.size().
     */
    public void initImgList(ArrayList<CarouselFigureList> carouselFigureLists) {
        imgList = new ArrayList<>();
        for (int i = 0; i < carouselFigureLists.size(); i++) {
            String imgUrl = carouselFigureLists.get(i).getImgUrl();
            imgList.add(imgUrl);
        }
    }

    //初始化viewpager
    private void setViewPager() {
        // A new RollViewPager is created and appended to the container each time this runs; the
        // dots are rebuilt by addPoints to match the current imgList.
        RollViewPager rollViewPager = new RollViewPager(mContext);
        new_main_viewpager_ll.addView(rollViewPager);
        rollViewPager.setImageUrls(imgList);
        addPoints();
        rollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps the pager position onto a dot: with 3 images, position 52 gives 52 % 3 = 1,
                // so dot lastPosition is reset to normal and dot 1 is focused.
                int i = position % imgList.size();
                pointList.get(lastPosition).setImageResource(R.drawable.dot_normal);
                pointList.get(i).setImageResource(R.drawable.dot_focus);
                lastPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rollViewPager.setOnItemClickListener(new RollViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (carouselFigureLists != null && carouselFigureLists.size() > 0) {
                    // Only links that are non-empty and start with "http" (which also covers
                    // "https") are opened; other values are ignored without feedback.
                    String link = carouselFigureLists.get(position).getLinkAddress();
                    if (!link.equals("") && link.startsWith("http")) {
                        startWebPage(link);
                    }
                }
            }
        });
        // Starts on a position that is a multiple of the image count: with 3 images, 50 - 50 % 3 =
        // 48, and 48 % 3 = 0, so the first image lines up with lastPosition 0.
        rollViewPager.setCurrentItem(50 - 50 % imgList.size());
        rollViewPager.startRoll();
    }

    // 选中item的添加
    private void addPoints() {
        // Clears old dots first so repeated calls do not leave extra dots that onPageSelected
        // would never update.
        pointList.clear();
        new_pointLinearLayout.removeAllViews();
        for (int x = 0; x < imgList.size(); x++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.dot_normal);
            // Each dot is 15 by 15 pixels with a 26 pixel left margin, and all start in the normal
            // drawable.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.leftMargin = 26; // 左边距
            new_pointLinearLayout.addView(imageView, params);
            pointList.add(imageView);
        }
    }

    /**
     * 第一次进来的图片
     *
     * @param carouselFigureLists
     */
    private void initImg(ArrayList<CarouselFigureList> carouselFigureLists) {
        // Picks a random index in [0, size) and loads that image into the top image view; an empty
        // list would make nextInt throw.
        Random random = new Random();
        int position = random.nextInt(carouselFigureLists.size());
        Util.loadImageBanner(carouselFigureLists.get(position).getImgUrl(), context, new_main_top_iv);
    }

    private void setNotice(String noticeData) {
        new_main_notice_txt.setText(noticeData);
    }

    /**
     * Each listener receives the flag as it is now; calling this again after a permission change
     * replaces all six listeners with fresh values.
     */
    private void initControlClick() {
        new_main_my_repayment.setOnClickListener(new MyClickListener(GApplication.clickControl.isMyRepaymentClick()));
        new_main_my_recharge.setOnClickListener(new MyClickListener(GApplication.clickControl.isMyRechargeClick()));
        new_main_my_account.setOnClickListener(new MyClickListener(GApplication.clickControl.isMyAccountClick()));
        new_main_my_bill.setOnClickListener(new MyClickListener(GApplication.clickControl.isMyBillClick()));
        // The insurance tile is gated by the myLoanClick switch and opens MoreActivity when
        // allowed.
        new_main_buy_baoxian.setOnClickListener(new MyClickListener(GApplication.clickControl.isMyLoanClick()));
        new_main_card_aplay.setOnClickListener(new MyClickListener(GApplication.clickControl.isAplyForCreditCardClick()));
    }

    //打开网页
    private void startWebPage(String url) {
        // Opens the URL through an ACTION_VIEW intent, leaving the choice of app to the system.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Returns "11" when an identity or activation dialog has been shown, a message to toast while
     * identity review is pending, and null or "" when the user may proceed. Statuses 3 and 4
     * return null once checkActivited passes, status 5 returns "", and any other value also
     * returns "", which lets the caller navigate.
     */
    private String checkUserState() {
        String resualt = "";
        switch (GApplication.userStatus) {
            case 0:
                //未实名
                resualt = "11";
                UIUtil.showAuthenticationDialog(activity, context);
                break;
            case 1:
                //未实名
                resualt = "11";
                UIUtil.showAuthenticationDialog(activity, context);
                break;
            case 2:
                //实名审核中
                resualt = "实名审核中";
                break;
            case 3:
                //实名审核通过
                resualt = null;
                if (!checkActivited()) {
                    resualt = "11";
                    UIUtil.showActivationDialog(activity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both cancel and dismiss are called before moving to the activation
                            // screen, so the dialog is closed either way.
                            dialog.cancel();
                            dialog.dismiss();
                            Util.goOtherActivity(activity, ActivationAppActivity.class);
                        }
                    });
                }
                break;
            case 4:
                //实名审核通过
                resualt = null;
                if (!checkActivited()) {
                    resualt = "11";
                    UIUtil.showActivationDialog(activity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            dialog.dismiss();
                            Util.goOtherActivity(activity, ActivationAppActivity.class);
                        }
                    });
                }
                break;
            case 5:
                //已经激活
                break;
        }
        return resualt;
    }

    //判断app是否已经激活
    private boolean checkActivited() {
        // The app counts as activated for any isPayment value other than "0".
        return !GApplication.isPayment.equals("0");
    }

    /**
     * With up == 0 the dialog gets a cancel button; with up == 1 only the confirm button is added,
     * so the user cannot dismiss it from the dialog's own buttons.
     */
    private void showUpdateVersionDialog(int up, final String downloadPath) {
        UpdateVersionDialog.Builder builder = new UpdateVersionDialog.Builder(this);
        builder.setTitle("检测到版本更新");
        builder.setMessage("您确定要跳转浏览器下载新版本吗？");
        builder.setConfirmButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(downloadPath);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        if (up == 0) {
            builder.setCancelButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        // The global flag is set after the first call whether or not the dialog showed, so later
        // permission refreshes never show the update dialog again while that flag stays set.
        if (!GApplication.updateDialogIsShowHistroy) {
            builder.create().show();
        }
        GApplication.updateDialogIsShowHistroy = true;
    }

    /**
     * Compares version strings for equality only, so any difference, older or newer, counts as an
     * update. For example local "12" and server "13" with isUpdate "1" give 1; isUpdate values
     * other than "0" or "1" leave the result at 2.
     */
    private int checkVersion(AppLoadInfo.VersionInfo versionInfo) {
        String curVersion = Util.getVersionCode(context);
        String newVersion = versionInfo.getVersionNumber();
        String isUpdate = versionInfo.getIsUpdate();
        int result = 2;
        if (!curVersion.equals(newVersion)) {
            if (isUpdate.equals("0")) {
                result = 0;
            } else if (isUpdate.equals("1")) {
                result = 1;
            }
        } else {
            //不更新
            result = 2;
        }
        return result;
    }

    /**
     * Starts from a fresh ClickControl and sets one switch per known buttonId; unknown ids are
     * skipped, switches not in the reply keep the new object's defaults, and for a duplicate id
     * the later entry wins.
     */
    private ClickControl getClickControl(List<AppLoadInfo.Data> menuPerionsInfos) {
        ClickControl clickControl = new ClickControl();
        boolean per;
        for (int i = 0; i < menuPerionsInfos.size(); i++) {
            AppLoadInfo.Data menuPermissionsInfo = menuPerionsInfos.get(i);
            per = getPerssion(menuPermissionsInfo.getIsEnable());
            //null、"0"或超过一个字符:false, 其他:true
            switch (menuPermissionsInfo.getButtonId()) {
                case "homeClick":
                    clickControl.setHomeClick(per);
                    break;
                case "shareClick":
                    clickControl.setShareClick(per);
                    break;
                case "customerServiceClick":
                    clickControl.setCustomerServiceClick(per);
                    break;
                case "userContentClick":
                    clickControl.setUserContentClick(per);
                    break;
                case "myAccountClick":
                    clickControl.setMyAccountClick(per);
                    break;
                case "myLoanClick":
                    clickControl.setMyLoanClick(per);
                    break;
                case "aplyForCreditCardClick":
                    clickControl.setAplyForCreditCardClick(per);
                    break;
                case "myRechargeClick":
                    clickControl.setMyRechargeClick(per);
                    break;
                case "myRepaymentClick":
                    clickControl.setMyRepaymentClick(per);
                    break;
                case "myBillClick":
                    clickControl.setMyBillClick(per);
                    break;
                case "modifyPasswordClick":
                    clickControl.setModifyPasswordClick(per);
                    break;
                case "certificationClick":
                    clickControl.setCertificationClick(per);
                    break;
                case "balanceClick":
                    clickControl.setBalanceClick(per);
                    break;
                case "presentApplicationClick":
                    clickControl.setPresentApplicationClick(per);
                    break;
                case "versionInformationClick":
                    clickControl.setVersionInformationClick(per);
                    break;
            }
        }
        return clickControl;
    }

    /**
     * For example "1" and "" give true, while "0", "10" and null give false.
     */
    public boolean getPerssion(String per) {
        // True for "" and any single character but "0"; false for null, "0" and longer values.
        if (per != null && per.length() <= 1 && !per.equals("0")) {
            return true;
        }
        return false;
    }

    /**
     * Carries the switch value captured when initControlClick ran; the card-apply tile skips the
     * login check, while every other tile sends logged-out users to LoginActivity.
     */
    private class MyClickListener implements View.OnClickListener {
        private boolean clickable;

        public MyClickListener() {

        }

        public MyClickListener(boolean clickable) {
            this.clickable = clickable;
        }

        @Override
        public void onClick(View view) {
            // Card apply is handled first and returns, so it works for logged-out users and never
            // triggers the identity or activation checks.
            if (view.getId() == R.id.new_main_card_aplay) {
                if (clickable) {
                    Intent cardApplyIntent = new Intent(activity, CardApplyActivity.class);
                    cardApplyIntent.putExtra("cardApply", belowData);
                    startActivity(cardApplyIntent);
                } else {
                    showToast("此功能正在开发中");
                }
                return;
            }
            if (UserManager.getInstance(UserManager.class).isCurLogin(context)) {
                if (clickable) {
                    // checkUserState may itself open a dialog, so its result decides whether to
                    // stay, show a message or open the tile's screen.
                    String userStateResult = checkUserState();
                    // "11" means a dialog is already on screen, so nothing else is shown.
                    if (userStateResult != null && userStateResult.equals("11")) {
                        // 已弹出实名或激活对话框
                    } else if (!TextUtils.isEmpty(userStateResult)) {
                        showToast(userStateResult);
                    } else {
                        // Reached only when the state check returned null or an empty string,
                        // meaning the user is verified and activated or has a status that needs no
                        // check.
                        switch (view.getId()) {
                            case R.id.new_main_my_repayment://我的还款
                                Util.goOtherActivity(activity, RepaymentListActivity.class);
                                break;
                            case R.id.new_main_my_recharge://我的充提
                                Util.goOtherActivity(activity,RechargeOrWithdrawalsActivity.class);
                                break;
                            case R.id.new_main_my_account://我的账户
                                Util.goOtherActivity(activity, MyAccountDetailsActivity.class);
                                break;
                            case R.id.new_main_my_bill://我的账单
                                Util.goOtherActivity(activity, CardPlanActivity.class);
                                break;
                            case R.id.new_main_buy_baoxian:

                                Util.goOtherActivity(activity, MoreActivity.class);
                                break;
                        }
                    }
                } else {
                    showToast("此功能正在开发中");
                }
            } else {
                Util.goOtherActivity(activity, LoginActivity.class);
            }
        }
    }

    /**
     * 双击返回键退出
     */
    private void exitByDoubleClick() {
        // A second back press only counts if it comes within the 2000 ms before the timer clears
        // isExit.
        if (!isExit) {
            isExit = true;
            Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后取消退出状态
        } else {
            // The app exits by finishing every tracked activity through ActivityManager, then this
            // one, and then ending the process.
            ActivityManager.getInstance(ActivityManager.class).AppExit();
            finish();
            System.exit(0);
        }
    }

    /**
     * 获取个人信息
     */
    private void getUserBaseInfo() {
        // Stores the profile on GApplication whenever a wrapper arrives, even if its data is null,
        // but passes it to UserManager only when it is non-null.
        UserSerivceImpl.getInstance(context).getUserBasicInfo(new ServerResponse<BaseDataObject<UserBasicInfo>>() {
            @Override
            public void onNext(BaseDataObject<UserBasicInfo> userBasicInfoBaseDataObject) {
                if (isDestroy) return;
                if (null != userBasicInfoBaseDataObject) {
                    UserBasicInfo userBasicInfo = userBasicInfoBaseDataObject.getData();
                    GApplication.setUserBasicInfo(userBasicInfo);
                    if (userBasicInfo != null) {
                        UserManager.getInstance(UserManager.class).setUserBasicInfo(activity, userBasicInfo);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                if (isDestroy) return;
                ApiException exception = NetException.getException(e, context);
                // Only error code -999 from NetException logs the user out; other failures are
                // ignored without a message.
                if (exception.getErrorCode() == -999) {
                    UserManager.getInstance(UserManager.class).loginOut(context, activity);
                }

            }
        });
    }

    private boolean isTopActivity() {
        boolean isTop = false;
        // Reads the top activity of the most recent task and matches by class-name substring, so
        // any activity whose name contains "NewMainActivity" counts as top.
        ComponentName cn = ((android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity;
        if (cn.getClassName().contains("NewMainActivity")) {
            isTop = true;
        }
        return isTop;
    }

    //生成菜单
    private void initMenu() {
        MenuManager.getInstance(MenuManager.class).gen(this, 0);
    }
}
