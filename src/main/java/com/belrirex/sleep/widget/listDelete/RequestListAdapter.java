/*
 * A BaseAdapter for friend requests. Each row shows a name and an avatar, plus reject and accept
 * buttons that report to ControlListener with the row position. The list is the one passed to the
 * constructor, and a null list counts as empty. getView builds a new row view on every call and
 * fills a fresh ViewHolder, which is used only inside that call.
 */
package com.belrirex.sleep.widget.listDelete;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.beans.FriendDataBean;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.widget.PicassoImageViewUtil;
import com.belrirex.sleep.widget.RoundImageView;

import java.util.List;

public class RequestListAdapter extends BaseAdapter {
    private static final String TAG = RequestListAdapter.class.getSimpleName();

    private Context mContext;
    private List<FriendDataBean> mDataList;
    private ControlListener listener;

    public RequestListAdapter(Context context, List<FriendDataBean> mList) {
        mContext = context;
        mDataList = mList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a row in that case.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDataList != null ? mDataList.get(position) : 0;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // position must lie between 0 and getCount() - 1.
        FriendDataBean itemBean = mDataList.get(position);

        View view = View.inflate(mContext, R.layout.friend_item, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.roundImageView = (RoundImageView) view.findViewById(R.id.roundImageView);
        viewHolder.text_name = (TextView) view.findViewById(R.id.text_name);
        viewHolder.text_invitation_no = (TextView) view.findViewById(R.id.text_invitation_no);
        viewHolder.text_invitation = (TextView) view.findViewById(R.id.text_invitation);

        // Shows the nickname when it is not empty; otherwise it shows the phone number.
        if (!InwiseUtils.isStringEmpty(itemBean.getNickname())) {
            viewHolder.text_name.setText(itemBean.getNickname());
        } else {
            viewHolder.text_name.setText(itemBean.getPhoneNo());
        }
        if (!InwiseUtils.isStringEmpty(itemBean.getAvatar())) {
            // The avatar path is built from the request's userId: server URL + "images/" + userId
            // + "/" + avatar file name.
            String headUrl = InwiseOkHttpUtil.getServerUrl() + "images/" + itemBean.getUserId() + "/" + itemBean.getAvatar();
            PicassoImageViewUtil.loaderNetUseHeadImage(mContext, headUrl, viewHolder.roundImageView, 180);
        } else {
            // With no avatar, the bundled default head image is shown instead.
            PicassoImageViewUtil.loaderRUseHeadImage(mContext, viewHolder.roundImageView, R.mipmap.icon_my_touxiang, 180);
        }


        // The reject button reports repulse with this row's position; setControlListener must have
        // been called before any tap.
        viewHolder.text_invitation_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.repulse(position);
            }
        });

        // The accept button reports agree with the same position.
        viewHolder.text_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.agree(position);
            }
        });

        return view;
    }


    /**
     * Groups the row's views during a single getView call; it is never stored as a tag.
     */
    private class ViewHolder {
        private RoundImageView roundImageView;
        private TextView text_name;
        private TextView text_invitation_no;                /*拒绝*/
        private TextView text_invitation;              /*同意*/

    }

    public void setControlListener(ControlListener controlListener) {
        this.listener = controlListener;
    }

    public interface ControlListener {
        /**
         * from is the adapter position of the request row whose button was tapped.
         */
        void repulse(int from);

        void agree(int from);
    }
}
