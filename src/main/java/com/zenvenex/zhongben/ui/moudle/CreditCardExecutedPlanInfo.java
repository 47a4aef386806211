package com.zenvenex.zhongben.ui.moudle;

//信用卡执行的列表 还款计划
public class CreditCardExecutedPlanInfo {
}
