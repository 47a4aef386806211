/*
 * Holds one verification code as a string, with no setter.
 */
package com.zenvenex.zhongben.ui.moudle;

//手机验证码
public class GetMobileVerificationCode {
    private String validationCode;

    public String getValidationCode() {
        return validationCode;
    }
}
