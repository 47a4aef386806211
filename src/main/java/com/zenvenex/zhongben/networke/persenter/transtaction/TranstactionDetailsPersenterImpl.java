/*
 * Connects a TranstactionDetailsView to UserSerivceImpl for two independent lookups. Each method
 * wraps a fresh ServerResponse callback around the view and passes it, with its key, to the
 * matching service call. Results come back through onNext or onError and go to the view's paired
 * success or failure method. The view is set at construction and checked for null before every
 * forward, so with a null view both requests still run but their results are discarded.
 */
package com.zenvenex.zhongben.networke.persenter.transtaction;

import android.content.Context;

import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.ExecutedPlanCreateTime;
import com.zenvenex.zhongben.ui.moudle.ExecutedPlanInfo;

public class TranstactionDetailsPersenterImpl implements TranstactionDetailsPersenter {
    private UserSerivceImpl userInteractor;
    private Context context;
    private TranstactionDetailsView mTranstactionDetailsView;

    public TranstactionDetailsPersenterImpl(Context context, TranstactionDetailsView mTranstactionDetailsView) {
        this.userInteractor = UserSerivceImpl.getInstance(context);
        this.context = context;
        this.mTranstactionDetailsView = mTranstactionDetailsView;
    }

    @Override
    public void getExecutedPlanCreateTimeList(String creditCardKey) {
        // The creation-time result arrives unwrapped as ExecutedPlanCreateTime and reaches the
        // view as is.
        ServerResponse<ExecutedPlanCreateTime> serverResponse = new ServerResponse<ExecutedPlanCreateTime>() {
            @Override
            public void onNext(ExecutedPlanCreateTime executedPlanCreateTime) {
                super.onNext(executedPlanCreateTime);
                if (mTranstactionDetailsView != null) {
                    mTranstactionDetailsView.getExecutedPlanCreateTimeListSuccess(executedPlanCreateTime);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures pass the Throwable to the view unchanged.
                if (mTranstactionDetailsView != null) {
                    mTranstactionDetailsView.getExecutedPlanCreateTimeListFail(e);
                }
            }
        };
        userInteractor.getExecutedPlanCreateTimeList(creditCardKey, serverResponse);
    }

    @Override
    public void getExecutedPlanInfo(String repaymentPlanKey) {
        ServerResponse<BaseDataObject<ExecutedPlanInfo>> serverResponse = new ServerResponse<BaseDataObject<ExecutedPlanInfo>>() {
            @Override
            public void onNext(BaseDataObject<ExecutedPlanInfo> executedPlanInfoBaseDataObject) {
                super.onNext(executedPlanInfoBaseDataObject);
                if (mTranstactionDetailsView != null) {
                    // Plan info arrives inside a BaseDataObject, so only getData() reaches the
                    // view, unlike the creation-time result.
                    mTranstactionDetailsView.getExecutedPlanInfoSuccess(executedPlanInfoBaseDataObject.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mTranstactionDetailsView != null) {
                    mTranstactionDetailsView.getExecutedPlanInfoFail(e);
                }
            }
        };
        userInteractor.getExecutedPlanInfo(repaymentPlanKey, serverResponse);
    }
}
