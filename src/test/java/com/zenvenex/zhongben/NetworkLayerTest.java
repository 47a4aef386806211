package com.zenvenex.zhongben;

import com.zenvenex.zhongben.baseframe.tools.SharedPreferencesUtil;
import com.zenvenex.zhongben.networke.NetException;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.activity.LoginActivity;
import com.zenvenex.zhongben.ui.activity.MyBalanceActivity;
import com.zenvenex.zhongben.ui.moudle.AppLoadInfo;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.UserBasicInfo;
import com.liuhc.network.retrofit.set.ApiException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.ContentApi;

import static org.junit.Assert.assertEquals;

public class NetworkLayerTest extends AppTest {

    @Test
    public void appLoadInfoBringsTheServersSwitchesVersionAndOffers() {
        ContentApi.buttons.put("myBillClick", "0");
        final AppLoadInfo[] got = new AppLoadInfo[1];
        try {
            UserSerivceImpl.getInstance(RuntimeEnvironment.getApplication()).getAppLoadInfo(new ServerResponse<AppLoadInfo>() {
                @Override
                public void onNext(AppLoadInfo appLoadInfo) {
                    got[0] = appLoadInfo;
                }
            });
            until("app load info", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return got[0] != null;
                }
            });
        } finally {
            ContentApi.buttons.put("myBillClick", "1");
        }
        assertEquals(15, got[0].getData().size());
        for (AppLoadInfo.Data button : got[0].getData()) {
            assertEquals(button.getButtonId(), button.getButtonId().equals("myBillClick") ? "0" : "1", button.getIsEnable());
        }
        assertEquals(ContentApi.versionNumber, got[0].getVersionInfo().getVersionNumber());
        assertEquals(4, got[0].getBelow_data().size());
        assertEquals("招商银行信用卡", got[0].getBelow_data().get(0).getOne_title());
    }

    @Test
    public void aLostSessionReachesOnErrorAsMinus999AndLogsTheScreenOut() {
        SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "userKey", "someone");
        SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "sessionId", "expired");
        MyBalanceActivity screen = open(MyBalanceActivity.class);
        final ApiException[] error = new ApiException[1];
        UserSerivceImpl.getInstance(screen).getUserBasicInfo(new ServerResponse<BaseDataObject<UserBasicInfo>>() {
            @Override
            public void onError(Throwable e) {
                error[0] = NetException.getException(e, RuntimeEnvironment.getApplication());
            }
        });
        until("the error", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error[0] != null;
            }
        });
        assertEquals(-999, error[0].getErrorCode());
        assertEquals("登录超时！", error[0].getErrorMsg());
        // The registered screen's loginException shows the message and logs out 2 s later.
        shows("登录超时！");
        started(screen, LoginActivity.class);
        assertEquals("", SharedPreferencesUtil.getData(RuntimeEnvironment.getApplication(), "sessionId", ""));
    }
}
