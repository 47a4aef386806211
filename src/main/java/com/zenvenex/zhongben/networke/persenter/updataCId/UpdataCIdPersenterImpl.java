/*
 * Sends a CId value to the server through the UserSerivceImpl instance obtained at construction.
 * The callback only calls super.onNext on success and has an empty onError, so callers get no
 * result either way.
 */
package com.zenvenex.zhongben.networke.persenter.updataCId;

import android.content.Context;

import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseData;

public class UpdataCIdPersenterImpl implements IUpdataCIdPersenter {

    private UserSerivceImpl userInteractor;
    private Context context;

    public UpdataCIdPersenterImpl(Context context) {
        this.userInteractor = UserSerivceImpl.getInstance(context);

    }

    @Override
    public void updataCId(String CId) {
        ServerResponse<BaseData> updataCId = new ServerResponse<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {
                super.onNext(baseData);

            }

            @Override
            public void onError(Throwable e) {

            }

        };

        userInteractor.updataCId(CId, updataCId);
    }
}
