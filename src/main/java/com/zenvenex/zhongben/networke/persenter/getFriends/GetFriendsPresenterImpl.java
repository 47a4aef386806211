/*
 * Loads a page of recommended users and delivers the FriendsBean payload or the error to a
 * GetFriendsView. getFriends creates a per-call ServerResponse and then starts the request with
 * UserSerivceImpl.getRecommendedUsers. Both callbacks check the view for null before using it.
 */
package com.zenvenex.zhongben.networke.persenter.getFriends;

import android.content.Context;

import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.FriendsBean;

public class GetFriendsPresenterImpl implements IGetFriendsPresenter {
  private IGetFriendsPresenter.GetFriendsView mGetFriendsView;
  private UserSerivceImpl userSerivce;
  private Context mContext;

  public GetFriendsPresenterImpl(GetFriendsView getFriendsView, Context context) {
    mGetFriendsView = getFriendsView;
    mContext = context;
    userSerivce = UserSerivceImpl.getInstance(context);
  }

  @Override public void getFriends(String pageNumber,String pageSize) {
    ServerResponse<BaseDataObject<FriendsBean>> response =
        new ServerResponse<BaseDataObject<FriendsBean>>() {
          @Override public void onNext(BaseDataObject<FriendsBean> baseDataObject) {
            super.onNext(baseDataObject);
            if (mGetFriendsView != null) {
              mGetFriendsView.onGetFriendsSuccess(baseDataObject.getData());
            }
          }

          @Override public void onError(Throwable e) {
            if (mGetFriendsView != null) {
              mGetFriendsView.onGetFriendsFail(e);
            }
          }
        };
    // Arguments are passed as (pageSize, pageNumber), the reverse of getFriends' own parameter
    // order: getFriends("1", "20") hands "20" first and "1" second.
    userSerivce.getRecommendedUsers(pageSize,pageNumber,response);
  }
}
