/*
 * One callback that receives the InputPasswordView whose input has been completed.
 */
package com.zenvenex.zhongben.ui.my_interface;

import com.zenvenex.zhongben.baseframe.costomView.InputPasswordView;

/**
 * 验证码输入完成的回调
 */
public interface IOnPasswordInputFinish {
    void onInputFinish(InputPasswordView inputPasswordView);
}
