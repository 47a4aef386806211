/*
 * Wraps two server queries into presenter callbacks, using the network data source. Each static
 * method gets the UserSerivceImpl instance for the given Context and starts one request. It passes
 * an anonymous RxJava Observer that hands the payload to the presenter's success callback, or
 * hands any error to its fail callback. No state is kept between calls, so each call is an
 * independent request and callbacks arrive only after the response.
 */
package com.zenvenex.zhongben.datamanage;

import android.content.Context;

import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.networke.persenter.centralCopyData.ICentralCopyDataPersenter;
import com.zenvenex.zhongben.networke.persenter.myAccountDetails.IMyAccountDetailsPersenter;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.BillData;
import com.zenvenex.zhongben.ui.moudle.CentralCopywriterModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * @Description //数据服务器 , 数据来源是网络数据
 */
public class DataServer {

    /**
     * 获取中部文案列表
     * @param queryType
     * @param pageSize
     * @param pageCount
     * @param centralCopyDataPersenter
     */
    public static void getCentralCopywriter(Context context , String queryType, String pageSize, String pageCount, final ICentralCopyDataPersenter centralCopyDataPersenter){
        // The three query arguments pass through unchanged as strings, so the caller is
        // responsible for formatting the paging values.
        UserSerivceImpl.getInstance(context).getCentralCopywriter(queryType, pageSize, pageCount, new Observer<CentralCopywriterModel>() {
            // The Disposable is dropped, so nothing here can cancel the request once it has
            // started.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CentralCopywriterModel centralCopywriterModel) {
                // With a null presenter the result is discarded and no callback fires at all.
                if (centralCopyDataPersenter != null){

                    if (centralCopywriterModel != null ){
                        centralCopyDataPersenter.onRequestDataSuccess(centralCopywriterModel.getData());
                    }else{
                        // A null model is reported as a failure carrying a bare Throwable with no
                        // message.
                        centralCopyDataPersenter.onRequestDataFail(new Throwable());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (centralCopyDataPersenter != null){
                    // Request errors go to the same fail callback as the null-model case, so the
                    // presenter sees one failure path for both.
                    centralCopyDataPersenter.onRequestDataFail(e);
                }

            }

            // Completion is ignored, and success is signalled only through onNext.
            @Override
            public void onComplete() {

            }
        });
    }


    /***
     * 查询我的账户明细
     * @param pageSize
     * @param pageCount
     * @param accountDetailsPersenter
     */
    public static void getMyAccountDetailData(Context context , String pageSize, String pageCount, final IMyAccountDetailsPersenter accountDetailsPersenter){
        // Only the paging values come from the caller; the first two arguments are fixed, so every
        // call sends the same two values ahead of them.
        UserSerivceImpl.getInstance(context).getBillList("", "8", pageSize, pageCount, new Observer<BaseDataObject<ArrayList<BillData>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataObject<ArrayList<BillData>> billData) {
                if (accountDetailsPersenter != null){
                    if (billData != null){
                        // Only the data payload of the wrapper is passed on, and the other fields
                        // of BaseDataObject are not read here.
                        accountDetailsPersenter.onGetSuccess(billData.getData());
                    }else {
                        accountDetailsPersenter.onGetFail(new Throwable());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (accountDetailsPersenter != null){
                    // Errors and a null response both end in onGetFail, so the presenter cannot
                    // tell them apart by which callback fired.
                    accountDetailsPersenter.onGetFail(e);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
