/*
 * Builds chart data for monthly day-by-day trends, intraday sensor charts and a month calendar
 * grid, and compares a chosen day or month with the current date. Each chart method fills its own
 * x-label list, y-tick list and a map from x label to value, then returns them together in a
 * MeasuredBean. The trend methods also record the weekday of the month's first day, and getTrend,
 * getTrendhuxi and getTrendshuimian use the system clock to record whether the month is past,
 * current or to come. Several methods fill values from Math.random instead of input data.
 * getMeasured and getMeasuredbert rewrite marker codes inside the caller's list, and
 * getDaysOfMonth with isLeap supports the trend methods and the calendar grid.
 */
package com.belrirex.sleep.widget;

import com.belrirex.sleep.common.beans.ChartDataBean;
import com.belrirex.sleep.common.beans.HealthIndexBean;
import com.belrirex.sleep.common.beans.MeasuredBean;
import com.belrirex.sleep.widget.zzhorizontalcalenderview.utils.DateUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工具类，用于创建二维的数组表示的日历及生成图表数据
 */
public class DateUtils {
	
	
	//x轴刻度
	public static List<String> xValue = new ArrayList<>();
	//y轴刻度
	public static List<Integer> yValue = new ArrayList<>();
	//具体值
    public static Map<String, Integer> value = new HashMap<>();
    
    /**
     * Gives one x label per day of the month and one heart beat score per day. A day gets 0 when
     * no entry of beanList falls on it or when its score is -1. The y ticks run from 0 to 100 in
     * steps of 20.
     */
    public static MeasuredBean getTrend(int year, int month,List<HealthIndexBean> beanList){
		List<String> xValue = new ArrayList<>();

		List<Integer> yValue = new ArrayList<>();

		Map<String, Integer> value = new HashMap<>();

		MeasuredBean data = new MeasuredBean();
		Calendar firstOfMonth=Calendar.getInstance();
    	// Calendar months count from 0, so month-1 is passed here. Day 1 is set explicitly, while
    	// time-of-day fields keep the current clock values.
    	firstOfMonth.set(year,month-1,1);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
		int dayweek = firstOfMonth.get(Calendar.DAY_OF_WEEK);
    	//获取月份天数
		int dayCount = getDaysOfMonth(year,month);
		//获取X轴值
		for(int i=0;i< dayCount;i++){
			xValue.add(""+(i+1));
			// With an empty list, the else branch gives every day 0 without scanning.
			if (beanList.size()!=0){
				// A day keeps the score of the first entry on it. Entries before the match put 0,
				// the match overwrites that, and setting k to the size ends the scan. Example: for
				// day 5 with entries on days 3, 5 and 5, the loop puts 0, then the first day-5
				// score, and never reads the second.
				for (int k=0;k<beanList.size();k++){
					String timestamp = beanList.get(k).getTimestampOfDay();
					// The characters at indexes 8 and 9 of the stamp are read as the day number.
					// Each stamp needs at least 10 characters with digits there, or substring or
					// parseInt throws.
					int daynum = Integer.parseInt(timestamp.substring(8,10));
					//当天数与集合中的天数对应，则补充数据
					if (i+1==daynum){
						// A score of -1 is drawn as 0.
						if (beanList.get(k).getHeartBeatRateScore()==-1){
							value.put(""+(i+1), 0);
						}else {
							value.put(""+(i+1), beanList.get(k).getHeartBeatRateScore());
						}
						k=beanList.size();
					}else {
						//当天数与集合中的天数不对应，则补充空值
						value.put(""+(i+1), 0);

					}
				}
			}else {
				value.put(""+(i+1), 0);

			}

		}
		//获取Y轴值
		for(int i=0; i<6; i++) {
			// Six ticks: 0, 20, 40, 60, 80, 100.
			yValue.add(i*20);
		}

		data.setxValue(xValue);
		data.setyValue(yValue);
		data.setValue(value);
		data.setDayweek(dayweek);
		Calendar now = Calendar.getInstance();
		// the current month counted from the viewed year: every month of an earlier year has passed, of a later year is to come
		int nowmonth = (now.get(Calendar.YEAR) - year) * 12 + now.get(Calendar.MONTH) +1;
		System.out.println("年: "+now.get(Calendar.YEAR));
		System.out.println("月: "+(now.get(Calendar.MONTH) + 1));
		System.out.println("日: "+now.get(Calendar.DAY_OF_MONTH));
		//判断设置值的大小，如果当前月大于所绑定的，说明是过去的，同理相反
		if (nowmonth>month){
			data.setMonthType(0);
			// nowDay is 32 for a past month, today's day of month for the current month, and 0 for
			// a month to come. 32 is above every day number and 0 is below every day number.
			data.setNowDay(32);
		}else	if (nowmonth==month){
			data.setMonthType(1);
			data.setNowDay(now.get(Calendar.DAY_OF_MONTH));
		}else {
			data.setMonthType(2);
			data.setNowDay(0);
		}
		return data;
	}

	/**
	 * 呼吸趋势
	 * @param year
	 * @param month
	 * @param beanList
	 * @return
	 */
	public static MeasuredBean getTrendhuxi(int year, int month,List<HealthIndexBean> beanList){
		// Same flow, ticks and month classification as getTrend, but each day takes
		// getBreathRateScore of its first matching entry.
		List<String> xValue = new ArrayList<>();

		List<Integer> yValue = new ArrayList<>();

		Map<String, Integer> value = new HashMap<>();

		MeasuredBean data = new MeasuredBean();
		Calendar firstOfMonth=Calendar.getInstance();
		firstOfMonth.set(year,month-1,1);
		int dayweek = firstOfMonth.get(Calendar.DAY_OF_WEEK);
		//获取月份天数
		int dayCount = getDaysOfMonth(year,month);
		//获取X轴值
		for(int i=0;i< dayCount;i++){
			xValue.add(""+(i+1));
			if (beanList.size()!=0){
				for (int k=0;k<beanList.size();k++){
					String timestamp = beanList.get(k).getTimestampOfDay();
					int daynum = Integer.parseInt(timestamp.substring(8,10));
					//当天数与集合中的天数对应，则补充数据
					if (i+1==daynum){
						// As in getTrend, a score of -1 is drawn as 0.
						if (beanList.get(k).getBreathRateScore()==-1){
							value.put(""+(i+1), 0);
						}else {
							value.put(""+(i+1), beanList.get(k).getBreathRateScore());
						}
						k=beanList.size();
					}else {
						//当天数与集合中的天数不对应，则补充空值
						value.put(""+(i+1), 0);

					}
				}
			}else {
				value.put(""+(i+1), 0);

			}

		}
		//获取Y轴值
		for(int i=0; i<6; i++) {
			yValue.add(i*20);
		}

		data.setxValue(xValue);
		data.setyValue(yValue);
		data.setValue(value);
		data.setDayweek(dayweek);
		Calendar now = Calendar.getInstance();
		// the current month counted from the viewed year: every month of an earlier year has passed, of a later year is to come
		int nowmonth = (now.get(Calendar.YEAR) - year) * 12 + now.get(Calendar.MONTH) +1;
		System.out.println("年: "+now.get(Calendar.YEAR));
		System.out.println("月: "+(now.get(Calendar.MONTH) + 1));
		System.out.println("日: "+now.get(Calendar.DAY_OF_MONTH));
		//判断设置值的大小，如果当前月大于所绑定的，说明是过去的，同理相反
		if (nowmonth>month){
			data.setMonthType(0);
			data.setNowDay(32);
		}else	if (nowmonth==month){
			data.setMonthType(1);
			data.setNowDay(now.get(Calendar.DAY_OF_MONTH));
		}else {
			data.setMonthType(2);
			data.setNowDay(0);
		}
		return data;
	}


	/**
	 * 睡眠趋势
	 * @param year
	 * @param month
	 * @param beanList
	 * @return
	 */
	public static MeasuredBean getTrendshuimian(int year, int month,List<HealthIndexBean> beanList){
		// Same flow, ticks and month classification as getTrend, but each day takes
		// getSleepRateScore of its first matching entry.
		List<String> xValue = new ArrayList<>();

		List<Integer> yValue = new ArrayList<>();

		Map<String, Integer> value = new HashMap<>();

		MeasuredBean data = new MeasuredBean();
		Calendar firstOfMonth=Calendar.getInstance();
		firstOfMonth.set(year,month-1,1);
		int dayweek = firstOfMonth.get(Calendar.DAY_OF_WEEK);
		//获取月份天数
		int dayCount = getDaysOfMonth(year,month);
		//获取X轴值
		for(int i=0;i< dayCount;i++){
			xValue.add(""+(i+1));
			if (beanList.size()!=0){
				for (int k=0;k<beanList.size();k++){
					String timestamp = beanList.get(k).getTimestampOfDay();
					int daynum = Integer.parseInt(timestamp.substring(8,10));
					//当天数与集合中的天数对应，则补充数据
					if (i+1==daynum){
						if (beanList.get(k).getSleepRateScore()==-1){
							value.put(""+(i+1), 0);
						}else {
							value.put(""+(i+1), beanList.get(k).getSleepRateScore());
						}
						k=beanList.size();
					}else {
						//当天数与集合中的天数不对应，则补充空值
						value.put(""+(i+1), 0);

					}
				}
			}else {
				value.put(""+(i+1), 0);

			}

		}
		//获取Y轴值
		for(int i=0; i<6; i++) {
			yValue.add(i*20);
		}

		data.setxValue(xValue);
		data.setyValue(yValue);
		data.setValue(value);
		data.setDayweek(dayweek);
		Calendar now = Calendar.getInstance();
		// the current month counted from the viewed year: every month of an earlier year has passed, of a later year is to come
		int nowmonth = (now.get(Calendar.YEAR) - year) * 12 + now.get(Calendar.MONTH) +1;
		System.out.println("年: "+now.get(Calendar.YEAR));
		System.out.println("月: "+(now.get(Calendar.MONTH) + 1));
		System.out.println("日: "+now.get(Calendar.DAY_OF_MONTH));
		//判断设置值的大小，如果当前月大于所绑定的，说明是过去的，同理相反
		if (nowmonth>month){
			data.setMonthType(0);
			data.setNowDay(32);
		}else	if (nowmonth==month){
			data.setMonthType(1);
			data.setNowDay(now.get(Calendar.DAY_OF_MONTH));
		}else {
			data.setMonthType(2);
			data.setNowDay(0);
		}
		return data;
	}
	
	/*
	 * 部位图表数据处理，此方法用于处理app定制版
	 * */
	public static MeasuredBean getMeasured(List<ChartDataBean> beanList){
		// Each entry becomes one point. Its x label is the five characters at indexes 11 to 15 of
		// its timestamp, and its value is the heart beat rate after marker codes are replaced. The
		// ticks run from 0 to 140 in steps of 20.
		List<String> xValue = new ArrayList<>();
		List<Integer> yValue = new ArrayList<>();
		Map<String, Integer> value = new HashMap<>();
		MeasuredBean data = new MeasuredBean();
		//将从服务端获取到的集合遍历后绑定其属性值
		for(int i=0;i<beanList.size();i++){
			// Entries with the same label share one map key, so value keeps the last of them while
			// xValue lists the label each time.
			String time =beanList.get(i).getTimestamp().substring(11,16);
			int rawRate = beanList.get(i).getHeartBeatRate();
			//返回1001是刚开始，并且未获取到数据
			if(rawRate==1001){
				//设置当前的属性值为上一个值，没有上一个值时为0
				beanList.get(i).setHeartBeatRate(i > 0 ? beanList.get(i-1).getHeartBeatRate() : 0);
			}else if(rawRate==1002){
				//返回0表示检测不到人
				beanList.get(i).setHeartBeatRate(0);

			}
			// This reads the rate back after the rewrite, which has already changed the caller's
			// beanList. Since the previous entry was already rewritten, a run of 1001 codes
			// repeats the last earlier rate: 72, 1001, 1001 becomes 72, 72, 72. A leading 1001
			// becomes 0.
			int number = beanList.get(i).getHeartBeatRate();
			xValue.add(time);
			value.put(time, number);
		}
		for(int i=0; i<8; i++) {
			yValue.add(i * 20);
		}
		data.setxValue(xValue);
		data.setyValue(yValue);
		data.setValue(value);

		return data ;
	}

	/*
	 * 呼吸
	 * 部位图表数据处理，此方法用于处理app定制版
	 * */
	public static MeasuredBean getMeasuredbert(List<ChartDataBean> beanList){
		// Same handling as getMeasured, applied to the breath rate. The ticks run from 0 to 40 in
		// steps of 10.
		List<String> xValue = new ArrayList<>();
		List<Integer> yValue = new ArrayList<>();
		Map<String, Integer> value = new HashMap<>();
		MeasuredBean data = new MeasuredBean();
		//将从服务端获取到的集合遍历后绑定其属性值
		for(int i=0;i<beanList.size();i++){
			String time =beanList.get(i).getTimestamp().substring(11,16);
			int rawRate = beanList.get(i).getBreathRate();
			//返回1001是刚开始，并且未获取到数据
			if(rawRate==1001){
				//设置当前的属性值为上一个值，没有上一个值时为0
				beanList.get(i).setBreathRate(i > 0 ? beanList.get(i-1).getBreathRate() : 0);
			}else if(rawRate==1002){
				//返回0表示检测不到人
				beanList.get(i).setBreathRate(0);

			}
			int number = beanList.get(i).getBreathRate();
			xValue.add(time);
			value.put(time, number);
		}
		for(int i=0; i<5; i++) {
			yValue.add(i * 10);
		}
		data.setxValue(xValue);
		data.setyValue(yValue);
		data.setValue(value);

		return data ;
	}
	
	
	/*
	 * 睡眠图表数据模拟
	 * */
	public static MeasuredBean  getMeasuredsleep(){
		// Counts how many points at or below 5 the second loop has met so far.
		int count = 0;
        List<String> xValue = new ArrayList<>();
		List<Integer> yValue = new ArrayList<>();
        Map<String, Integer> value = new HashMap<>();
		String[] hours = {"21:00", "22:00", "23:00", "00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00"};
		MeasuredBean data = new MeasuredBean();
		/*随机生成坐标上的点*/
		for(int i=0; i<hours.length; i++) {
			xValue.add(hours[i]);
			// (int)(Math.random()*12+4) gives a whole number from 4 to 15.
			value.put(hours[i], (int)(Math.random()*12+4));
		}
		/*将异常数值处理成正常的数值*/
        for(String key : value.keySet()){
            // HashMap key order is not the order of hours, so which two low points stay below 6 does
            // not follow time order.
            if(value.get(key) <= 5){
                count ++;
                // Only the first two low points met keep their value; each later one is raised to
                // 6. At most two points therefore stay at 5 or below.
                if(count > 2){
					//此次是插入异常数据的数字，可以自定义
                    value.put(key, 6);
                }
            }
        }
        /*添加y坐标*/
		for(int i=0; i<4; i++) {
			// Ticks 0, 5, 10 and 15 cover the range 4 to 15.
			yValue.add(i * 5);
		}
		data.setxValue(xValue);
		data.setyValue(yValue);
		data.setValue(value);
		return data ;
	}


	/**
	 * 休息
	 *
	 * @param timeLabels
	 * @param huxilist
	 * @return
	 */
	public static MeasuredBean getMeasuredsleepStop(List<String> timeLabels, List<String> huxilist) {
		List<String> xValue = new ArrayList<>();
		List<Integer> yValue = new ArrayList<>();
		Map<String, Integer> value = new HashMap<>();
		MeasuredBean data = new MeasuredBean();
		//按每分钟产生的60个数据，次生成的X轴，则应添加的该X轴的个数
		int times = timeLabels.size() / 30 * 28;
		// Every 30th entry of timeLabels starts a group of 28 points, keyed by that label and by the
		// label followed by 1 to 27. Example: 95 entries give 3 groups and 84 points, reading
		// huxilist indexes 0 to 83; the last 5 entries start no group.
		for (int i = 0; i < timeLabels.size() / 30; i++) {
			xValue.add(timeLabels.get(i * 30));
			//当数组下标不超过集合长度时，取得该数组值，超过则补空值
			if (i * 28 < huxilist.size()) {
				//将已检测和未检测数值统一变成2 、0
				if (huxilist.get(i * 28).equals("0")) {
					//0表示床与人之间未检测
					value.put(timeLabels.get(i * 30), 0);
				} else {
					// Any string other than "0" is drawn as 2, so the chart has only the levels 0
					// and 2.
					value.put(timeLabels.get(i * 30), 2);
				}

				for (int j = 1; j < 28; j++) {
					// The key joins the group label and j as text. For example, label 22:00 and j
					// 5 give 22:005.
					xValue.add(timeLabels.get(i * 30) + j);
					//当数组下标不超过集合长度时，取得该数组值，超过则补空值
					if (i * 28 + j < huxilist.size()) {
						if (huxilist.get(i * 28 + j).equals("0")) {
							value.put(timeLabels.get(i * 30) + j, 0);
						} else {
							value.put(timeLabels.get(i * 30) + j, 2);
						}
					} else {
						// Positions past the end of huxilist are drawn as 0, the same as "not
						// detected".
						value.put(timeLabels.get(i * 30) + j, 0);
					}
				}
			} else {
				// The whole group lies past the end of huxilist, so its label and all 27 following
				// keys get 0.
				value.put(timeLabels.get(i * 30), 0);
				for (int j = 1; j < 28; j++) {
					xValue.add(timeLabels.get(i * 30) + j);
					value.put(timeLabels.get(i * 30) + j, 0);
				}
			}
		}
		/*添加y坐标*/

		for (int i = 0; i < 2; i++) {
			// Only ticks 0 and 2, matching the two levels drawn.
			yValue.add(i * 2);
		}

		data.setxValue(xValue);
		data.setyValue(yValue);
		data.setValue(value);
		return data;
	}

	/**
	 * 睡眠图表
	 * 睡眠深浅
	 *
	 * @param times
	 * @param sleeptype
	 * @return
	 */
	public static MeasuredBean getMeasuredsleep(List<String> times, List<String> sleeptype) {

		// Groups points as getMeasuredsleepStop does, but a group starts at every 6th entry of
		// times. For example, 13 entries give 2 groups, 56 points and sleeptype indexes 0 to 55;
		// entry 12 starts no group.
		List<String> xValue = new ArrayList<>();
		List<Integer> yValue = new ArrayList<>();
		Map<String, Integer> value = new HashMap<>();
		MeasuredBean data = new MeasuredBean();
		//按每分钟产生的60个数据，次生成的X轴，则应添加的该X轴的个数
		int times1 = times.size() / 6 * 28;
		for (int i = 0; i < times.size() / 6; i++) {
			xValue.add(times.get(i * 6));

			//当数组下标不超过集合长度时，取得该数组值，超过则补空值
			if (i * 28 < sleeptype.size()) {

				//大于10且小于100000的值及300000加上100000，其余保持原值
				if (Integer.parseInt(sleeptype.get(i * 28)) > 10 && Integer.parseInt(sleeptype.get(i * 28)) < 100000) {
					// Example: "25" becomes 100025 and "300000" becomes 400000, while "5" and
					// "200000" stay as they are. A string that is not a whole number makes
					// parseInt throw.
					value.put(times.get(i * 6), Integer.parseInt(sleeptype.get(i * 28)) + 100000);
				} else if (Integer.parseInt(sleeptype.get(i * 28)) == 300000) {
					value.put(times.get(i * 6), Integer.parseInt(sleeptype.get(i * 28)) + 100000);
				} else {
					value.put(times.get(i * 6), Integer.parseInt(sleeptype.get(i * 28)));
				}

				for (int j = 1; j < 28; j++) {
					xValue.add(times.get(i * 6) + j);
					//当数组下标不超过集合长度时，取得该数组值，超过则补空值
					if (i * 28 + j < sleeptype.size()) {
						//大于10且小于100000的值及300000加上100000，其余保持原值
						if (Integer.parseInt(sleeptype.get(i * 28 + j)) > 10 && Integer.parseInt(sleeptype.get(i * 28 + j)) < 100000) {
							value.put(times.get(i * 6) + j, Integer.parseInt(sleeptype.get(i * 28 + j)) + 100000);
						} else if (Integer.parseInt(sleeptype.get(i * 28 + j)) == 300000) {
							value.put(times.get(i * 6) + j, Integer.parseInt(sleeptype.get(i * 28 + j)) + 100000);
						} else {
							value.put(times.get(i * 6) + j, Integer.parseInt(sleeptype.get(i * 28 + j)));
						}

					} else {
						// Positions past the end of sleeptype get 400000, the top y tick.
						value.put(times.get(i * 6) + j, 400000);
					}
				}
			} else {
				value.put(times.get(i * 6), 400000);
				for (int j = 1; j < 28; j++) {
					xValue.add(times.get(i * 6) + j);
					value.put(times.get(i * 6) + j, 400000);
				}
			}
		}
		/*添加y坐标*/
		for (int i = 0; i < 5; i++) {
			// Ticks run from 0 to 400000 in steps of 100000.
			yValue.add(i * 100000);
		}
		data.setxValue(xValue);
		data.setyValue(yValue);
		data.setValue(value);
		return data;
	}

	/**
	 * 体动的睡眠图表
	 * 将x轴上的点转换为每秒数据，28个数据为一组
	 *
	 * @param times
	 * @param bodhuilist
	 * @return
	 */
	public static MeasuredBean getMeasuredsleep1(List<String> times, List<String> bodhuilist) {
		// Groups points as getMeasuredsleepStop does, with every 30th label starting 28 points.
		// Here values are parsed as whole numbers and kept unchanged, and positions past the end
		// of bodhuilist get 0. The ticks run from 0 to 40000 in steps of 10000.
		List<String> xValue = new ArrayList<>();
		List<Integer> yValue = new ArrayList<>();
		Map<String, Integer> value = new HashMap<>();
		MeasuredBean data = new MeasuredBean();
		//按每分钟产生的60个数据，次生成的X轴，则应添加的该X轴的个数
		int times1 = times.size() / 30 * 28;
		for (int i = 0; i < times.size() / 30; i++) {
			xValue.add(times.get(i * 30));
			//当数组下标不超过集合长度时，取得该数组值，超过则补空值
			if (i * 28 < bodhuilist.size()) {
				value.put(times.get(i * 30), Integer.parseInt(bodhuilist.get(i * 28)));
				for (int j = 1; j < 28; j++) {
					xValue.add(times.get(i * 30) + j);
					//当数组下标不超过集合长度时，取得该数组值，超过则补空值
					if (i * 28 + j < bodhuilist.size()) {
						value.put(times.get(i * 30) + j, Integer.parseInt(bodhuilist.get(i * 28 + j)));

					} else {
						value.put(times.get(i * 30) + j, 0);
					}
				}
			} else {
				value.put(times.get(i * 30), 0);
				for (int j = 1; j < 28; j++) {
					xValue.add(times.get(i * 30) + j);
					value.put(times.get(i * 30) + j, 0);
				}
			}
		}
		/*添加y坐标*/
		for (int i = 0; i < 5; i++) {
			yValue.add(i * 10000);
		}
		data.setxValue(xValue);
		data.setyValue(yValue);
		data.setValue(value);
		return data;
	}

	//产生随机高压值
	public static int getMeasureds1() {
		// Gives a whole number from 72 to 94.
		return (int)(Math.random()*23+72);
	}
	//产生低压值
	public static int getMeasureds2() {
		// Gives a whole number from 40 to 59.
		return (int)(Math.random()*20+40);
	}
	//产生心率值
	public static int getMeasureds3() {
		// Gives a whole number from 70 to 89.
		return (int)(Math.random()*20+70);
	}

	/**
	 * 判断所选天数是与今天比较 大于、等于或小于
	 * @param nian
	 * @param yue
	 * @param ri
	 * @return 1为今天或今天之前，也就是可以进入到实时图表，-1为今天之后的，即未来的日期，解析失败时为0
	 */
	public static int TimeSelect(int nian,int yue,int ri){
		Calendar cal=Calendar.getInstance();
		cal.add(Calendar.DATE, 0);
		// The pattern writes zero-padded fields plus a trailing space. DateFormat.parse(String)
		// stops where the pattern ends, so the space is left unread.
		String today = new SimpleDateFormat("yyyy-MM-dd ").format(cal.getTime());
		// The parts are not zero-padded. The numeric month and day fields still parse, so month 3
		// and day 7 are read as written.
		String chosenDate =nian+"-"+yue+"-"+ri;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		int result = 0;
		try {
			Date dt1 = df.parse(today);
			Date dt2 = df.parse(chosenDate);
			//将两个日期转换成毫秒级别的，然后比较
			if (dt1.getTime() >= dt2.getTime()) {
				System.out.println("dt1 在dt2前");
				result = 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1在dt2后");
				result = -1;

			}
		} catch (ParseException exception) {
			exception.printStackTrace();
		}

		return result;

	}

	/**
	 * 心率
	 *
	 * @param year  选择查看的年份
	 * @param month 查看的月份
	 */

	public static MeasuredBean getTrendCeshi(int year, int month){
		// Draws random heart values for as many days as DateUtil.getCurrentDay() returns, a count
		// that takes neither year nor month. year and month only set dayweek, and no monthType or
		// nowDay is set.
		List<String> xValue = new ArrayList<>();
		List<Integer> yValue = new ArrayList<>();
		Map<String, Integer> value = new HashMap<>();
		MeasuredBean data = new MeasuredBean();
		Calendar firstOfMonth=Calendar.getInstance();
		firstOfMonth.set(year,month-1,1);
		//获取选择年月第一天是星期几
		int dayweek = firstOfMonth.get(Calendar.DAY_OF_WEEK);

		//根据当前日期获取天数
		int dayCount = DateUtil.getCurrentDay();
		//获取X轴值
		for(int i=0;i< dayCount;i++){
			xValue.add(""+(i+1));
			// roll is 2 to 8, so about 2 days in 7 are drawn as 0; the others get 80 to 94.
			int roll=(int)( Math.random()*7+2);
			if (roll<4){
				value.put(""+(i+1), 0);
			}else {
				// A value from 80 to 94.
				value.put(""+(i+1), (int)(Math.random()*15+80));
			}

		}
		//获取Y轴值
		for(int i=0; i<6; i++) {
			yValue.add(i*20);
		}
		data.setxValue(xValue);
		data.setyValue(yValue);
		data.setValue(value);
		data.setDayweek(dayweek);
		return data;
	}

	/**
	 * 呼吸
	 * 根据当前日期获取天数
	 * @param year  选择查看的年份
	 * @param month 查看的月份
	 * @return
	 */
	public static MeasuredBean getTrendCeshihuxi(int year, int month){
		// Same as getTrendCeshi, but with values from 40 to 54.
		List<String> xValue = new ArrayList<>();
		List<Integer> yValue = new ArrayList<>();
		Map<String, Integer> value = new HashMap<>();
		MeasuredBean data = new MeasuredBean();
		Calendar firstOfMonth=Calendar.getInstance();
		firstOfMonth.set(year,month-1,1);
		//获取选择年月第一天是星期几
		int dayweek = firstOfMonth.get(Calendar.DAY_OF_WEEK);

		int dayCount = DateUtil.getCurrentDay();
		//获取X轴值
		for(int i=0;i< dayCount;i++){
			xValue.add(""+(i+1));
			int roll=(int)( Math.random()*7+2);
			if (roll<4){
				value.put(""+(i+1), 0);
			}else {
				value.put(""+(i+1), (int)(Math.random()*15+40));
			}

		}
		//获取Y轴值
		for(int i=0; i<6; i++) {
			yValue.add(i*20);
		}
		data.setxValue(xValue);
		data.setyValue(yValue);
		data.setValue(value);
		data.setDayweek(dayweek);
		return data;
	}

	/**
	 * 睡眠
	 * 根据当前日期获取天数
	 * @param year  选择查看的年份
	 * @param month 查看的月份
	 * @return
	 */
	public static MeasuredBean getTrendCeshishuimian(int year, int month){
		// Same as getTrendCeshi, but with values from 70 to 84.
		List<String> xValue = new ArrayList<>();
		List<Integer> yValue = new ArrayList<>();
		Map<String, Integer> value = new HashMap<>();
		MeasuredBean data = new MeasuredBean();
		Calendar firstOfMonth=Calendar.getInstance();
		firstOfMonth.set(year,month-1,1);
		//获取选择年月第一天是星期几
		int dayweek = firstOfMonth.get(Calendar.DAY_OF_WEEK);

		int dayCount = DateUtil.getCurrentDay();
		//获取X轴值
		for(int i=0;i< dayCount;i++){
			xValue.add(""+(i+1));
			int roll=(int)( Math.random()*7+2);
			if (roll<4){
				value.put(""+(i+1), 0);
			}else {
				value.put(""+(i+1), (int)(Math.random()*15+70));
			}
		}
		//获取Y轴值
		for(int i=0; i<6; i++) {
			yValue.add(i*20);
		}
		data.setxValue(xValue);
		data.setyValue(yValue);
		data.setValue(value);
		data.setDayweek(dayweek);
		return data;
	}

	/**
	 * 预测图表
	 * 预计图表，用于显示数据未来的天数
	 * @param year  选择查看的年份
	 * @param month 查看的月份
	 * @return
	 */
	public static MeasuredBean getTrendCeshiweilai(int year, int month){
		// Gives every day of the chosen month the value 0, with ticks 0 to 100 and the first day's
		// weekday, so the axis is complete without any data.
		List<String> xValue = new ArrayList<>();
		List<Integer> yValue = new ArrayList<>();
		Map<String, Integer> value = new HashMap<>();
		MeasuredBean data = new MeasuredBean();
		Calendar firstOfMonth=Calendar.getInstance();
		firstOfMonth.set(year,month-1,1);
		//获取选择年月第一天是星期几
		int dayweek = firstOfMonth.get(Calendar.DAY_OF_WEEK);

		int dayCount = getDaysOfMonth(year,month);
		//获取X轴值
		for(int i=0;i< dayCount;i++){
			xValue.add(""+(i+1));
			value.put(""+(i+1),0);
		}
		//获取Y轴值
		for(int i=0; i<6; i++) {
			yValue.add(i*20);
		}
		data.setxValue(xValue);
		data.setyValue(yValue);
		data.setValue(value);
		data.setDayweek(dayweek);
		return data;
	}


	/**
	 * 判断所选月份是否是未来 大于、等于或小于
	 *
	 * @param nian
	 * @param yue
	 * @return 1为当前月份的前面，0为本月，-1为当前月份之后的，即未来的月份
	 */
	public static int TimeMonthSelect(int nian, int yue) {

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 0);
		String thisMonth = new SimpleDateFormat("yyyy-MM").format(cal.getTime());
		String chosenMonth = nian + "-" + yue;
		DateFormat df = new SimpleDateFormat("yyyy-MM");
		int result = 0;
		try {
			Date dt1 = df.parse(thisMonth);
			Date dt2 = df.parse(chosenMonth);
			//将两个日期转换成毫秒级别的，然后比较
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1 在dt2前");
				result = 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1在dt2后");
				result = -1;
			}
		} catch (ParseException exception) {
			exception.printStackTrace();
		}
		return result;
	}


	//获取当前的年份
	public static int getYear() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR);
	}
	
	//获取当前月份
	public static int getMonth() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from 0; adding 1 gives 1 to 12, the form getDaysOfMonth and the
		// trend methods take.
		return calendar.get(Calendar.MONTH)+1;
	}
	
	//获取当前日
	public static int getCurrentDayOfMonth() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	//获取当前的星期
	public static int getCurrentDayOfWeek() {
		Calendar calendar = Calendar.getInstance();
		// 1 is Sunday and 7 is Saturday.
		return calendar.get(Calendar.DAY_OF_WEEK);
	}
	
	//获取当前小时
	public static int getHour(){
		Calendar calendar = Calendar.getInstance();
		// HOUR_OF_DAY runs from 0 to 23.
		return calendar.get(Calendar.HOUR_OF_DAY);
	}
	
	//获取当前分钟
	public static int getMinute(){
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.MINUTE);
	}
	
	//获取当前秒数
	public static int getSecond(){
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.SECOND);
	}
	
	//获取当前月份的天数及其对应的星期
    public static int[][] getDayOfMonthFormat(int year, int month){
    	
    	// Fills a 6 by 7 grid with Sunday in column 0. Row 0 starts with the last days of the
    	// previous month, then come days 1 to the month's length, then the next month counted from
    	// 1 until all 42 cells are set.
    	Calendar Arrcalendar  =  Calendar.getInstance();
    	//把日历设置为指定日期
    	Arrcalendar.set(year, month-1, 1);
    	int[][] days = new int[6][7];
    	int dayOfFirstWeek = Arrcalendar.get(Calendar.DAY_OF_WEEK);
    	int dayOfMonth = DateUtils.getDaysOfMonth(year, month);
    	int dayOfLastMonth = DateUtils.getLastDaysOfMonth(year, month);
        int dayOfthisMonth = 1;
        int dayOfnextMonth = 1;
        for( int i=0; i<days.length; i++ ){
        	for( int j=0; j<days[i].length; j++ ){
        		// Row 0 has dayOfFirstWeek-1 leading cells from the previous month; a month
        		// starting on Sunday has none.
        		if(i == 0 && j < dayOfFirstWeek-1){
        			// Example: a month starting on Wednesday (DAY_OF_WEEK 4) after a 30-day month
        			// gives 30-4+2+0 = 28, then 29 and 30, in columns 0 to 2.
        			days[i][j]= (dayOfLastMonth - dayOfFirstWeek +2 + j);
        		}else if(dayOfthisMonth <= dayOfMonth) {
        			days[i][j]= dayOfthisMonth++;
        		}else {
        			days[i][j]= dayOfnextMonth++;
        		}
        	}
        }
        return days;
    }

    //获取上个月的天数
    public static int getLastDaysOfMonth(int year, int month) {
    	int dayOfLastMonth = 0;
    	if( month==1 ){
    		// January looks back to December of the previous year.
    		dayOfLastMonth = getDaysOfMonth(year-1, 12);
    	}else{
    		dayOfLastMonth = getDaysOfMonth( year, month-1);
    	}
		return dayOfLastMonth;
	}
  
    /**
     * 根据指定年月  计算  该月份的天数，月份从1-12 闰年2月的天数为29天，
     * 平年2月的天数为28天，大月的天数为31天，小月的天数为30天
     */ 
    public static int getDaysOfMonth(int year, int month){  
    	int i = 0;
        switch (month){  
            case 1:   
            case 3:   
            case 5:   
            case 7:   
            case 8:   
            case 10:   
            case 12:  i = 31; break;  
            case 4:  
            case 6:   
            case 9:   
            case 11:  i = 30; break;  
            case 2:  
                if(isLeap(year)) {
                	i = 29; break;
                }  
                else {
                	i = 28; break;
                } 
            // A month outside 1 to 12 gives -1.
            default:  i = -1; break;  
       }
      return i;  
    }  
    
    
    //判断是否为闰年  
    public static boolean isLeap(int year){  
    	boolean flag = false;
        // A year is a leap year if it is divisible by 4 but not by 100, or if it is divisible by
        // 400.
        if( ((year % 4 ==0) && (year % 100 !=0)) || (year % 400 ==0) ) {
        	flag = true;
        }
      return flag;  
    }
}
