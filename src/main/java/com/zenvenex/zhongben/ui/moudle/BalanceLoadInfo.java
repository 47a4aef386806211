package com.zenvenex.zhongben.ui.moudle;

//余额充值加载信息；页面不读取其中的字段
public class BalanceLoadInfo {
}
