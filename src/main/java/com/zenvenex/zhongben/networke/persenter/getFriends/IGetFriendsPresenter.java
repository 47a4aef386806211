/*
 * Contract for fetching a page of recommended users, reporting one FriendsBean or the failure to
 * the view.
 */
package com.zenvenex.zhongben.networke.persenter.getFriends;

import com.zenvenex.zhongben.ui.moudle.FriendsBean;

public interface IGetFriendsPresenter {

  void getFriends(String pageNumber, String pageSize);

  interface GetFriendsView {

    void onGetFriendsSuccess(FriendsBean friends);

    void onGetFriendsFail(Throwable e);
  }
}
