package com.belrirex.sleep.view;

import com.belrirex.sleep.common.beans.FriendDataBean;
import com.belrirex.sleep.common.mvp.IBaseView;

import java.util.List;

/**
 * deleteFriendSucceed passes back the list position given to onDeleteFriend, so the matching list
 * entry can be removed.
 */
public interface ParentView extends IBaseView {
    void getFriendListSucceed(List<FriendDataBean> list);
    void getFriendRequestListSucceed(List<FriendDataBean> list);
    void deleteFriendSucceed(int pos);
}
