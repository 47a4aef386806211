/*
 * Static entry points for login, device-info upload and basic user-info retrieval, all reporting
 * to one LoginPersenter held in a static field. Every callback checks that field for null and
 * drops the outcome when no listener is registered. Because the listener and context are static,
 * the latest setLoginPerstener call receives responses for all pending requests, including ones
 * started before it.
 */
package com.zenvenex.zhongben.networke.persenter.login;

import android.content.Context;

import com.zenvenex.zhongben.baseframe.base.GApplication;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseData;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.LoginUserInfo;
import com.zenvenex.zhongben.ui.moudle.UserBasicInfo;

public class LoginPersenterImpl {

  private static LoginPersenter mLoginPersenter;
  private static Context mContext;

  public static void setLoginPerstener(LoginPersenter loginPersenter, Context context) {
    mLoginPersenter = loginPersenter;
    mContext = context;
  }


  /**
   * 用户登录
   */
  public static void login(Context context, String inPhone, String inPass) {
    UserSerivceImpl userInteractor = UserSerivceImpl.getInstance(context);
    ServerResponse<BaseDataObject<LoginUserInfo>>
        response =
        new ServerResponse<BaseDataObject<LoginUserInfo>>() {
          @Override public void onNext(BaseDataObject<LoginUserInfo> loginUserInfoBaseDataObject) {
            LoginUserInfo loginUserInfo = loginUserInfoBaseDataObject.getData();
            if (mLoginPersenter != null) {
              mLoginPersenter.onLoginSuccess(loginUserInfo);
            }
          }

          @Override public void onError(Throwable e) {
            if (mLoginPersenter != null) {
              mLoginPersenter.onLoginFail(e);
            }
          }
        };
    // The service gets the registered mContext rather than this method's context argument, which
    // only obtains the service instance; mContext is null if setLoginPerstener never ran.
    userInteractor.loginUserInfo(inPhone, inPass, mContext, response);
  }

  /**
   * 上报设备信息
   */
  public static void addDeviceInfo(Context context, String recordType) {
    UserSerivceImpl userInteractor = UserSerivceImpl.getInstance(context);
    userInteractor.addDeviceInfo(context, recordType, new ServerResponse<BaseData>() {
      @Override public void onNext(BaseData baseData) {
        if (mLoginPersenter != null) {
          mLoginPersenter.onAddSuccess();
        }
      }

      @Override public void onError(Throwable e) {
        if (mLoginPersenter != null) {
          mLoginPersenter.onAddFail();
        }
      }
    });
  }

  /**
   * 获取用户基础信息
   */
  public static void getUserBaseInfo(Context context) {
    UserSerivceImpl userInteractor = UserSerivceImpl.getInstance(context);
    userInteractor.getUserBasicInfo(new ServerResponse<BaseDataObject<UserBasicInfo>>() {
      @Override public void onNext(BaseDataObject<UserBasicInfo> userBasicInfoBaseDataObject) {
        if (mLoginPersenter != null) {
          // A null response is reported as a failure with an empty Throwable; this check and the
          // caching below run only when a listener is registered.
          if (userBasicInfoBaseDataObject == null) {
            mLoginPersenter.onGetUserBaseFail(new Throwable());
            return;
          }
          UserBasicInfo userBasicInfo = userBasicInfoBaseDataObject.getData();
          // The info is cached application-wide before the listener is told, so GApplication
          // already holds it when onGetUserBaseSuccess runs; it may be null if getData() returned
          // null.
          GApplication.setUserBasicInfo(userBasicInfo);
          mLoginPersenter.onGetUserBaseSuccess(userBasicInfo);
        }
      }

      @Override public void onError(Throwable e) {
        if (mLoginPersenter != null) {
          mLoginPersenter.onGetUserBaseFail(e);
        }
      }
    });
  }
}
