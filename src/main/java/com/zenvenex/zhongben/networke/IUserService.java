/*
 * Declares the app's server API for Retrofit. Each method becomes one POST of a form-encoded body
 * to an .ashx endpoint, and calling it returns an RxJava Observable that carries the parsed
 * response. After sign-in, most calls carry a user key and session id. Registration, the phone
 * verification code, login, identity verification, app-load, agreement and version calls send
 * neither. Responses come back in three shapes: BaseData with no typed payload, BaseDataObject
 * wrapping a payload, or a bare model class parsed directly. The spelling of the key names differs
 * between methods, for example userKey/sessionId versus UserKey/SessionId, and each key is sent
 * exactly as written in its @Field.
 */
package com.zenvenex.zhongben.networke;

import com.zenvenex.zhongben.ui.moudle.Agreement;
import com.zenvenex.zhongben.ui.moudle.AppLoadInfo;
import com.zenvenex.zhongben.ui.moudle.BalanceLoadInfo;
import com.zenvenex.zhongben.ui.moudle.BaseData;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.BillData;
import com.zenvenex.zhongben.ui.moudle.Card;
import com.zenvenex.zhongben.ui.moudle.CardTypeInfo;
import com.zenvenex.zhongben.ui.moudle.CentralCopywriterModel;
import com.zenvenex.zhongben.ui.moudle.CreditCardExecutedPlanList;
import com.zenvenex.zhongben.ui.moudle.CreditCardLoadInfo;
import com.zenvenex.zhongben.ui.moudle.CreditCardPlan;
import com.zenvenex.zhongben.ui.moudle.CreditCardPlanDateLoadInfo;
import com.zenvenex.zhongben.ui.moudle.CreditCardPlanInfo;
import com.zenvenex.zhongben.ui.moudle.CustomerServiceInfo;
import com.zenvenex.zhongben.ui.moudle.ExecutedPlanCreateTime;
import com.zenvenex.zhongben.ui.moudle.ExecutedPlanInfo;
import com.zenvenex.zhongben.ui.moudle.ExternalLinks;
import com.zenvenex.zhongben.ui.moudle.FriendsBean;
import com.zenvenex.zhongben.ui.moudle.GetBankCardList;
import com.zenvenex.zhongben.ui.moudle.GetByCreditCardValidateCode;
import com.zenvenex.zhongben.ui.moudle.GetMobileVerificationCode;
import com.zenvenex.zhongben.ui.moudle.GetRepaymentList;
import com.zenvenex.zhongben.ui.moudle.LoginUserInfo;
import com.zenvenex.zhongben.ui.moudle.MyAccountInfo;
import com.zenvenex.zhongben.ui.moudle.NoticeAndCarousel;
import com.zenvenex.zhongben.ui.moudle.PayInfo;
import com.zenvenex.zhongben.ui.moudle.PlanPrepaidAmount;
import com.zenvenex.zhongben.ui.moudle.RepaymentList;
import com.zenvenex.zhongben.ui.moudle.UserBasicInfo;
import com.zenvenex.zhongben.ui.moudle.UserIncomeBean;
import com.zenvenex.zhongben.ui.moudle.VersionUpdate;
import com.zenvenex.zhongben.ui.moudle.WithdrawalsLoadInfo;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IUserService {

    /**
     * This call needs no session and sends only the phone number. Its payload type,
     * GetMobileVerificationCode, is shared with getByMobileOrBankNumVerificationCode.
     */
    @FormUrlEncoded
    @POST("/UserInterface/getByMobileVerificationCode.ashx")
    Observable<BaseDataObject<GetMobileVerificationCode>> getByMobileVerificationCode(@Field("mobilePhone") String mobilePhone);

    /**
     * This posts to a different endpoint from the phone-only code request and adds the session
     * pair and the card number. The response payload type is the same, so callers parse both
     * alike.
     */
    @FormUrlEncoded
    @POST("/UserInterface/getHeliPaySendBindValidateCode.ashx")
    Observable<BaseDataObject<GetMobileVerificationCode>> getByMobileOrBankNumVerificationCode(@Field("userKey") String userKey,
                                                                                               @Field("sessionId") String sessionId,
                                                                                               @Field("mobilePhone") String mobilePhone,
                                                                                               @Field("cardNumber") String cardNumber);

    /**
     * The Java parameter password is sent under the key setPassword. The response is a bare
     * BaseData, unlike login, which returns a LoginUserInfo payload.
     */
    @FormUrlEncoded
    @POST("/UserInterface/registerUserInfo.ashx")
    Observable<BaseData> registerUserInfo(@Field("invitationCode") String invitationCode,
                                          @Field("mobilePhone") String mobilePhone,
                                          @Field("verificationCode") String verificationCode,
                                          @Field("setPassword") String password);

    /**
     * Client details go with the credentials under the keys is_TestVersion, currentVersion and
     * terminalType. All five values are strings, so the caller decides how the flag and the
     * version are written.
     */
    @FormUrlEncoded
    @POST("/UserInterface/loginUserInfo.ashx")
    Observable<BaseDataObject<LoginUserInfo>> loginUserInfo(@Field("mobilePhone") String mobilePhone,
                                                            @Field("password") String password,
                                                            @Field("is_TestVersion") String is_TestVersion,
                                                            @Field("currentVersion") String currentVersion,
                                                            @Field("terminalType") String terminalType);

    /**
     * The Java parameter names differ from the form keys. It is the keys mobilePhone, verificationCode
     * and idNumber that reach the endpoint.
     */
    @FormUrlEncoded
    @POST("/UserInterface/verifyIdNumberAndVerificationCode.ashx")
    Observable<BaseDataObject<LoginUserInfo>> verifyIdNumberAndVerificationCode(@Field("mobilePhone") String phone,
                                                                                  @Field("verificationCode") String code,
                                                                                  @Field("idNumber") String identifityId);

    /**
     * Only the new password is sent here. updateLoginPasswordInfo also takes the old one.
     */
    @FormUrlEncoded
    @POST("/UserInterface/updatePasswordInfo.ashx")
    Observable<BaseData> updatePasswordInfo(@Field("userKey") String userKey,
                                            @Field("sessionId") String sessionId,
                                            @Field("newPassword") String newPassword);

    /**
     * This needs only the session pair. The profile comes back wrapped in BaseDataObject as
     * UserBasicInfo.
     */
    @FormUrlEncoded
    @POST("/UserInterface/getUserBasicInfo.ashx")
    Observable<BaseDataObject<UserBasicInfo>> getUserBasicInfo(@Field("userKey") String userKey,
                                                               @Field("sessionId") String sessionId);

    /**
     * This posts to updateLoginPasswordInfo.ashx, a separate endpoint from
     * updatePasswordInfo.ashx, so the two methods cannot be swapped without changing the endpoint
     * and the fields.
     */
    @FormUrlEncoded
    @POST("/UserInterface/updateLoginPasswordInfo.ashx")
    Observable<BaseData> updateLoginPasswordInfo(@Field("userKey") String userKey,
                                               @Field("sessionId") String sessionId,
                                               @Field("oldPassword") String oldPassword,
                                               @Field("newPassword") String newPassword);

    /**
     * AppLoadInfo is parsed directly rather than inside BaseDataObject, so any status fields must
     * be read from that model itself. No session is sent.
     */
    @FormUrlEncoded
    @POST("/UserInterface/getAppLoadInfo.ashx")
    Observable<AppLoadInfo> getAppLoadInfo(@Field("terminalType") String terminalType,
                                               @Field("store") String store);



    /**
     * The Java name updataCId sends its value under the key pushCode to updateUserPushCode.ashx.
     * The response has no typed payload.
     */
    @FormUrlEncoded
    @POST("/UserInterface/updateUserPushCode.ashx")
    Observable<BaseData> updataCId(@Field("userKey") String userKey,
                                   @Field("sessionId") String sessionId,
                                   @Field("pushCode") String pushCode);
//*******************************************-我的账户-余额入账-提现相关-*******************************
    @FormUrlEncoded
    @POST("/UserInterface/getMyAccountInfo.ashx")
    Observable<BaseDataObject<MyAccountInfo>> getMyAccountInfo(@Field("userKey") String userKey,
                                                               @Field("sessionId") String sessionId);

    /**
     * The cardType string is passed through as the only filter. The payload is a list of
     * GetBankCardList entries inside BaseDataObject.
     */
    @FormUrlEncoded
    @POST("/UserInterface/getBankCardList.ashx")
    Observable<BaseDataObject<ArrayList<GetBankCardList>>> getBankCardList(@Field("userKey") String userKey,
                                                                           @Field("sessionId") String sessionId,
                                                                           @Field("cardType") String cardType);

    /**
     * This needs only the session pair, with no card key, unlike getBalanceLoadInfo.
     */
    @FormUrlEncoded
    @POST("/UserInterface/getWithdrawalsLoadInfo.ashx")
    Observable<BaseDataObject<WithdrawalsLoadInfo>> getWithdrawalsLoadInfo(@Field("userKey") String userKey,
                                                                           @Field("sessionId") String sessionId);

    /**
     * The query is scoped to one credit card through creditCardKey. The result is wrapped as
     * BalanceLoadInfo.
     */
    @FormUrlEncoded
    @POST("/UserInterface/getBalanceLoadInfo.ashx")
    Observable<BaseDataObject<BalanceLoadInfo>> getBalanceLoadInfo(@Field("userKey") String userKey,
                                                                   @Field("sessionId") String sessionId,
                                                                   @Field("creditCardKey") String creditCardKey);

    /**
     * This sends the payment password in the same form as the amount and two card keys, one under
     * creditCardKey and one under withdrawalsCardKey. The amount is a string, so its format is
     * fixed by the caller.
     */
    @FormUrlEncoded
    @POST("/UserInterface/addBalanceRecharge.ashx")
    Observable<BaseData> addBalanceRecharge(@Field("userKey") String userKey,
                                            @Field("sessionId") String sessionId,
                                            @Field("creditCardKey") String creditCardKey,
                                            @Field("rechargeAmount") String rechargeAmount,
                                            @Field("paymentPassword") String paymentPassword,
                                            @Field("withdrawalsCardKey") String withdrawalsCardKey);

    /**
     * This request has the same fields as addWithdrawalsProfit and differs only by
     * endpoint, so swapping the two calls changes which endpoint is hit.
     */
    @FormUrlEncoded
    @POST("/UserInterface/addWithdrawals.ashx")
    Observable<BaseData> addWithdrawals(@Field("userKey") String userKey,
                                        @Field("sessionId") String sessionId,
                                        @Field("cashWithdrawal") String cashWithdrawal,
                                        @Field("cardKey") String cardKey);

    /**
     * This takes the same four keys as addWithdrawals. Its response is also a bare BaseData, so
     * the caller learns only what BaseData holds and gets no typed record back.
     */
    @FormUrlEncoded
    @POST("/UserInterface/addWithdrawalsProfit.ashx")
    Observable<BaseData> addWithdrawalsProfit(@Field("userKey") String userKey,
                                        @Field("sessionId") String sessionId,
                                        @Field("cashWithdrawal") String cashWithdrawal,
                                        @Field("cardKey") String cardKey);

    /**
     * Only the card number is sent besides the session pair. The detected type comes back wrapped
     * as CardTypeInfo.
     */
    @FormUrlEncoded
    @POST("/UserInterface/getCardTypeForCardNumber.ashx")
    Observable<BaseDataObject<CardTypeInfo>> getCardTypeForCardNumber(@Field("userKey") String userKey,
                                                                      @Field("sessionId") String sessionId,
                                                                      @Field("cardNumber") String cardNumber);

    /**
     * The four images are sent as ordinary form fields, not multipart parts. Each one must already
     * be encoded into a String before the call, and large images make the URL-encoded body large.
     */
    @FormUrlEncoded
    @POST("/UserInterface/uploadCertifiedPhotos.ashx")
    Observable<BaseData> uploadCertifiedPhotos(@Field("userKey") String userKey,
                                               @Field("sessionId") String sessionId,
                                               @Field("idCardJust") String idCardJust,
                                               @Field("idCardBack") String idCardBack,
                                               @Field("holdIdCardJust") String holdIdCardJust,
                                               @Field("holdIdCardBack") String holdIdCardBack);

    /**
     * As with uploadCertifiedPhotos, the image travels as one form-encoded string field named
     * headImage.
     */
    @FormUrlEncoded
    @POST("/UserInterface/updateHeadImage.ashx")
    Observable<BaseData> updateHeadImage(@Field("userKey") String userKey,
                                         @Field("sessionId") String sessionId,
                                         @Field("headImage") String headImage);
    // 获取协议
    @FormUrlEncoded
    @POST("/UserInterface/getAgreement.ashx")
    Observable<BaseDataObject<Agreement>> getAgreement(@Field("defaultParameter") String defaultParameter);


    //********************************************-还款计划相关-***************************************************/
    @FormUrlEncoded
    @POST("/UserInterface/getRepaymentList.ashx")
    Observable<BaseDataObject<ArrayList<RepaymentList>>> getRepaymentList(@Field("userKey") String userKey,
                                                                          @Field("sessionId") String sessionId,
                                                                          @Field("pageSize") String pageSize,
                                                                          @Field("pageCount") String pageCount );

    /**
     * Plan dates are fetched per credit card. The payload is a list of CreditCardPlanDateLoadInfo
     * inside BaseDataObject.
     */
    @FormUrlEncoded
    @POST("/UserInterface/getCreditCardPlanDateLoadInfo.ashx")
    Observable<BaseDataObject<ArrayList<CreditCardPlanDateLoadInfo>>> getCreditCardPlanDateLoadInfo(@Field("userKey") String userKey,
                                                                                                     @Field("sessionId") String sessionId,
                                                                                                     @Field("creditCardKey") String creditCardKey);

    /**
     * Date, amount and frequency are all sent as strings, and the generated plan returns as
     * CreditCardPlan. addCreditCardPlan and getPlanPrepaidAmount then take a repaymentPlanKey
     * together with the same creditCardKey.
     */
    @FormUrlEncoded
    @POST("/UserInterface/generateCreditCardPlan.ashx")
    Observable<BaseDataObject<CreditCardPlan>> generateCreditCardPlan(@Field("userKey") String userKey,
                                                                      @Field("sessionId") String sessionId,
                                                                      @Field("creditCardKey") String creditCardKey,
                                                                      @Field("repaymentDate") String repaymentDate,
                                                                      @Field("repaymentAmount") String repaymentAmount,
                                                                      @Field("repaymentFrequency") String repaymentFrequency);

    /**
     * The plan is identified by creditCardKey plus repaymentPlanKey. The response carries no typed
     * payload.
     */
    @FormUrlEncoded
    @POST("/UserInterface/addCreditCardPlan.ashx")
    Observable<BaseData> addCreditCardPlan(@Field("userKey") String userKey,
                                           @Field("sessionId") String sessionId,
                                           @Field("creditCardKey") String creditCardKey,
                                           @Field("repaymentPlanKey") String repaymentPlanKey);

    /**
     * Cancelling uses the key creditCardPlanKey, a different field name from the repaymentPlanKey
     * sent when adding a plan.
     */
    @FormUrlEncoded
    @POST("/UserInterface/cancelCreditCardPlan.ashx")
    Observable<BaseData> cancelCreditCardPlan(@Field("userKey") String userKey,
                                              @Field("sessionId") String sessionId,
                                              @Field("creditCardPlanKey") String creditCardPlanKey);

    /**
     * The plan details for one credit card come back wrapped as CreditCardPlanInfo.
     */
    @FormUrlEncoded
    @POST("/UserInterface/getCreditCardPlanInfo.ashx")
    Observable<BaseDataObject<CreditCardPlanInfo>> getCreditCardPlanInfo(@Field("userKey")String userKey,
                                                                         @Field("sessionId")String sessionId,
                                                                         @Field("creditCardKey") String creditCardKey);

    /**
     * This takes the same three keys as getCreditCardPlanInfo but posts to a different endpoint,
     * and returns CreditCardLoadInfo.
     */
    @FormUrlEncoded
    @POST("/UserInterface/getCreditCardLoadInfo.ashx")
    Observable<BaseDataObject<CreditCardLoadInfo>> getCreditCardLoadInfo(@Field("userKey") String userKey,
                                                                         @Field("sessionId") String sessionId,
                                                                         @Field("creditCardKey") String creditCardKey);

    /**
     * pageSize and pageCount are ints here, while most paged calls take strings. Retrofit turns
     * either into text in the form, so the server receives the same kind of value. The response is
     * the bare CreditCardExecutedPlanList, not wrapped in BaseDataObject.
     */
    @FormUrlEncoded
    @POST("/UserInterface/getCreditCardExecutedPlanList.ashx")
    Observable<CreditCardExecutedPlanList> getCreditCardExecutedPlanList(@Field("userKey") String userKey,
                                                                         @Field("sessionId") String sessionId,
                                                                         @Field("creditCardKey") String creditCardKey,
                                                                         @Field("pageSize") int pageSize,
                                                                         @Field("pageCount") int pageCount);

    /**
     * This is the only method whose payload type is BaseData wrapped in BaseDataObject. Along with
     * the plan and card keys, it sends a second card key for the recharge, the amount and the
     * payment password.
     */
    @FormUrlEncoded
    @POST("/UserInterface/addPlanPrepaidAmount.ashx")
    Observable<BaseDataObject<BaseData>> addPlanPrepaidAmount(@Field("userKey") String userKey,
                                              @Field("sessionId") String sessionId,
                                              @Field("creditCardKey") String creditCardKey,
                                              @Field("repaymentPlanKey") String repaymentPlanKey,
                                              @Field("rechargeCreditCardKey") String rechargeCreditCardKey,
                                              @Field("rechargeAmount") String rechargeAmount,
                                              @Field("paymentPassword") String paymentPassword);

    /**
     * This takes the same card and plan keys as addPlanPrepaidAmount, without the recharge fields,
     * and reads the amount back as PlanPrepaidAmount.
     */
    @FormUrlEncoded
    @POST("/UserInterface/getPlanPrepaidAmount.ashx")
    Observable<BaseDataObject<PlanPrepaidAmount>> getPlanPrepaidAmount(@Field("userKey") String userKey,
                                                             @Field("sessionId") String sessionId,
                                                             @Field("creditCardKey") String creditCardKey,
                                                             @Field("repaymentPlanKey") String repaymentPlanKey);


    /**
     * The device description and recordType are free strings chosen by the caller. The response
     * has no typed payload.
     */
    @FormUrlEncoded
    @POST("/UserInterface/addDeviceInfo.ashx")
    Observable<BaseData> addDeviceInfo(@Field("userKey") String userKey,
                                       @Field("sessionId") String sessionId,
                                       @Field("terminalType") String terminalType,
                                       @Field("deviceDescription") String deviceDescription,
                                       @Field("recordType") String recordType);


    /**
     * Identity, bank card, phone and SMS code all go in one request. Unlike addSavingsCardInfo and
     * addCreditCardInfo, no smsOrderId is sent.
     */
    @FormUrlEncoded
    @POST("/UserInterface/addRealNameAuthentication.ashx")
    Observable<BaseData> addRealNameAuthentication(@Field("userKey")String userKey,
                                                   @Field("sessionId")String sessionId,
                                                   @Field("bankUserName")String bankUserName,
                                                   @Field("idNumber") String idNumber,
                                                   @Field("bankCardNumber") String bankCardNumber,
                                                   @Field("bankKey") String bankKey,
                                                   @Field("mobilePhone") String mobilePhone,
                                                   @Field("verificationCode") String verificationCode);

    /**
     * savingsCard is sent as its own string beside bankCardNumber, and smsOrderId goes along with
     * the verification code.
     */
    @FormUrlEncoded
    @POST("/UserInterface/addSavingsCardInfo.ashx")
    Observable<BaseData> addSavingsCardInfo(@Field("userKey") String userKey,
                                            @Field("sessionId") String sessionId,
                                            @Field("bankCardNumber") String bankCardNumber,
                                            @Field("bankKey") String bankKey,
                                            @Field("savingsCard") String savingsCard,
                                            @Field("mobilePhone") String mobilePhone,
                                            @Field("verificationCode") String verificationCode,
                                            @Field("smsOrderId") String smsOrderId);

    /**
     * This returns GetByCreditCardValidateCode, the same payload type as
     * getByCreditCardValidateCode and getUnionPayAuthenticationCode. It posts to its own endpoint
     * with the same three keys as getByCreditCardValidateCode.
     */
    @FormUrlEncoded
    @POST("/UserInterface/sendCardVerificationCode.ashx")
    Observable<BaseDataObject<GetByCreditCardValidateCode>> sendCardVerificationCode(@Field("userKey")String userKey,
                                                                                     @Field("sessionId")String sessionId,
                                                                                     @Field("creditCardKey")String creditCardKey);

    /**
     * billDay and repaymentDay are strings, so the caller decides their format. Only these two
     * values change for the card named by creditCardKey.
     */
    @FormUrlEncoded
    @POST("/UserInterface/updateCreditCardInfo.ashx")
    Observable<BaseData> updateCreditCardInfo(@Field("userKey")String userKey,
                                              @Field("sessionId")String sessionId,
                                              @Field("creditCardKey")String creditCardKey,
                                              @Field("billDay")String billDay,
                                              @Field("repaymentDay")String repaymentDay);

    /**
     * The card is deleted by creditCardKey alone. The outcome is only a BaseData.
     */
    @FormUrlEncoded
    @POST("/UserInterface/deleteCreditCardInfo.ashx")
    Observable<BaseData> deleteCreditCardInfo(@Field("userKey")String userKey,
                                              @Field("sessionId")String sessionId,
                                              @Field("creditCardKey")String creditCardKey);

    /**
     * 银行卡管理-》还款卡管理
     *
     * @param userKey
     * @param sessionId
     * @param cardType 操作类型
     * @return
     */
    @FormUrlEncoded
    @POST("/UserInterface/getUserAllBankCardList.ashx")
    Observable<BaseDataObject<Card>> getUserAllBankCardList(@Field("userKey") String userKey,
                                                            @Field("sessionId") String sessionId,
                                                            @Field("operationType") String cardType);

    /**
     * Changing the settlement card needs a verification code with the card key. No smsOrderId is
     * sent here.
     */
    @FormUrlEncoded
    @POST("/UserInterface/updateSettlementCard.ashx")
    Observable<BaseData> updateSettlementCard(@Field("userKey") String userKey,
                                              @Field("sessionId") String sessionId,
                                              @Field("creditCardKey") String creditCardKey,
                                              @Field("verificationCode") String verificationCode);

    /**
     * Paging values are strings here. The friends payload comes back wrapped as FriendsBean.
     */
    @FormUrlEncoded
    @POST("/UserInterface/getRecommendedUsers.ashx")
    Observable<BaseDataObject<FriendsBean>> getRecommendedUsers(@Field("userKey") String userKey,
                                                                @Field("sessionId") String sessionId,
                                                                @Field("pageSize") String pageSize,
                                                                @Field("pageCount") String pageCount );

    /**
     * This uses the same paging keys and string types as getRecommendedUsers. The payload is
     * UserIncomeBean.
     */
    @FormUrlEncoded
    @POST("/UserInterface/getUserIncomeList.ashx")
    Observable<BaseDataObject<UserIncomeBean>> getUserIncomeList(@Field("userKey") String userKey,
                                                                 @Field("sessionId") String sessionId,
                                                                 @Field("pageSize") String pageSize,
                                                                 @Field("pageCount") String pageCount);

    /**
     * The bare CentralCopywriterModel response matches the Observer type used in
     * DataServer.getCentralCopywriter, which reads getData() from it.
     */
    @FormUrlEncoded
    @POST("/UserInterface/getCentralCopywriter.ashx")
    Observable<CentralCopywriterModel> getCentralCopywriter(@Field("userKey") String userKey,
                                                                @Field("sessionId") String sessionId,
                                                                @Field("queryType") String queryType,
                                                                @Field("pageSize") String pageSize,
                                                                @Field("pageCount") String pageCount );

    /**
     * 查询账户明细
     *
     * @param userKey
     * @param sessionId
     * @param bankCardKey
     * @param queryType
     * @param pageSize
     * @param pageCount
     * @return
     */
    @FormUrlEncoded
    @POST("/UserInterface/getBillList.ashx")
    Observable<BaseDataObject<ArrayList<BillData>>> getBillList(@Field("userKey") String userKey,
                                                                @Field("sessionId") String sessionId,
                                                                @Field("bankCardKey") String bankCardKey,
                                                                @Field("queryType") String queryType,
                                                                @Field("pageSize") String pageSize,
                                                                @Field("pageCount") String pageCount);

    /**
     * 获取信用卡验证码(短信)
     *
     * @param userKey       用户标识
     * @param seesionId     会话标识
     * @param creditCardKey 信用卡标识
     * @return
     */
    @FormUrlEncoded
    @POST("/UserInterface/getByCreditCardValidateCode.ashx")
    Observable<BaseDataObject<GetByCreditCardValidateCode>> getByCreditCardValidateCode(@Field("userKey") String userKey,
                                                                                        @Field("sessionId") String seesionId,
                                                                                        @Field("creditCardKey") String creditCardKey);

    /**
     * 获取银行卡管理-》提现卡列表
     *
     * @param userKey
     * @param sessionId
     * @param pageSize
     * @param pageCount
     * @return
     */
    @FormUrlEncoded
    @POST("/UserInterface/getRepaymentList.ashx")
    Observable<BaseDataObject<ArrayList<GetRepaymentList>>> getRepaymentBankList(@Field("userKey") String userKey,
                                                                          @Field("sessionId") String sessionId,
                                                                          @Field("pageSize") int pageSize,
                                                                          @Field("pageCount") int pageCount);
    /**
     * 根据用户标识、会话标识、支付场景调用微信支付
     *
     * @return
     */
    @POST("/UserInterface/IPayment/WPaymentRequest.ashx")
    @FormUrlEncoded
    Observable<BaseDataObject<PayInfo.PaymentBean>> getPay(@Field("SessionId") String sessionId, @Field("UserKey") String userKey, @Field("paymenScene") String paymentScene);

    /**
     * This uses the same three keys and capitalisation as getPay, including the key paymenScene,
     * which is sent exactly as written. The response, however, is PayInfo.AliPayBean parsed
     * directly, not wrapped in BaseDataObject like getPay's PaymentBean.
     */
    @POST("/UserInterface/IPayment/ZPaymentRequest.ashx")
    @FormUrlEncoded
    Observable<PayInfo.AliPayBean> getAliPay(@Field("SessionId") String sessionId, @Field("UserKey") String userKey, @Field("paymenScene") String paymentScene);

    /**
     * 获取历史计划开始时间(每月创建方案的筛选日期)
     *
     * @param sessionId     会话标识
     * @param userKey         用户标识
     * @param creditCardKey 信用卡标识
     * @return
     */
    @POST("/UserInterface/getExecutedPlanCreateTimeList.ashx")
    @FormUrlEncoded
    Observable<ExecutedPlanCreateTime> getExecutedPlanCreateTimeList(@Field("SessionId") String sessionId,
                                                                     @Field("UserKey") String userKey,
                                                                     @Field("creditCardKey") String creditCardKey);
    /**
     * 获取版本更新
     *
     * @param terminalType
     * @param versionNumber
     * @return
     */
    @POST("/UserInterface/getVersionUpdate.ashx")
    @FormUrlEncoded
    Observable<BaseDataObject<VersionUpdate>> getVersionUpdate(@Field("terminalType") String terminalType,
                                                               @Field("currentVersion") String versionNumber);
    /**
     * 获取外部链接列表
     *
     * @return
     */
    @POST("/UserInterface/getExternalLinksList.ashx")
    @FormUrlEncoded
    Observable<BaseDataObject<ArrayList<ExternalLinks>>> getExternalLinksList(@Field("SessionId") String sessionId, @Field("UserKey") String UserKey, @Field("linkType") String linkType);
    /**
     * 获取历史还款计划详情
     *
     * @param sessionId
     * @param userKey
     * @param repaymentPlanKey
     * @return
     */
    @POST("/UserInterface/getExecutedPlanInfo.ashx")
    @FormUrlEncoded
    Observable<BaseDataObject<ExecutedPlanInfo>> getExecutedPlanInfo(@Field("SessionId") String sessionId,
                                                                     @Field("UserKey") String userKey,
                                                                     @Field("repaymentPlanKey") String repaymentPlanKey);

    /**
     * 获取公告
     *
     * @return
     */
    @POST("/UserInterface/getCarouselFigureList.ashx")
    @FormUrlEncoded
    Observable<NoticeAndCarousel> getCarouselFigureList(@Field("sessionId") String sessionId, @Field("userKey") String userKey);

    /***
     * 获取银联支付验证
     * @param SessionId
     * @param UserKey
     * @param creditCardKey
     * @param bankCardNumber
     * @param mobilePhone
     * @return
     */
    @POST("/UserInterface/getUnionPayAuthenticationCode.ashx")
    @FormUrlEncoded
    Observable<BaseDataObject<GetByCreditCardValidateCode>> getUnionPayAuthenticationCode(@Field("SessionId") String SessionId,
                                                                                          @Field("UserKey") String UserKey,
                                                                                          @Field("creditCardKey") String creditCardKey,
                                                                                          @Field("bankCardNumber") String bankCardNumber,
                                                                                          @Field("mobilePhone") String mobilePhone);

    /**
     * 获取客服微信、QQ
     *
     * @param UserKey
     * @param SessionId
     * @return
     */
    @POST("/UserInterface/getCustomerServiceInfo.ashx")
    @FormUrlEncoded
    Observable<CustomerServiceInfo> getCustomerServiceInfo(@Field("userKey") String UserKey, @Field("sessionId") String SessionId);

    /**
     * 添加信用卡
     *
     * @param UserKey
     * @param SessionId
     * @param bankUserName
     * @param idNumber
     * @param bankCardNumber
     * @param cvnNumber
     * @param periodOfValidityMonth
     * @param periodOfValidityYear
     * @param bankKey
     * @param billDay
     * @param repaymentDay
     * @param phoneNumber
     * @param validateCode
     * @param smsOrderId
     * @return
     */
    @POST("/UserInterface/addCreditCardInfo.ashx")
    @FormUrlEncoded
    Observable<BaseData> addCreditCardInfo(@Field("userKey") String UserKey,
                                           @Field("sessionId") String SessionId,
                                           @Field("bankUserName") String bankUserName,
                                           @Field("idNumber") String idNumber,
                                           @Field("bankCardNumber") String bankCardNumber,
                                           @Field("cvnNumber") String cvnNumber,
                                           @Field("periodOfValidityMonth") String periodOfValidityMonth,
                                           @Field("periodOfValidityYear") String periodOfValidityYear,
                                           @Field("bankKey") String bankKey,
                                           @Field("billDay") String billDay,
                                           @Field("repaymentDay") String repaymentDay,
                                           @Field("mobilePhone") String phoneNumber,
                                           @Field("verificationCode") String validateCode,
                                           @Field("smsOrderId") String smsOrderId);

    /**
     * @param SessionId
     * @param UserKey
     * @param creditCardKey
     * @param smsOrderId
     * @param code
     * @return
     */
    @POST("/UserInterface/AddChangJieChannelRate.ashx")
    @FormUrlEncoded
    Observable<BaseData> addChangJieChannelRate(@Field("SessionId") String SessionId,
                                                @Field("UserKey") String UserKey,
                                                @Field("creditCardKey") String creditCardKey,
                                                @Field("smsOrderId") String smsOrderId,
                                                @Field("verificationCode") String code);


}
