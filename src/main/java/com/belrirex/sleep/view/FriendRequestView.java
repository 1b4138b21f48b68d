package com.belrirex.sleep.view;

import com.belrirex.sleep.common.beans.FriendDataBean;
import com.belrirex.sleep.common.mvp.IBaseView;

import java.util.List;

/**
 * doFriendRequestSucceed passes back the requester's userId that onDoFriendRequest was given, so
 * the matching request can be picked out of the list.
 */
public interface FriendRequestView extends IBaseView {
    void getFriendRequestListSucceed(List<FriendDataBean> list);
    void doFriendRequestSucceed(int requesterId);
}
