/*
 * Lists the people the user follows and shows a dot when a follow request is waiting. From the
 * list, the user can open a person's trend page, rename a person, unfollow, or add someone by
 * invitation, by account or by QR scan. On resume, the list is first filled from the cached
 * friend_list and then refreshed through the presenter; the friend list result is posted to a
 * Handler, which replaces the rows on the main thread. The request list result sets the dot and
 * isShow, which the add menu receives when it opens. Unfollowing goes through a confirm dialog,
 * then the presenter, then deleteFriendSucceed, which removes the row at that same position.
 */
package com.belrirex.sleep.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.Dialog.UnsubscribeDialog;
import com.belrirex.sleep.common.PopupWindow.TopPopWindow;
import com.belrirex.sleep.common.beans.FriendBean;
import com.belrirex.sleep.common.beans.FriendDataBean;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.LogUtils;
import com.belrirex.sleep.common.utils.PatternUtil;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.presenter.ParentPresenter;
import com.belrirex.sleep.view.ParentView;
import com.belrirex.sleep.widget.FloatMenu.FloatMenu;
import com.belrirex.sleep.widget.listDelete.ListViewCompat;
import com.belrirex.sleep.widget.listDelete.ParentDeleteListAdapter;
import com.belrirex.sleep.widget.zzhorizontalcalenderview.utils.DateUtil;
import com.belrirex.sleep.zbar.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 我的家长
 *
 */
public class MyParentActivity extends BaseActivity<ParentView, ParentPresenter> implements ParentView, View.OnClickListener,UnsubscribeDialog.OnwifiPasswordonClickListener,ParentDeleteListAdapter.DeleteListener{
    private static final String TAG = "MyParentActivity";
    /**
     * Created in initData, which init calls, so it exists before onResume uses it. It shares mList
     * with the activity, so every change to mList is followed by setmMessageItems and
     * notifyDataSetChanged.
     */
    private ParentDeleteListAdapter mAdapter;
    private TopPopWindow topPopWindow;
    /**
     * True when the last request list held at least one entry with status 0; passed to the add
     * menu each time it opens.
     */
    private boolean isShow = false;
    /**
     * Replaced each time a confirm dialog is opened, so it always refers to the latest one.
     */
    private UnsubscribeDialog mDialog;
    @BindView(R.id.recycler)
    ListViewCompat mRecycler;
    @BindView(R.id.view_yuan)
    View viewYuan;
    private FloatMenu floatMenu;

    /**
     * The rows on screen; positions from item clicks, the long-press menu, the dialog and the
     * delete callback all index into this list.
     */
    private List<FriendBean> mList = new ArrayList<>();
    /**
     * Raw screen position of the last touch-down, where the long-press menu appears.
     */
    private Point point = new Point();

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, MyParentActivity.class);
    }

    @Override
    protected ParentPresenter createPresenter() {
        return new ParentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parent;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // This activity is passed as the popup's click listener, so taps on the popup's rows
        // arrive in onClick below.
        topPopWindow = new TopPopWindow(MyParentActivity.this, this);
        initData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt from the cache first so it is not empty while the server call is
        // pending; an absent or empty cache leaves it empty.
        mList.clear();
        List<FriendDataBean> cachedList = (List<FriendDataBean>) SharedPreferencesHelper.getObject(this, "friend_list");
        if( cachedList!=null && cachedList.size()>0 ){
            for( FriendDataBean bean : cachedList ){
                FriendBean friend = new FriendBean();
                friend.setBean(bean);
                mList.add(friend);
            }
        }
        curYear = DateUtil.getCurrentYear();
        curMonth = DateUtil.getCurrentMonth();
        curDay = DateUtil.getCurrentDay();
        mAdapter.setmMessageItems(mList);
        mAdapter.notifyDataSetChanged();

        //加载好友数据
        presenter.onGetFriendList();
        //拉取好友请求数据
        presenter.onGetFriendRequestList();
    }


    @Override
    protected void doDestroy() {
    }

    @OnClick({R.id.img_back, R.id.img_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_add:
                // The popup is told whether a request is pending before it is shown; the offsets
                // -100 and -30 shift it left and up from the anchor.
                topPopWindow.setData(isShow);
                topPopWindow.showAsDropDown(view, -100, -30);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_parentAdd:
                topPopWindow.dismiss();
                startActivity(ParentInvitationActivity.getLaunchIntent(MyParentActivity.this));
                break;
            case R.id.lay_parentAccouts:
                topPopWindow.dismiss();
                // Mode 0 with no number opens manual account entry; the scan path instead passes
                // mode 1 with the scanned number.
                startActivity( AddParentActivity.getLaunchIntent(MyParentActivity.this, 0, null) );
                break;
            case R.id.lay_scan:
                topPopWindow.dismiss();
                Intent intent = new Intent( this, CaptureActivity.class );
                // onActivityResult checks for this request code, 1.
                startActivityForResult( intent, 1 );
                break;
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 记录按下位置，长按菜单在此处弹出
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded before the event is passed on, so the long-press listener, which fires
            // later, reads the position where the press started.
            point.x = (int) ev.getRawX();
            point.y = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initData() {
        mAdapter = new ParentDeleteListAdapter(this);
        mAdapter.setDeleteListener(this);
        mAdapter.setmMessageItems(mList);
        mRecycler.setAdapter(mAdapter);

        mRecycler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击事件 跳转到好友的趋势页面
                Intent intent = new Intent(MyParentActivity.this,FriendTrend.class);
                Bundle bundle = new Bundle();
                // The extra key is spelled firendId, and the trend screen must read exactly that
                // spelling.
                bundle.putInt("firendId", mList.get(position).getBean().getFriendId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        floatMenu = new FloatMenu(this);
        floatMenu.items(new String[]{"修改备注", "取消关注"});
        mRecycler.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int positionlist, long id) {
                // The item listener is set again on every long press so that it captures this
                // row's position; of the two menu items, index 0 renames and the other unfollows.
                floatMenu.show(point);
                floatMenu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
                    @Override
                    public void onClick(View views, int position) {
                        if (position == 0) {
                            FriendBean bean = mList.get(positionlist);
                            startActivity(EditParentNameActivity.getLaunchIntent( MyParentActivity.this, 2, bean.getBean().getFriendId() ));
                        } else {
                            //取消关注
                            mDialog = new UnsubscribeDialog(MyParentActivity.this);
                            mDialog.setOnwifiPasswordonClickListener(MyParentActivity.this);
                            mDialog.setData(positionlist);
                            mDialog.show();
                        }
                    }
                });
                return true;
            }
        });

    }

    private int curYear, curMonth, curDay;

    //dialog的回调
    @Override
    public void okPasswrodClick(int position) {
        //开始通知服务器删除
        FriendBean bean = mList.get(position);
        presenter.onDeleteFriend( position, bean.getBean().getFriendId() );
    }

    @Override
    public void deletel(int pos) {
        // Called by the list adapter's delete action; it asks for confirmation instead of deleting
        // at once.
        mDialog = new UnsubscribeDialog(MyParentActivity.this);
        mDialog.setOnwifiPasswordonClickListener(MyParentActivity.this);
        mDialog.setData(pos);
        mDialog.show();
    }


    @Override
    public void getFriendListSucceed( List<FriendDataBean> list ) {
        // A null list is sent as an empty message; the handler treats that as no friends and also
        // clears the cache.
        if( list!=null   ){
            LogUtils.d("test", "找到 "+list.size()+"个好友" );
            Message msg = new Message();
            msg.what = MSG_GET_FRIEND;
            msg.obj  = list;
            mhandler.sendMessage( msg );
        }else{
            mhandler.sendEmptyMessage( MSG_GET_FRIEND );
        }
    }

    @Override
    public void getFriendRequestListSucceed( List<FriendDataBean> list ) {
        // Only entries with status 0 count as pending, and the loop stops at the first one; a null
        // or empty list hides the dot.
        if( list!=null && list.size()>0 ){
            boolean isHave = false;
            for( FriendDataBean bean : list ){
                if( bean.getFriendStatus() == 0 ){
                    //需要处理
                    isHave = true;
                    LogUtils.d( "test", "找到一个需要处理的好友申请"  );
                    break;
                }
            }
            isShow = isHave;
            if( isHave ){
                viewYuan.setVisibility(View.VISIBLE);
            }else{
                LogUtils.d( "test", "没有找到需要处理的好友申请"  );
                viewYuan.setVisibility(View.GONE);
            }

        }else{
            LogUtils.d( "test", "没有找到需要处理的好友申请"  );
            viewYuan.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteFriendSucceed( int pos ) {
        // pos must still index the row the dialog was opened for; removing it shifts every later
        // row up by one.
        mList.remove( pos );
        mAdapter.setmMessageItems(mList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Created on the main thread with that thread's looper, so handleMessage runs there no matter
     * which thread posted the result.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_FRIEND:
                    // A non-null list replaces mList, and an empty one just empties it; only a
                    // null result also removes the cached friend_list.
                    if( msg.obj!=null ){
                        List<FriendDataBean> list = (List<FriendDataBean>) msg.obj;
                        mList.clear();
                        if ( list!=null && list.size()>0) {
                            for( FriendDataBean bean : list ){
                                FriendBean friend = new FriendBean();
                                friend.setBean( bean );
                                mList.add(friend);
                            }
                        }
                        mAdapter.setmMessageItems(mList);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        mList.clear();
                        mAdapter.setmMessageItems(mList);
                        mAdapter.notifyDataSetChanged();
                        SharedPreferencesHelper.remove( MyParentActivity.this, "friend_list" );
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The message code that getFriendListSucceed sends and the handler matches.
     */
    private static final int MSG_GET_FRIEND = 5101;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan is accepted only if it is a non-empty mobile number,
        // which is passed to AddParentActivity with mode 1.
        if( requestCode == 1 && resultCode == RESULT_OK){
            // Other request codes and cancelled scans are ignored; the scanned text is read from
            // the extra_string extra.
            if( data!=null ){
                Bundle bundle = data.getExtras();
                String result = bundle.getString("extra_string");
                if( InwiseUtils.isStringEmpty( result ) || !PatternUtil.isMobilePhone(result) ){
                    ToastMgr.show("请扫描正确的二维码");
                }else{
                    startActivity( AddParentActivity.getLaunchIntent(MyParentActivity.this, 1, result) );
                }
            }
        }
    }

}
