/*
 * Fills a month calendar grid with day cells, placed after blank cells that shift the first day
 * into its weekday column. setBeanData supplies the MeasuredBean, the day count and a score type.
 * getCount uses datanumber, which stays 0 until setBeanData is called. getView turns each cell
 * position into a day index, looks up that day's score, and picks the text and a background
 * drawable from score bands that depend on the type. Every cell is a square one seventh of the
 * width given to the constructor.
 */
package com.belrirex.sleep.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.beans.MeasuredBean;

/**
 * 日历界面的GridView的适配器
 * 
 * 
 */
public class RiliGridAdapter extends BaseAdapter {
	private Context mContext;
	private MeasuredBean mdata = new MeasuredBean();
	/**
	 * The number of day cells in the month, added to the leading blanks in getCount.
	 */
	private int datanumber;
	/**
	 * The total grid width in pixels; each cell is width/7 on both sides.
	 */
	private int width;
	/**
	 * Selects the score bands in getView: 1, 2, or any other value.
	 */
	private int Type;

	/**
	 * 构造方法
	 */
	public RiliGridAdapter(Context context, MeasuredBean data, int width) {
		this.mContext = context;
		this.mdata = data;
		this.width = width;
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 *            用户数据集合
	 */
	public void setBeanData(MeasuredBean data, int datanum, int type) {
		// All three inputs are replaced together; the grid reflects them only after the caller
		// notifies the adapter.
		mdata = data;
		datanumber = datanum;
		Type = type;
	}

	@Override
	public int getCount() {
		// A dayweek of 0 means no data and gives an empty grid. Otherwise dayweek - 1 blank cells
		// come before the days: dayweek 3 with 30 days gives 32 cells.
		if (mdata.getDayweek() == 0) {
			return 0;
		} else {
			return datanumber + mdata.getDayweek() - 1;
		}
	}

	@Override
	public Object getItem(int position) {
		// Items and ids are just the position; cells have no separate identity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is never reused, so the holder only
		// groups this call's lookups.
		Holder holder = new Holder();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.gridview_item, null);
		holder.tv = (TextView) view.findViewById(R.id.text_number);
		holder.lay_grid = (LinearLayout) view.findViewById(R.id.lay_grid);

		// Month types 0 and 1 show the number text; any other type hides it in every cell.
		if (mdata.getMonthType() == 0) {
			holder.tv.setVisibility(View.VISIBLE);
		} else if (mdata.getMonthType() == 1) {
			holder.tv.setVisibility(View.VISIBLE);
		} else {
			holder.tv.setVisibility(View.GONE);
		}

		// Leading blank cells get white text on a white background, so they look empty.
		if (position < mdata.getDayweek() - 1) {
			holder.tv.setTextColor(mContext.getResources().getColor(
					R.color.white));
			holder.lay_grid.setBackgroundResource(R.color.white);
		} else {
			// Cell index to day index is position - dayweek + 1. With dayweek 3, position 2 is day
			// index 0. Only days that have an xValue entry get a score, looked up in getValue() by
			// that key.
			if (mdata.getxValue().size() > position - mdata.getDayweek() + 1) {
				// A stored score of 0 is shown as a dash instead of the digit.
				if (mdata
						.getValue()
						.get(mdata.getxValue().get(
								position - mdata.getDayweek() + 1)).intValue() == 0) {
					holder.tv.setText("—");
				} else {
					holder.tv.setText(mdata
							.getValue()
							.get(mdata.getxValue().get(
									position - mdata.getDayweek() + 1))
							.toString());
				}

				// The same score chooses the background band. 0 always lands in the
				// dotted-drawable branch, because no earlier band in any type includes it.
				int number = mdata.getValue()
						.get(mdata.getxValue().get(
								position - mdata.getDayweek() + 1)).intValue();
				// For type 1, 75 and up gets dot_selected and 50 to 74 gets red_normal. A score of
				// 60 is therefore red, while 1 to 49 fall through to yuan_normal.
				if (Type == 1) {
					if (number >= 75) {
						holder.tv
								.setBackgroundResource(R.drawable.dot_selected);// 深
						holder.tv.setTextColor(mContext.getResources().getColor(
								R.color.white));
					} else if (number < 75 && number >= 50) {
						holder.tv.setBackgroundResource(R.drawable.red_normal);// 红红的
						holder.tv.setTextColor(mContext.getResources().getColor(
								R.color.white));
					} else if (number == 0) {
						holder.tv.setBackgroundResource(R.drawable.dot_normal);// 虚点点
						holder.tv.setTextColor(mContext.getResources().getColor(
								R.color.white));
					} else {
						holder.tv.setBackgroundResource(R.drawable.yuan_normal);
						holder.tv.setTextColor(mContext.getResources().getColor(
								R.color.white));
					}
				} else if (Type == 2) {
					// For type 2 the top band starts above 70 and the middle band is 40 to 70
					// inclusive, so a score of 40 is red_normal here.
					if (number > 70) {
						holder.tv.setBackgroundResource(R.drawable.dot_selected);// 深
						holder.tv.setTextColor(mContext.getResources().getColor(
								R.color.white));
					} else if (number <= 70 && number >= 40) {
						holder.tv.setBackgroundResource(R.drawable.red_normal);// 红红的
						holder.tv.setTextColor(mContext.getResources().getColor(
								R.color.white));
					} else if (number == 0) {
						holder.tv.setBackgroundResource(R.drawable.dot_normal);// 虚点点
						holder.tv.setTextColor(mContext.getResources().getColor(
								R.color.white));
					} else {
						holder.tv.setBackgroundResource(R.drawable.yuan_normal);
						holder.tv.setTextColor(mContext.getResources().getColor(
								R.color.white));
					}
				} else {
					// For other types the middle band needs more than 50, so a score of 50 gets
					// yuan_normal while 51 gets red_normal.
					if (number >= 72) {
						holder.tv.setBackgroundResource(R.drawable.dot_selected);// 深
						holder.tv.setTextColor(mContext.getResources().getColor(
								R.color.white));
					} else if (number < 72 && number > 50) {
						holder.tv.setBackgroundResource(R.drawable.red_normal);// 红红的
						holder.tv.setTextColor(mContext.getResources().getColor(
								R.color.white));
					} else if (number == 0) {
						holder.tv.setBackgroundResource(R.drawable.dot_normal);// 虚点点
						holder.tv.setTextColor(mContext.getResources().getColor(
								R.color.white));
					} else {
						holder.tv.setBackgroundResource(R.drawable.yuan_normal);
						holder.tv.setTextColor(mContext.getResources().getColor(
								R.color.white));
					}
				}

			} else {
				// Days past the end of xValue show a dash on the dotted background.
				holder.tv.setText("—");
				holder.tv.setBackgroundResource(R.drawable.dot_normal);// 虚点点
				holder.tv.setTextColor(mContext.getResources().getColor(
						R.color.white));
			}
			// Hides days after the current day. The last visible cell is position nowDay + dayweek
			// - 2. For example, with dayweek 3 and nowDay 10, cell 11 (day index 9) shows and
			// cells from 12 on are GONE.
			if (position > mdata.getNowDay() + mdata.getDayweek() - 2) {
				holder.tv.setVisibility(View.GONE);
			}
		}
		// This uses integer division: a width of 1080 gives 154-pixel squares, leaving 2 pixels
		// unused across a row of seven.
		int widthheight = (width / 7);
		ViewGroup.LayoutParams param_img = holder.lay_grid.getLayoutParams();
		param_img.height = widthheight;
		param_img.width = widthheight;
		holder.lay_grid.setLayoutParams(param_img);
		return view;
	}

	/**
	 * Groups the text and the container found in each inflated cell.
	 */
	class Holder {

		LinearLayout lay_grid;
		TextView tv;
	}

}
