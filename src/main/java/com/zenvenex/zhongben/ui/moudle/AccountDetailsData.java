package com.zenvenex.zhongben.ui.moudle;

//账单详情
public class AccountDetailsData {
}
