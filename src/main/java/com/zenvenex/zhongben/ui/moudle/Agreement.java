/*
 * Holds the disclaimer text in one field that has a getter but no setter.
 */
package com.zenvenex.zhongben.ui.moudle;

//免责协议
public class Agreement {
    private String agreement;

    public String getAgreement() {
        return agreement;
    }
}
