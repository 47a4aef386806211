/*
 * Shows the more page: a carousel of linked images and a list of enterprise links, both fetched
 * through the external-links presenter. doBusiness creates the presenter, shows a loading
 * indicator and requests the carousel. Whether that request succeeds or fails, the enterprise list
 * is requested next, and only the outcome of that second request hides the indicator. The
 * view-updating callbacks first check isDestroy, so a finished activity is left alone. A login
 * exception from the presenter shows its message and, two seconds later, logs the user out and
 * closes the page.
 */
package com.zenvenex.zhongben.ui.activity;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.ListUtil;
import com.zenvenex.zhongben.baseframe.tools.ViewPagerUtil;
import com.zenvenex.zhongben.networke.persenter.externallinks.GetExternalLinksPersenter;
import com.zenvenex.zhongben.networke.persenter.externallinks.GetExternalLinksPersenterImpl;
import com.zenvenex.zhongben.ui.moudle.CarouselFigureList;
import com.zenvenex.zhongben.ui.moudle.ExternalLinks;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 更多页 存放各种更多的东西
 */
public class MoreActivity extends BaseActivity implements GetExternalLinksPersenter.GetExternalLinksView {
    private LinearLayout more_viewpager_ll,                              //轮播图
            more_dots_ll,                                           //轮播图 索引点
            more_zhongben_enterprise_ll;                            //存放中本企业相关的内容
    /**
     * Image URLs of the carousel, rebuilt on each carousel success; entry i matches entry i of the
     * link list passed alongside it.
     */
    private ArrayList<String> imgList;                              //轮播图图片列表
    private GetExternalLinksPersenter presenter;
    private RelativeLayout more_policy_rl;                          //政策文件

    @Override
    public int setContentView() {
        return R.layout.activity_more_layout;
    }

    @Override
    public void initView() {
        more_viewpager_ll = (LinearLayout) findViewById(R.id.more_viewpager_ll);
        more_dots_ll = (LinearLayout) findViewById(R.id.more_dots_ll);
        more_policy_rl = (RelativeLayout) findViewById(R.id.more_policy_rl);
        more_zhongben_enterprise_ll = (LinearLayout) findViewById(R.id.more_zhongben_enterprise_ll);

    }


    @Override
    public void doBusiness() {
        super.doBusiness();

        // The presenter reports back through the GetExternalLinksView methods of this activity.
        presenter = new GetExternalLinksPersenterImpl(context, this);         //初始化presenter
        getData();
    }

    private void getData() {
        showLoading("加载中"); //显示加载条
        presenter.getSowing();                //获取中本企业轮播图
    }


    @Override
    public void loginException(String msg) {
        if (!isDestroy) {
            showToast(msg);//弹出提示
            // The 2000 ms delay gives the toast time to show before the user is logged out and the
            // page closed.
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

    @Override
    public void getSowingSuccess(ArrayList<ExternalLinks> externalLinks) {
        if (!isDestroy) {
            // Chained here, so the two requests run one after the other instead of side by side.
            presenter.getZhongBenEnterprise();                  //获取中本企业链接列表
            ArrayList<CarouselFigureList> carouselFigureLists = new ArrayList<>();
            imgList = new ArrayList<>();
            for (int i = 0; i < externalLinks.size(); i++) {
                CarouselFigureList carouselFigureList = new CarouselFigureList();//图片地址和链接地址封装的对象
                String imgUrl = externalLinks.get(i).getImgUrl();               //获取图片路径
                imgList.add(imgUrl);
                carouselFigureList.setImgUrl(externalLinks.get(i).getImgUrl());
                carouselFigureList.setLinkAddress(externalLinks.get(i).getClick_link_address());
                carouselFigureLists.add(carouselFigureList);
            }
            // With an empty result nothing is handed to ViewPagerUtil, so the carousel area stays
            // as laid out.
            if (imgList.size() > 0) {//轮播图 只有大于0张 才显示
                ViewPagerUtil.getInstance(context).setViewPager(more_viewpager_ll, imgList, more_dots_ll, carouselFigureLists);
            }
        }

    }

    @Override
    public void getSowingFail(Throwable e) {
        // A failed carousel still lets the enterprise list load, and that request is what finally
        // hides the loading indicator.
        presenter.getZhongBenEnterprise();                  //获取中本企业链接列表
    }

    @Override
    public void getZhongBenEnterpriseSuccess(ArrayList<ExternalLinks> externalLinks) {     //传进来的list
        if (isDestroy) return;

        hideLoading();
        //中本企业的内容列表
        ListUtil.setZhongBenEnterpriseContent(externalLinks, more_zhongben_enterprise_ll, context, activity);
    }

    @Override
    public void getZhongBenEnterpriseFail(Throwable e) {
        if (isDestroy) return;
        hideLoading();
        showToastErr(e);
    }


}
