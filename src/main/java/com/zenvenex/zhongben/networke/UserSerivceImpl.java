/*
 * Sends the app's requests to its backend through one object. Each request method builds an
 * IUserService proxy from ServiceFactory for SERVICE_URL and calls one endpoint with the caller's
 * arguments, adding the cached userKey and sessionId where the endpoint takes them. It then
 * subscribes the caller's observer so the request runs on the RxJava io scheduler and results
 * arrive on the Android main thread. The Context and both credentials sit in static fields that
 * getInstance refreshes from UserManager on every call, so every instance reads the same values.
 * Call getInstance(Context) before any method that reads mContext, userKey or sessionId. Call it
 * again after the stored login data changes so later requests carry the new values.
 */
package com.zenvenex.zhongben.networke;

import android.content.Context;

import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.Util;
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
import com.liuhc.network.retrofit.ServiceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 请求网络部分
 */
public class UserSerivceImpl {
    /**
     * Base URL for every proxy built by this object. A JVM system property named service.url
     * overrides the built-in default. Because this is a final instance field, it is read once when
     * the instance is constructed and then stays fixed for that instance.
     */
    private final String SERVICE_URL = System.getProperty("service.url", "http://appinterface.service.example");
    /**
     * Snapshot of the stored login credentials, shared by all instances and taken by
     * getUserKeyAndSessionId. A value saved into UserManager afterwards is not seen until
     * getInstance runs again. Both stay null if getInstance has never been called.
     */
    private static String userKey, sessionId;
    /**
     * Lazily created shared instance handed out by getInstance. The public constructor can still
     * make other instances, but they read the same static credentials and context.
     */
    private static UserSerivceImpl _instance;
    /**
     * Context from the most recent getInstance call; each call replaces it. The credential reload
     * and getAppLoadInfo read it, so both need getInstance to have been called first.
     */
    private static Context mContext;

    /**
     * Does no work of its own: the only per-instance state is SERVICE_URL. Everything else a
     * request needs comes from the static fields, so an instance built directly sends whatever
     * credentials were last loaded, which is null before any getInstance call.
     */
    public UserSerivceImpl() {

    }

    /**
     * Stores the context, reloads userKey and sessionId, then returns the shared instance. Every
     * call refreshes the credentials, not only the first. The fields are static, so a reference
     * obtained earlier also sends the refreshed values on its next request. For example, calling
     * getInstance right after new login data is saved makes the next request from any reference
     * carry that session.
     */
    public static UserSerivceImpl getInstance(Context context) {
        // Must be assigned before the reload on the next line, because getUserKeyAndSessionId
        // reads mContext to reach the stored values.
        mContext = context;
        getUserKeyAndSessionId();
        // The instance is created only after the credential load, so the first instance already
        // sees freshly read values.
        if (_instance == null) {
            _instance = new UserSerivceImpl();
        }
        return _instance;

    }

    /**
     * Reads both values from the UserManager singleton using the stored context. Whatever it
     * returns, null included, is kept unchanged and forwarded by later requests.
     */
    private static void getUserKeyAndSessionId() {
        userKey = UserManager.getInstance(UserManager.class).getLocationUserKey(mContext);
        sessionId = UserManager.getInstance(UserManager.class).getLocationSessionId(mContext);
    }

    /**
     * 提交信息，完成注册功能
     */
    public void registerUserInfo(String promotedCode, String mobilePhone, String verificationCode, String setPassword, Observer<BaseData> observer) {
        // A new proxy is built on every call rather than cached, and each call here follows this
        // pattern. Registration forwards only the form values and does not send the cached userKey
        // or sessionId.
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // The request is subscribed on the io scheduler and observed on the main thread, so
        // observer callbacks may touch views directly. subscribe returns nothing here, so the
        // Disposable passed to the observer's onSubscribe is the only handle for cancelling the
        // request.
        iUserService.registerUserInfo(promotedCode, mobilePhone, verificationCode, setPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 登录用户
     */
    public void loginUserInfo(String loginName, String loginPassword, Context pContext, Observer<BaseDataObject<LoginUserInfo>> observer) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // The version code comes from the pContext argument, not the static mContext, so this call
        // does not depend on which context getInstance last received.
        String currentVersion = Util.getVersionCode(pContext);
        // Besides the login name and password, it sends the literal "0", the version code and the
        // text "Android", in that order. The cached userKey and sessionId are not sent.
        iUserService.loginUserInfo(loginName, loginPassword, "0", currentVersion, "Android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 提交设备信息给服务器
     */
    public void addDeviceInfo(Context context, String recordType, Observer<BaseData> observer) {
        //2表示Android
        String terminalType = "2";
        // Each device detail below is gathered at call time and folded into one description
        // string. Only that string reaches the server, not the separate values.
        String softversion = Util.getVersionCode(context);
        String vsystem = Util.getSystemVersion();
        String phoneType = Util.getSystemModel();
        // Device id from the context-based lookup; it may come back null.
        String deviceid = Util.getIMEI(context);
        // Falls back to Util.getIMEI2 when the context lookup gives null. The fallback result is
        // used even if it is also null, and then appears as the text null in the description.
        if (deviceid == null) {
            deviceid = Util.getIMEI2();
        }
        String factory = Util.getDeviceBrand();
        // Concatenation order is version code, brand, model, "Android" plus system version, device
        // id, then IP address. String concatenation writes any null part as "null", so a missing
        // value never throws here.
        String devicedesc = "该手机用的软件是" +
                softversion + "版本，此手机是" + factory +
                "厂商出的" + phoneType + " " + "Android" + vsystem +
                "手机，手机唯一编码是：" + deviceid + "，IP：" +
                Util.getIPAddress(context);

        IUserService iuserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Sends the fixed terminal type "2" and the caller's recordType next to the description.
        // The credentials are those cached by the last getInstance call.
        iuserService.addDeviceInfo(userKey, sessionId, terminalType, devicedesc, recordType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取app启动界面所需参数
     */
    public void getAppLoadInfo(Observer<AppLoadInfo> observer) {
        // Same terminal type literal "2" that addDeviceInfo marks as Android.
        String terminalType = "2";
        // Reads the channel from app metadata under the key "getAppMetaData" through the static
        // mContext. If getInstance has not supplied a context yet, mContext is null when this
        // runs.
        String channelType = Util.getAppMetaData(mContext, "getAppMetaData");
        IUserService iuserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        iuserService.getAppLoadInfo(terminalType, channelType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取app首页公告与轮播图
     */
    public void getCarouselFigureList(Observer<NoticeAndCarousel> observer) {
        IUserService iuserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Sends neither userKey nor sessionId; both arguments are empty string literals.
        iuserService.getCarouselFigureList("", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * 获取提现界面所需参数
     */
    public void getWithdrawalsLoadInfo(Observer<BaseDataObject<WithdrawalsLoadInfo>> observer) {
        IUserService iuserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Authenticated only by the cached userKey and sessionId, so the result reflects whatever
        // login data the last getInstance call loaded.
        iuserService.getWithdrawalsLoadInfo(userKey, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * 提现
     */
    public void addWithdrawals(String money, String bankCard, Observer<BaseData> baseDataObserver) {
        IUserService iuserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // money and bankCard are forwarded exactly as given; this method does no parsing or range
        // check on the amount.
        iuserService.addWithdrawals(userKey, sessionId, money, bankCard)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 获得金额总览界面
     */
    public void getMyAccountInfo(Observer<BaseDataObject<MyAccountInfo>> observer) {
        IUserService iuserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        iuserService.getMyAccountInfo(userKey, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 余额充值加载信息
     */
    public void getBalanceLoadInfo(String bankCardCK, Observer<BaseDataObject<BalanceLoadInfo>> observer) {
        IUserService iuserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // bankCardCK is forwarded unchanged together with the cached credentials.
        iuserService.getBalanceLoadInfo(userKey, sessionId, bankCardCK)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 余额充值提交接口
     */
    public void addBalanceRecharge(String bankKeyStr, String moneyStr, String payPassport, String creditCardIDStr, Observer<BaseData> baseDataObserver) {
        IUserService iuserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // payPassport is sent exactly as received; nothing here hashes, trims or encodes it. The
        // same holds for the amount and card id strings.
        iuserService.addBalanceRecharge(userKey, sessionId, bankKeyStr, moneyStr, payPassport, creditCardIDStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 得到自己的还款信息
     */
    public void getRepaymentList(Observer<BaseDataObject<ArrayList<RepaymentList>>> baseDataObjectObserver) {
        IUserService iuserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // The two trailing arguments are the fixed string literals "100" and "1".
        // getRepaymentBankList sends the same two numbers as ints.
        iuserService.getRepaymentList(userKey, sessionId, "100", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObjectObserver);
    }

    /**
     * 添加信用卡信息=添加信用卡
     */
    public void addCreditCardInfo(String bankUserNameStr, String idNumberStr, String bankCardNumberStr, String cvnNumberStr, String periodOfValidityMonthStr,
                                  String periodOfValidityYearStr, String bankKeyStr, String billDayStr, String repaymentDayStr, String mobilePhoneStr,
                                  String verificationCodeStr, String smsOrderIdStr, Observer<BaseData> baseDataObserver) {
        String bankKey;
        // Replaces a null bankKeyStr with an empty string so that slot never carries null. Every
        // other argument is forwarded unchanged, null included.
        if (bankKeyStr == null) {
            bankKey = "";
        } else {
            bankKey = bankKeyStr;
        }
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Fourteen arguments in total, all Strings, so swapping two of them would still compile.
        // Their order must follow the IUserService declaration exactly.
        iUserService.addCreditCardInfo(userKey, sessionId, bankUserNameStr, idNumberStr, bankCardNumberStr, cvnNumberStr, periodOfValidityMonthStr,
                periodOfValidityYearStr, bankKey, billDayStr, repaymentDayStr, mobilePhoneStr, verificationCodeStr, smsOrderIdStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 获取还款计划信息
     */
    public void getCreditCardPlanInfo(String CKK, Observer<BaseDataObject<CreditCardPlanInfo>> baseDataObjectObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // CKK is forwarded as given; the reply arrives wrapped in BaseDataObject.
        iUserService.getCreditCardPlanInfo(userKey, sessionId, CKK)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObjectObserver);
    }

    /**
     * 点击编辑卡加载界面信息
     */
    public void getCreditCardLoadInfo(String CKK, Observer<BaseDataObject<CreditCardLoadInfo>> baseDataObjectObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Same arguments as getCreditCardPlanInfo, but the reply type is CreditCardLoadInfo.
        iUserService.getCreditCardLoadInfo(userKey, sessionId, CKK)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObjectObserver);
    }

    /**
     * 更新信用卡账单日与还款日
     */
    public void updateCreditCardInfo(String CKK, String billDay, String repaymentDay, Observer<BaseData> baseDataObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // billDay and repaymentDay are Strings passed straight through; this method does not check
        // them as day numbers.
        iUserService.updateCreditCardInfo(userKey, sessionId, CKK, billDay, repaymentDay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 删除信用卡
     */
    public void deleteCreditCardInfo(String queryCKK, Observer<BaseData> baseDataObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // queryCKK is the only caller-supplied value; the cached credentials go with it.
        iUserService.deleteCreditCardInfo(userKey, sessionId, queryCKK)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 获取时间参数
     */
    public void getCreditCardPlanDateLoadInfo(String queryCKK, Observer<BaseDataObject<ArrayList<CreditCardPlanDateLoadInfo>>> baseDataObjectObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // The reply is a list wrapped in BaseDataObject, one CreditCardPlanDateLoadInfo per entry.
        iUserService.getCreditCardPlanDateLoadInfo(userKey, sessionId, queryCKK)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObjectObserver);
    }

    /**
     * 生成还款计划
     */
    public void generateCreditCardPlan(String queryCKK, String date, String accountMoney, String dateCount, Observer<BaseDataObject<CreditCardPlan>> baseDataObjectObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // date, accountMoney and dateCount go out as the Strings given. This method does no
        // parsing or range checking, so any validation is left to the caller or to what the server
        // returns.
        iUserService.generateCreditCardPlan(userKey, sessionId, queryCKK, date, accountMoney, dateCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObjectObserver);
    }

    /**
     * 获得客服信息
     */
    public void getCustomerServiceInfo(Observer<CustomerServiceInfo> observer) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Like the carousel request, sends two empty string literals and no cached credentials.
        iUserService.getCustomerServiceInfo("", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 加载用户基本信息。
     */
    public void getUserBasicInfo(Observer<BaseDataObject<UserBasicInfo>> observer) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Takes no arguments beyond the cached credentials; the reply arrives wrapped in
        // BaseDataObject.
        iUserService.getUserBasicInfo(userKey, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 修改登录密码
     */
    public void updateLoginPasswordInfo(String originalPassword, String newPassword, Observer<BaseData> observer) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Both the old and new password are forwarded unchanged, after the cached credentials.
        iUserService.updateLoginPasswordInfo(userKey, sessionId, originalPassword, newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 忘记密码，根据电话号码，获得验证码
     */
    public void getByMobileVerificationCode(String mobileNumber, Observer<BaseDataObject<GetMobileVerificationCode>> observer) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Sends only the phone number, without userKey or sessionId, so it does not depend on
        // getInstance having loaded credentials.
        iUserService.getByMobileVerificationCode(mobileNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 根据电话号码、银行卡号获得验证码
     */
    public void getByMobileOrBankNumVerificationCode(String mobileNumber, String bankCardNumber, Observer<BaseDataObject<GetMobileVerificationCode>> observer) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Unlike getByMobileVerificationCode, this call also sends the cached userKey and
        // sessionId, ahead of the phone and card numbers.
        iUserService.getByMobileOrBankNumVerificationCode(userKey, sessionId, mobileNumber, bankCardNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 校验验证码
     */
    public void verifyIdNumberAndVerificationCode(String mobileNumberStr, String verificationCodeStr, String idNumber, Observer<BaseDataObject<LoginUserInfo>> baseDataObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Sends no cached credentials. The reply type is LoginUserInfo, the same type
        // loginUserInfo delivers.
        iUserService.verifyIdNumberAndVerificationCode(mobileNumberStr, verificationCodeStr, idNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 修改交易密码
     */
    public void updatePasswordInfo(String userKey, String sessionId, String newPassword, Observer<BaseData> baseDataObserver) {
        // The userKey and sessionId parameters shadow the static fields. This request therefore
        // uses the caller's values and ignores those cached by getInstance.
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // These are the method parameters, not the static fields of the same names.
        iUserService.updatePasswordInfo(userKey, sessionId, newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 实名认证提交接口
     */
    public void addRealNameAuthentication(String bankUserName, String idNumberStr, String bankCardNumber, String bankKeyStr,
                                          String mobilePhone, String verificationCodeStr, Observer<BaseData> baseDataObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Eight arguments, all Strings, forwarded in the order the IUserService method declares.
        // Only the two credentials are taken from the static fields.
        iUserService.addRealNameAuthentication(userKey, sessionId, bankUserName, idNumberStr, bankCardNumber, bankKeyStr,
                mobilePhone, verificationCodeStr).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 上传认证照片
     */
    public void uploadCertifiedPhotos(String frontOfIDCard, String backOfIDCard, String holdIdCardFront,
                                      String holdIdCardBack, Observer<BaseData> baseDataObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // The four photo values are Strings sent as given; nothing here reads or encodes image
        // data.
        iUserService.uploadCertifiedPhotos(userKey, sessionId, frontOfIDCard, backOfIDCard, holdIdCardFront, holdIdCardBack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 获取版本更新所需信息
     */
    public void getVersionUpdate(String versionNumber, Observer<BaseDataObject<VersionUpdate>> baseDataObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Sends the terminal literal "2", as addDeviceInfo uses, followed by the caller's version
        // number. No cached credentials are sent.
        iUserService.getVersionUpdate("2", versionNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 获取银行列表
     */
    public void getBankCardList(String bankType, Observer<BaseDataObject<ArrayList<GetBankCardList>>> baseDataObjectObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // bankType is forwarded unchanged; the reply is a list wrapped in BaseDataObject.
        iUserService.getBankCardList(userKey, sessionId, bankType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObjectObserver);
    }

    /**
     * 头像上传
     */
    public void updateHeadImage(String baseImage, Observer<BaseData> observer) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // baseImage is a String forwarded unchanged with the cached credentials.
        iUserService.updateHeadImage(userKey, sessionId, baseImage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获得可还款银行
     */
    public void getRepaymentBankList(Observer<BaseDataObject<ArrayList<GetRepaymentList>>> baseDataObjectObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // The trailing arguments are the int literals 100 and 1. getRepaymentList sends the same
        // numbers as Strings.
        iUserService.getRepaymentBankList(userKey, sessionId, 100, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObjectObserver);
    }

    /**
     * 获得已执行计划列表
     */
    public void getCreditCardExecutedPlanList(String CKK, int pageSize, int pageNumber, Observer<CreditCardExecutedPlanList> baseDataObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Paging comes from the caller here rather than from fixed literals. The observer receives
        // CreditCardExecutedPlanList directly, not wrapped in BaseDataObject.
        iUserService.getCreditCardExecutedPlanList(userKey, sessionId, CKK, pageSize, pageNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 作废计划
     */
    public void cancelCreditCardPlan(String planKey, Observer<BaseData> baseDataObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Only planKey is supplied by the caller; the cached credentials identify the user.
        iUserService.cancelCreditCardPlan(userKey, sessionId, planKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 获取集中文案
     */
    public void getCentralCopywriter(String platformType, String pageSize, String pageCount, Observer<CentralCopywriterModel> baseDataObjectObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // platformType, pageSize and pageCount are Strings passed through. The observer receives
        // CentralCopywriterModel directly.
        iUserService.getCentralCopywriter(userKey, sessionId, platformType, pageSize, pageCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObjectObserver);
    }

    /**
     * 添加计划阶段，得到短信验证码
     */
    public void getByCreditCardValidateCode(String CKK, Observer<BaseDataObject<GetByCreditCardValidateCode>> baseDataObjectObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // CKK is forwarded with the cached credentials; the reply type is the same as in
        // sendCardVerificationCode.
        iUserService.getByCreditCardValidateCode(userKey, sessionId, CKK)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObjectObserver);
    }

    /**
     * 获得计划提前还款的信息
     */
    public void getPlanPrepaidAmount(String CKK, String PKK, Observer<BaseDataObject<PlanPrepaidAmount>> baseDataObjectObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Sends the card key and plan key after the credentials, in that order.
        iUserService.getPlanPrepaidAmount(userKey, sessionId, CKK, PKK)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObjectObserver);
    }

    /**
     * 计划提前还款请求提交
     */
    public void addPlanPrepaidAmount(String CKK, String PKK, String bankCKK, String bankDrawings, String bankPwd,
                                     Observer<BaseDataObject<BaseData>> baseDataObjectObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // bankPwd is forwarded exactly as received. The observer's type is
        // BaseDataObject<BaseData>, unlike the plain BaseData that the other submissions use.
        iUserService.addPlanPrepaidAmount(userKey, sessionId, CKK, PKK, bankCKK, bankDrawings, bankPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObjectObserver);
    }

    /**
     * 确认还款计划
     */
    public void addCreditCardPlan(String CKK, String PKK, Observer<BaseData> observer) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // CKK and PKK follow the credentials, in the same order getPlanPrepaidAmount uses.
        iUserService.addCreditCardPlan(userKey, sessionId, CKK, PKK)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取协议
     */
    public void getAgreement(Observer<BaseDataObject<Agreement>> observer) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Sends the fixed literal "defaultParameter" and no cached credentials.
        iUserService.getAgreement("defaultParameter")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取指定用户用户所有正常状态的银行卡
     */
    public void getUserAllBankCardList(String bankActionType, Observer<BaseDataObject<Card>> observer) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // bankActionType is forwarded unchanged. The reply type is a single Card wrapped in
        // BaseDataObject, not a list.
        iUserService.getUserAllBankCardList(userKey, sessionId, bankActionType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 通过卡号得到该卡所属的银行信息
     */
    public void getCardTypeForCardNumber(String cardNumber, Observer<BaseDataObject<CardTypeInfo>> observer) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // The card number is sent as given; no formatting or length check happens here.
        iUserService.getCardTypeForCardNumber(userKey, sessionId, cardNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 添加储蓄卡信息
     */
    public void addSavingsCardInfo(String bankCardNumber, String bankName, String savingsCard,
                                   String bankPhone, String phoneCode, String smsOrderId, Observer<BaseData> baseDataObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Eight String arguments in declaration order; the caller supplies the SMS order id and
        // code obtained earlier.
        iUserService.addSavingsCardInfo(userKey, sessionId, bankCardNumber, bankName, savingsCard, bankPhone, phoneCode, smsOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 获取账单
     */
    public void getBillList(String ckk, String queryType, String pageSize, String pageCount, Observer<BaseDataObject<ArrayList<BillData>>> observer) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Paging and query type are caller-supplied Strings; the reply is a list wrapped in
        // BaseDataObject.
        iUserService.getBillList(userKey, sessionId, ckk, queryType, pageSize, pageCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 更新结算卡
     */
    public void updateSettlementCard(String bankCardCKK, String verificationCode, Observer<BaseData> baseDataObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // bankCardCKK and verificationCode are forwarded unchanged after the credentials.
        iUserService.updateSettlementCard(userKey, sessionId, bankCardCKK, verificationCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 更新推送cid
     */
    public void updataCId(String gId, Observer<BaseData> baseDataObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // gId is forwarded unchanged with the cached credentials.
        iUserService.updataCId(userKey, sessionId, gId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 发送卡短信验证码
     */
    public void sendCardVerificationCode(String cardCKK, Observer<BaseDataObject<GetByCreditCardValidateCode>> baseDataObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Reply type matches getByCreditCardValidateCode; cardCKK is the only caller value.
        iUserService.sendCardVerificationCode(userKey, sessionId, cardCKK)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 获取推荐的用户
     */
    public void getRecommendedUsers(String pageSize, String pageNum, Observer<BaseDataObject<FriendsBean>> baseDataObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // pageSize and pageNum are Strings forwarded as given.
        iUserService.getRecommendedUsers(userKey, sessionId, pageSize, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 获取用户收入记录
     */
    public void getUserIncomeList(String pageSize, String pageNum, Observer<BaseDataObject<UserIncomeBean>> baseDataObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Same paging arguments as getRecommendedUsers, with a UserIncomeBean reply.
        iUserService.getUserIncomeList(userKey, sessionId, pageSize, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * 提现分润
     */
    public void addWithdrawalsProfit(String money, String bankCard, Observer<BaseData> baseDataObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // Takes the same arguments as addWithdrawals but calls a separate endpoint; the amount is
        // not checked here.
        iUserService.addWithdrawalsProfit(userKey, sessionId, money, bankCard)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObserver);
    }

    /**
     * Requests payment data for the given type and delivers it to a ServerResponse observer. From
     * here to the end of the class, every method sends sessionId before userKey, the reverse of
     * the methods above. Any edit must keep the argument order of the matching IUserService
     * method.
     */
    public void getPay(String type, ServerResponse<BaseDataObject<PayInfo.PaymentBean>> baseDataObjectObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        // sessionId first, then userKey, then the caller's type.
        iUserService.getPay(sessionId, userKey, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObjectObserver);
    }

    /**
     * Same argument order as getPay. The observer receives PayInfo.AliPayBean directly, without
     * the BaseDataObject wrapper.
     */
    public void getAliPay(String type, ServerResponse<PayInfo.AliPayBean> baseDataObjectObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class, SERVICE_URL);
        iUserService.getAliPay(sessionId, userKey, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObjectObserver);
    }

    /**
     * Sends sessionId, userKey and type in that order; the reply is a list of ExternalLinks
     * wrapped in BaseDataObject.
     */
    public void getExternalLinksList(String type, ServerResponse<BaseDataObject<ArrayList<ExternalLinks>>> baseDataObjectObserver) {
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class,SERVICE_URL);
        iUserService.getExternalLinksList(sessionId,userKey,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObjectObserver);
    }

    /**
     * Takes the card key CKK and sends it after sessionId and userKey. The observer receives
     * ExecutedPlanCreateTime unwrapped.
     */
    public void getExecutedPlanCreateTimeList(String CKK, ServerResponse<ExecutedPlanCreateTime> observer){
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class,SERVICE_URL);
        iUserService.getExecutedPlanCreateTimeList(sessionId,userKey,CKK)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * planKey follows sessionId and userKey; the reply is wrapped in BaseDataObject.
     */
    public void getExecutedPlanInfo(String planKey, ServerResponse<BaseDataObject<ExecutedPlanInfo>> observer){
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class,SERVICE_URL);
        iUserService.getExecutedPlanInfo(sessionId,userKey,planKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * Five arguments, all Strings: sessionId, userKey, then the card key, card number and phone
     * number as given. The reply type is the same as getByCreditCardValidateCode.
     */
    public void getUnionPayAuthenticationCode(String CKK, String bankCardNumber, String phoneNumber, ServerResponse<BaseDataObject<GetByCreditCardValidateCode>> baseDataObjectObserver){
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class,SERVICE_URL);
        iUserService.getUnionPayAuthenticationCode(sessionId,userKey,CKK,bankCardNumber,phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObjectObserver);
    }


    /**
     * Sends sessionId, userKey, the card key, the SMS order id and the code string in that order.
     * The observer receives plain BaseData.
     */
    public void addChangJieChannelRate(String CKK, String smsOrderId, String codeStr, ServerResponse<BaseData> baseDataObjectObserver){
        IUserService iUserService = ServiceFactory.createServiceFrom(IUserService.class,SERVICE_URL);
        iUserService.addChangJieChannelRate(sessionId,userKey,CKK,smsOrderId,codeStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDataObjectObserver);
    }




}
