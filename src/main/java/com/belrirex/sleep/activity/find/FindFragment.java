/*
 * Shows a pull-to-refresh article list topped by an auto-rolling banner, and opens the detail
 * screen when a row or a banner page is tapped. init first loads the cached banner entries into
 * infos, then builds the list, adapter and banner header from them, and finally asks the presenter
 * for the first page. The presenter answers through the callbacks: the two-argument success
 * replaces mList, the one-argument success appends to it, and both advance presentPage.
 * presentPage and totalPage are shared between the refresh listeners and those callbacks to decide
 * whether another page is requested. onResume may overwrite mList with the cached "text_list", so
 * it depends on initView having already created mAdapter.
 */
package com.belrirex.sleep.activity.find;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.beans.TextBean;
import com.belrirex.sleep.common.mvp.BaseFragment;
import com.belrirex.sleep.common.utils.DisplayUtil;
import com.belrirex.sleep.common.utils.LogUtils;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.presenter.FindPresenter;
import com.belrirex.sleep.view.FindView;
import com.belrirex.sleep.widget.PicassoImageViewUtil;
import com.belrirex.sleep.widget.pullrefreshview.PullToRefreshBase;
import com.belrirex.sleep.widget.pullrefreshview.PullToRefreshListView;
import com.belrirex.sleep.widget.pullrefreshview.RollViewPager;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment<FindView, FindPresenter> implements FindView {
    @BindView(R.id.ptr_lv)
    PullToRefreshListView ptrLV;

    /**
     * Created in initView; onResume and every success callback call notifyDataSetChanged on it, so
     * initView must run before any of them.
     */
    private MyAdapter mAdapter;

    /**
     * Banner views built in initView: pagerLy hosts the RollViewPager, dotsView holds one
     * indicator dot per banner entry, and topView is the header added to the list.
     */
    private LinearLayout pagerLy;
    private LinearLayout dotsView;
    private ArrayList<View> dotList;
    private ViewGroup topView;
    private RollViewPager viewPager;

    /**
     * Banner entries loaded from "head_text_list"; RollViewPager positions index directly into
     * this list for images, titles and clicks.
     */
    private List<TextBean> infos = new ArrayList<>();
    /**
     * Rows shown by MyAdapter; ListView position i maps to mList.get(i - 1), because the banner
     * header takes position 0.
     */
    private List<TextBean> mList = new ArrayList<>();

    /**
     * Next page to request: it starts at 1, a pull-down resets it to 1, and each successful load
     * adds 1. totalPage holds the total reported by the presenter. For example, if page 1 loads
     * with total 3, presentPage becomes 2, and scroll loads keep requesting until presentPage
     * reaches 4, which is past 3.
     */
    private int presentPage = 1;
    private int totalPage = 1;
    /**
     * Page size passed with every request.
     */
    private int MAX_SIZE = 10;

    @Override
    protected FindPresenter createPresenter() {
        return new FindPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fr_find;
    }

    @Override
    protected void init(View view) {
        LogUtils.d("FindFragment", "FindFragment init ...");
        // initData must run before initView, because the dots and banner pages are created from
        // infos.
        initData();
        initView();
        presenter.onGetTextList(presentPage, MAX_SIZE);
    }

    private void initData() {
        infos.clear();
        mList.clear();
        // A missing or empty cache leaves infos empty, so the banner gets no pages and no dots.
        List<TextBean> head = (List<TextBean>) SharedPreferencesHelper.getObject(getActivity(), "head_text_list");
        if (head != null && head.size() > 0) {
            infos.addAll(head);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume replaces the list with the cached "text_list". A missing or empty cache
        // leaves mList as it is.
        List<TextBean> text = (List<TextBean>) SharedPreferencesHelper.getObject(getActivity(), "text_list");
        if (text != null && text.size() > 0) {
            mList.clear();
            mList.addAll(text);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void doDestroy() {

    }

    private void initView() {
        ptrLV.setPullRefreshEnabled(true);
        // With pull-load off and scroll-load on, reaching the bottom of the list is what triggers
        // onPullUpToRefresh.
        ptrLV.setPullLoadEnabled(false);
        ptrLV.setScrollLoadEnabled(true);
        ptrLV.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the banner header and is ignored; a tap on position 3 opens
                // mList.get(2).
                if (i >= 1) {
                    TextBean textBean = mList.get(i - 1);
                    startActivity(FindDetailActivity.getLaunchIntent(getActivity(),
                            textBean.getArticleName(),
                            textBean.getArticleDescription(),
                            textBean.getArticleHeadimg(),
                            textBean.getArticleId(),
                            textBean.getArticleUrl(),
                            textBean.getLikeCount(),
                            textBean.getClikeCount()));
                }
            }

        });
        ptrLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts paging from the first page.
                presentPage = 1;
                presenter.onGetTextList(presentPage, MAX_SIZE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Past the last page no request is made; the pull-up indicator is simply closed so
                // it does not keep spinning.
                if (presentPage <= totalPage) {
                    presenter.onGetTextList(presentPage, MAX_SIZE);
                } else {
                    ptrLV.onPullUpRefreshComplete();
                }
            }
        });
        mAdapter = new MyAdapter();
        ptrLV.getRefreshableView().setAdapter(mAdapter);
        // initData has just cleared mList, so at this point the footer loading view is always
        // hidden.
        if (mList.size() < 5) {
            ptrLV.getFooterLoadingLayout().show(false);
        }
        topView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.layout_roll_view, null);
        dotsView = topView.findViewById(R.id.dots_ll);
        // The dots must exist before the pager is built, because RollViewPager receives dotList
        // and switches dots between the two drawables.
        initDot(infos.size());
        viewPager = new RollViewPager(getActivity(), dotList, R.drawable.dot_selected, R.drawable.dot_normal,
                new RollViewPager.OnPagerClickCallback() {
                    @Override
                    public void onPagerClick(int position) {
                        // position indexes infos, the same list passed to setResImageIds.
                        TextBean textBean = infos.get(position);
                        startActivity(FindDetailActivity.getLaunchIntent(getActivity(),
                                textBean.getArticleName(),
                                textBean.getArticleDescription(),
                                textBean.getArticleHeadimg(),
                                textBean.getArticleId(),
                                textBean.getArticleUrl(),
                                textBean.getLikeCount(),
                                textBean.getClikeCount()));
                    }
                });
        viewPager.setResImageIds(infos);
        // Titles are built in the same order as infos, so title k belongs to banner page k.
        ArrayList<String> list = new ArrayList<>();
        for (TextBean bean : infos) {
            list.add(bean.getArticleName());
        }
        viewPager.setTitle((TextView) topView.findViewById(R.id.top_news_title), list);
        viewPager.startRoll();
        pagerLy = topView.findViewById(R.id.top_news_viewpager);
        int width = DisplayUtil.getScreenWidth(getActivity());
        // The banner is half as tall as the screen is wide: a width of 1080 px gives a 1080×540
        // area.
        int height = width / 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pagerLy.getLayoutParams();
        params.width = width;
        params.height = height;
        pagerLy.setLayoutParams(params);
        // Clearing pagerLy first ensures it holds only the pager created here.
        pagerLy.removeAllViews();
        pagerLy.addView(viewPager);
        // The guard adds the banner header only if the list has none yet, which prevents a second
        // banner from being stacked on top.
        if (ptrLV.getRefreshableView().getHeaderViewsCount() < 1) {
            ptrLV.getRefreshableView().addHeaderView(topView);
        }
    }

    /**
     * Makes length dots of 10×10 with 5 on each side, sizes that LayoutParams treats as raw
     * pixels. Only the first dot starts as selected. The dots are appended to dotsView without
     * removing any existing ones.
     */
    private void initDot(int length) {
        dotList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    10,
                    10);
            params.setMargins(5, 0, 5, 0);
            View view = new View(getActivity());
            if (i == 0) {
                view.setBackgroundResource(R.drawable.dot_selected);
            } else {
                view.setBackgroundResource(R.drawable.dot_normal);
            }
            view.setLayoutParams(params);
            dotList.add(view);
            dotsView.addView(view);
        }
    }

    @Override
    public void getTextHeadSucceed(List<TextBean> textList) {

    }

    @Override
    public void getTextListSucceed(List<TextBean> textList, int total) {
        // Result of a pull-down or first load: it closes the pull-down indicator and replaces the
        // list rather than appending to it.
        ptrLV.onPullDownRefreshComplete();
        if (textList != null) {
            totalPage = total;
            presentPage++;
            mList.clear();
            mList.addAll(textList);
            mAdapter.notifyDataSetChanged();
        } else {
            totalPage = total;
            presentPage = 1;
            mList.clear();
            mAdapter.notifyDataSetChanged();
            SharedPreferencesHelper.remove(getActivity(), "text_list");
        }

    }

    @Override
    public void getTextListSucceed(List<TextBean> textList) {
        // Result of a scroll load: it closes the pull-up indicator and appends to mList. A null
        // list leaves both the rows and presentPage unchanged.
        ptrLV.onPullUpRefreshComplete();
        if (textList != null) {
            presentPage++;
            mList.addAll(textList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getTextListError(int flag) {
        // flag 1 closes the pull-down indicator; any other value closes the pull-up one.
        if (flag == 1) {
            ptrLV.onPullDownRefreshComplete();
        } else {
            ptrLV.onPullUpRefreshComplete();
        }
    }

    public final class ViewHolder {
        public ImageView user_image;
        public TextView text_title;
        public TextView text_word;
        public TextView text_number;
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call instead of reusing convertView, then fills it from
            // mList at the same position.
            ViewHolder holder = new ViewHolder();
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_find, null);
            view.setTag(holder);
            holder.user_image = view.findViewById(R.id.image);
            holder.text_title = view.findViewById(R.id.text_title);
            holder.text_word = view.findViewById(R.id.text_word);
            holder.text_number = view.findViewById(R.id.text_number);
            TextBean bean = mList.get(position);
            PicassoImageViewUtil.loaderNetImage(getActivity(), bean.getArticleHeadimg(), holder.user_image);
            holder.text_title.setText(bean.getArticleName());
            holder.text_word.setText(bean.getArticleDescription());
            // The like count is converted to text because a plain int passed to setText would be
            // treated as a resource id.
            holder.text_number.setText(String.valueOf(bean.getLikeCount()));
            return view;
        }
    }
}
