/*
 * A BaseAdapter that shows FriendBean rows, each wrapped in a SlideView that can be slid open to
 * reveal a delete area. getView reuses the SlideView it gets as convertView, binds a name, three
 * scores and an avatar, and wires the delete area to DeleteListener with the row position. The
 * adapter listens to the slide events of every row and remembers the row last slid open. When
 * another row slides, it shrinks that remembered row, so opening a new row closes the previous
 * one.
 */
package com.belrirex.sleep.widget.listDelete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.beans.FriendBean;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.widget.PicassoImageViewUtil;
import com.belrirex.sleep.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ParentDeleteListAdapter extends BaseAdapter implements SlideView.OnSlideListener {
    private static final String TAG = ParentDeleteListAdapter.class
            .getSimpleName();

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty so getCount works before setmMessageItems is called; getCount also replaces a
     * null list set later.
     */
    private List<FriendBean> mMessageItems = new ArrayList<FriendBean>();
    /**
     * The row that last reported SLIDE_STATUS_ON; onSlide closes it when a different row moves.
     */
    private SlideView mLastSlideViewWithStatusOn;
    private DeleteListener deleteListener;

    public ParentDeleteListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setmMessageItems(List<FriendBean> mMessageItems) {
        // Keeps the given list itself, so later changes to that list show up in the next getView
        // calls.
        this.mMessageItems = mMessageItems;
    }

    @Override
    public int getCount() {
        if (mMessageItems == null)
            mMessageItems = new ArrayList<FriendBean>();
        return mMessageItems.size();
    }

    @Override
    public Object getItem(int position) {
        // No guard here; position must lie between 0 and getCount() - 1.
        return mMessageItems.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This cast holds because every view this adapter returns is a SlideView.
        SlideView slideView = (SlideView) convertView;
        ViewHolder holder;
        if (slideView == null) {
            View itemView = mInflater.inflate(R.layout.prarent_item, null);

            slideView = new SlideView(mContext);
            // The inflated row becomes the content of a new SlideView, so sliding applies to the
            // whole row.
            slideView.setContentView(itemView);

            holder = new ViewHolder(slideView);
            slideView.setOnSlideListener(this);
            // The holder is stored as the tag so that a recycled view skips the findViewById
            // lookups.
            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }
        final FriendBean item = mMessageItems.get(position);
        // The item records which SlideView now shows it, and shrink closes a recycled view that
        // may have been left open by a previous item.
        item.setSlideView(slideView);
        item.getSlideView().shrink();


        // Name priority is memo name, then nickname, then phone number; the phone number is used
        // even if it is empty.
        if (!InwiseUtils.isStringEmpty(item.getBean().getFriendMemoName())) {
            holder.text_name.setText(item.getBean().getFriendMemoName());
        } else {
            if (!InwiseUtils.isStringEmpty(item.getBean().getNickname())) {
                holder.text_name.setText(item.getBean().getNickname());
            } else {
                holder.text_name.setText(item.getBean().getPhoneNo());
            }
        }
        // A score of 0 is shown as N/A; any other value gets the 分 suffix, so a score of 85 shows
        // as "85分".
        if (item.getBean().getSleep() == 0) {
            holder.text_sleep_number.setText("N/A");
        } else {
            holder.text_sleep_number.setText(item.getBean().getSleep() + "分");
        }
        if (item.getBean().getBreathe() == 0) {
            holder.text_huxi_number.setText("N/A");
        } else {
            holder.text_huxi_number.setText(item.getBean().getBreathe() + "分");
        }
        if (item.getBean().getHeartbeat() == 0) {
            holder.text_heart_number.setText("N/A");
        } else {
            holder.text_heart_number.setText(item.getBean().getHeartbeat() + "分");
        }

        if (!InwiseUtils.isStringEmpty(item.getBean().getAvatar())) {
            // The avatar path is built as server URL + "images/" + friendId + "/" + avatar file
            // name.
            String headUrl = InwiseOkHttpUtil.getServerUrl() + "images/" + item.getBean().getFriendId() + "/" + item.getBean().getAvatar();
            PicassoImageViewUtil.loaderNetUseHeadImage(mContext, headUrl, holder.icon, 180);
        } else {
            // With no avatar, the bundled default head image is loaded instead, with the same 180
            // argument as the network case.
            PicassoImageViewUtil.loaderRUseHeadImage(mContext, holder.icon, R.mipmap.icon_my_touxiang, 180);
        }


        // The click listener is replaced on every bind, so it always reports the row's current
        // position; setDeleteListener must have been called before the delete area is tapped.
        holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.deletel(position);
            }
        });
        return slideView;
    }

    @Override
    public void onSlide(View view, int status) {
        // Closes the previously open row only when a different row slides, so sliding the same row
        // back and forth is not interrupted.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }
        // 2: slid open
        if (status == SlideView.SLIDE_STATUS_ON) {
            // Only the open status is recorded; a closing report leaves the field unchanged, so a
            // later slide on another row just shrinks it again.
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    private static class ViewHolder {
        private RoundImageView icon;
        private TextView text_name;
        private TextView text_sleep_number;
        private TextView text_huxi_number;
        private TextView text_heart_number;
        private ViewGroup deleteHolder;

        ViewHolder(View view) {
            icon = (RoundImageView) view.findViewById(R.id.round_touxiang);
            text_name = (TextView) view.findViewById(R.id.text_name);
            text_sleep_number = (TextView) view.findViewById(R.id.text_sleep_number);
            text_huxi_number = (TextView) view.findViewById(R.id.text_huxi_number);
            text_heart_number = (TextView) view.findViewById(R.id.text_heart_number);
            // R.id.holder is looked up through the SlideView, which holds both the content view
            // and the delete area.
            deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
        }
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }


    public interface DeleteListener {
        /**
         * Receives the adapter position of the row whose delete area was tapped.
         */
        void deletel(int position);
    }


}
