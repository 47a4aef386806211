/*
 * Callbacks that LoginPersenterImpl invokes with login, device-info reporting and basic-user-info
 * results; the device-info pair carries no payload.
 */
package com.zenvenex.zhongben.networke.persenter.login;

import com.zenvenex.zhongben.ui.moudle.LoginUserInfo;
import com.zenvenex.zhongben.ui.moudle.UserBasicInfo;

public interface LoginPersenter {
  void onLoginSuccess(LoginUserInfo loginUserInfo);
  void onLoginFail(Throwable throwable);
  void onAddSuccess();
  void onAddFail();

  void onGetUserBaseSuccess(UserBasicInfo userBasicInfo);
  void onGetUserBaseFail(Throwable throwable);
}
