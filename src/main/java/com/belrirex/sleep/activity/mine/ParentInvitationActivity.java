/*
 * Lists pending friend requests and lets the user accept or reject each one. onResume asks the
 * presenter for the list every time the screen comes back. getFriendRequestListSucceed refills
 * mDataList, the list RequestListAdapter was built with in init. The adapter's agree and repulse
 * callbacks call onDoFriendRequest with 1 or -1, and doFriendRequestSucceed then drops the handled
 * row. mDataList is only changed in place, and each change is followed by notifyDataSetChanged.
 */
package com.belrirex.sleep.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.beans.FriendDataBean;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.presenter.FriendRequestPresenter;
import com.belrirex.sleep.view.FriendRequestView;
import com.belrirex.sleep.widget.listDelete.ListViewCompat;
import com.belrirex.sleep.widget.listDelete.RequestListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友界面
 */
public class ParentInvitationActivity extends BaseActivity<FriendRequestView, FriendRequestPresenter>
        implements FriendRequestView, RequestListAdapter.ControlListener {

    @BindView(R.id.recycler)
    ListViewCompat recycler;
    private List<FriendDataBean> mDataList = new ArrayList<>();
    private RequestListAdapter mAdapter;

    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, ParentInvitationActivity.class);
        return intent;
    }

    @Override
    protected FriendRequestPresenter createPresenter() {
        return new FriendRequestPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parent_invitation;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mAdapter = new RequestListAdapter(this, mDataList);
        mAdapter.setControlListener(this);
        recycler.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onGetFriendRequestList();
    }

    @Override
    protected void doDestroy() {

    }


    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void repulse(int pos) {
        // pos must index mDataList. An out-of-range position throws IndexOutOfBoundsException from
        // get before the presenter is called.
        FriendDataBean friendDataBean = mDataList.get(pos);
        // repulse sends -1 and agree sends 1. The userId is passed along in place of pos, so the
        // success callback removes that request even if rows have moved in the meantime.
        presenter.onDoFriendRequest(friendDataBean.getUserId(), friendDataBean.getUserId(), -1);
    }

    @Override
    public void agree(int pos) {
        // Same call as repulse, but with 1 as the action value.
        FriendDataBean friendDataBean = mDataList.get(pos);
        presenter.onDoFriendRequest(friendDataBean.getUserId(), friendDataBean.getUserId(), 1);
    }

    @Override
    public void getFriendRequestListSucceed(List<FriendDataBean> list) {
        // Clearing first means a null or empty result leaves the list empty. Example: entries with
        // statuses 0, 1, 0 and userIds 4, 6, 0 keep only the first, because the second fails the
        // status test and the third fails userId > 0.
        mDataList.clear();
        if (list != null && list.size() > 0) {
            for (FriendDataBean friendDataBean : list) {
                //只保留状态为0且userId有效的请求
                if (friendDataBean.getFriendStatus() == 0 && friendDataBean.getUserId() > 0) {
                    mDataList.add(friendDataBean);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void doFriendRequestSucceed(int friendId) {
        // Removes the request of that user; a row's position may have changed since the tap.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getUserId() == friendId) {
                mDataList.remove(i);
                // break stops after the first match, so removing inside the loop never skips an
                // element because of the shifted indexes. If no userId matches, the list stays the
                // same but is still redrawn.
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
