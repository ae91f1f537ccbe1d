/*
 * Drives a date and time picker dialog built from five wheels (year, month, day, hour, minute)
 * found in an inflated layout. setCustomDialogView fills missing builder options with defaults and
 * calls setupWheels, which builds numeric adapters from the selected date, the year range and an
 * optional maxDate cap. It then attaches listeners so that changing the year or month rebuilds the
 * month and day adapters to fit month lengths, leap years and the cap. The listeners and
 * getSelectedTime share the adapter fields, which are replaced on each change. getSelectedTime
 * turns the wheel positions into epoch milliseconds, returning -1 when a null item is picked or
 * parsing fails.
 */
package com.dradenix.dialog.control;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeDialog;
import com.dradenix.pickerview.ETypePick;
import com.dradenix.pickerview.adapter.NumericWheelAdapter;
import com.dradenix.pickerview.lib.WheelView;
import com.dradenix.pickerview.listener.OnItemSelectedListener;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.widget.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * mBuilder, read throughout, holds the Builder's options; the wheel and adapter fields stay null
 * until setCustomDialogView has run.
 */
public class MJDialogPickTimeControl extends AbsDialogControl<MJDialogPickTimeControl.Builder>
{
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	
	/**
	 * Kept as fields because the listeners replace them and read isShowNullItem and getItemsCount
	 * from them; the hour and minute adapters are never reused, so they are not stored.
	 */
	private NumericWheelAdapter yearAdapter;
	private NumericWheelAdapter monthAdapter;
	private NumericWheelAdapter dayAdapter;
	
	/**
	 * getSelectedTime treats any picked year, month or day text containing this marker as "nothing
	 * selected".
	 */
	public static final String NULL_ITEM = "-";
	public MJDialogPickTimeControl(Builder builder)
	{
		super(builder);
	}
	
	@Override
	public int layoutId()
	{
		return R.layout.mj_dialog_pick_time;
	}
	
	@Override 
	protected void setCustomDialogView(MJDialog dialog, View contentView)
	{
		LinearLayout timePickerView = (LinearLayout) contentView.findViewById(R.id.time_picker);
		yearWheel = (WheelView) contentView.findViewById(R.id.year);
		monthWheel = (WheelView) contentView.findViewById(R.id.month);
		dayWheel = (WheelView) contentView.findViewById(R.id.day);
		hourWheel = (WheelView) contentView.findViewById(R.id.hour);
		minuteWheel = (WheelView) contentView.findViewById(R.id.min);
		// Defaults are written back into the builder, so later calls see them too: a null date
		// becomes the current moment and a null pick type shows all wheels.
		if(mBuilder.selectDate == null)
		{
			mBuilder.selectDate = new Date(System.currentTimeMillis());
		}
		if(mBuilder.pickType == null)
		{
			mBuilder.pickType = ETypePick.ALL;
		}
		yearWheel.setCyclic(mBuilder.isLoop);
		monthWheel.setCyclic(mBuilder.isLoop);
		dayWheel.setCyclic(mBuilder.isLoop);
		hourWheel.setCyclic(mBuilder.isLoop);
		minuteWheel.setCyclic(mBuilder.isLoop);
		setupWheels(dialog, mBuilder.selectDate, mBuilder.limitDate, mBuilder.pickType);
	}
	
	/**
	 * Wheel indexes become values: year is offset by startYear, month and day are zero-based so
	 * get +1, and hour and minute indexes are the values themselves. With startYear 1990 and
	 * indexes 34, 2, 4, 9, 5 the result is "2024-3-5 9:5", which getSelectedTime parses.
	 */
	private String buildDateString()
	{
		StringBuffer dateCache = new StringBuffer();
		dateCache.append(yearWheel.getCurrentItem() + mBuilder.startYear).append("-")
				 .append((monthWheel.getCurrentItem() + 1)).append("-")
				 .append((dayWheel.getCurrentItem() + 1)).append(" ")
				 .append(hourWheel.getCurrentItem()).append(":").append(minuteWheel.getCurrentItem());
		return dateCache.toString();
	}
 
	/**
	 * The hour adapter starts at 0, so the index is the hour of day.
	 */
	public int getSelectHour() 
	{
		return hourWheel.getCurrentItem();
	}
	
	public int getSelectMinute() 
	{
		return minuteWheel.getCurrentItem();
	}
	
	/**
	 * 
	 * @param dialog 所属对话框
	 * @param selectDate 默认选中日期
	 * @param limitDate 限制最大日期
	 * @param type 显示的滚轮类型
	 */
	private void setupWheels(MJDialog dialog, Date selectDate, final Date limitDate, ETypePick type) 
	{
		// The calendar is reused: it first reads the selected date, then is overwritten with
		// maxDate, and the listeners also use it for their own calculations.
		final Calendar selectCalendar = Calendar.getInstance(Locale.getDefault());
		selectCalendar.setTime(selectDate);
		int currentYear = selectCalendar.get(Calendar.YEAR);
		int currentMonth = selectCalendar.get(Calendar.MONTH);
		int currentDay = selectCalendar.get(Calendar.DAY_OF_MONTH);
		int currentHour = selectCalendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute = selectCalendar.get(Calendar.MINUTE);
		// -1 means "no cap"; each value is set only when maxDate is present.
		int maxYear = -1;
		int maxMonth = -1;
		int maxDay = -1;
		
		if(mBuilder.maxDate != null)
		{
			selectCalendar.setTime(mBuilder.maxDate);
			maxYear = selectCalendar.get(Calendar.YEAR);
			maxMonth = selectCalendar.get(Calendar.MONTH);
			maxDay = selectCalendar.get(Calendar.DAY_OF_MONTH);
			// The day cap applies only when the selected date shares maxDate's year and month; the
			// month cap is dropped when the selected year is earlier. Example: selected 2024-03-10
			// and max 2024-05-20 give no day cap and a month cap of 4 (May, zero-based).
			if(currentYear != maxYear || currentMonth != maxMonth)
			{
				maxDay = -1;
			}
			if(currentYear < maxYear)
			{
				maxMonth = -1;
			}
		}
		
		
		// Month numbers are strings because they are matched against String.valueOf of a 1-based
		// month number.
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" }; 
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little); 
		
		Context context = getView().getContext();
		// 年
		final int endYear = maxYear > -1 ? maxYear : mBuilder.endYear;
		yearAdapter = new NumericWheelAdapter(mBuilder.startYear, endYear,
				context.getString(R.string.pickerview_year), mBuilder.showNullItem);
		yearWheel.setAdapter(yearAdapter);
		yearWheel.setCurrentItem(currentYear - mBuilder.startYear);
		// 月
		
		final String monthUnit = context.getString(R.string.pickerview_month);
		final int endMonth = 12;
		// Calendar.MONTH is zero-based, so maxMonth + 1 is the last month shown; a cap of 4 gives
		// months 1 to 5. setCurrentItem(currentMonth) likewise uses the zero-based month as the
		// index.
		monthAdapter = new NumericWheelAdapter(1, maxMonth > -1 ? maxMonth + 1 : 12, 
				context.getString(R.string.pickerview_month), mBuilder.showNullItem);
		monthWheel.setAdapter(monthAdapter);
		monthWheel.setCurrentItem(currentMonth);
		// 日
		final String dayUnit = context.getString(R.string.pickerview_day);
		// The day count is the cap when one applies; otherwise it is the month's length, with
		// February following the Gregorian rule (divisible by 4 but not by 100, or by 400): 2000
		// gives 29, 1900 gives 28.
		if(maxDay > -1)
		{
			dayAdapter = new NumericWheelAdapter(1, maxDay, dayUnit, mBuilder.showNullItem);
			dayWheel.setAdapter(dayAdapter);
		}
		else
		{
			if (list_big.contains(String.valueOf(currentMonth + 1))) 
			{
				maxDay = 31;
				dayAdapter = new NumericWheelAdapter(1, maxDay, dayUnit, mBuilder.showNullItem);
				dayWheel.setAdapter(dayAdapter);
			} 
			else if (list_little.contains(String.valueOf(currentMonth + 1))) 
			{
				maxDay = 30;
				dayAdapter = new NumericWheelAdapter(1, maxDay, dayUnit, mBuilder.showNullItem);
				dayWheel.setAdapter(dayAdapter);
			} 
			else 
			{
				// 闰年
				if ((currentYear % 4 == 0 && currentYear % 100 != 0)|| currentYear % 400 == 0) 
				{
					maxDay = 29;
					dayAdapter = new NumericWheelAdapter(1, maxDay, dayUnit, mBuilder.showNullItem);
					dayWheel.setAdapter(dayAdapter);
				} 
				else 
				{
					maxDay = 28;
					dayAdapter = new NumericWheelAdapter(1, maxDay, dayUnit, mBuilder.showNullItem);
					dayWheel.setAdapter(dayAdapter);
				}
			}
		}
		// Day 1 sits at index 0.
		dayWheel.setCurrentItem(currentDay - 1);
		// 时
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23, ""));
		hourWheel.setCurrentItem(currentHour);
		// 分
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, ""));
		minuteWheel.setCurrentItem(currentMinute);

		// When the year changes, the month range is rebuilt for the new year and the day range is
		// recomputed for the month now shown.
		OnItemSelectedListener wheelListener_year = new OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(int index) 
			{
				// Picking the year's last item while null items are on moves month and day to
				// their last items too, and skips the rebuild.
				if(yearAdapter.isShowNullItem() && yearWheel.getCurrentItem() == yearAdapter.getItemsCount() -1)
				{
					if(monthAdapter.isShowNullItem() && monthWheel.getCurrentItem() != monthAdapter.getItemsCount() -1)
					{
						monthWheel.setCurrentItem(monthAdapter.getItemsCount() -1);
					}
					if(dayAdapter.isShowNullItem() && dayWheel.getCurrentItem() != dayAdapter.getItemsCount() -1)
					{
						dayWheel.setCurrentItem(dayAdapter.getItemsCount() -1);
					}
					return;
				}
				 int year_num = index + mBuilder.startYear;
				 if(mBuilder.limitDate != null)
				 {
					 selectCalendar.setTime(limitDate);
					 int maxYear = selectCalendar.get(Calendar.YEAR);
					 int maxMonth = selectCalendar.get(Calendar.MONTH);
					 if (year_num == maxYear)
					 {
						 monthAdapter = new NumericWheelAdapter(1, maxMonth + 1,
								 monthUnit, mBuilder.showNullItem);
						 monthWheel.setAdapter(monthAdapter);
					 }
					 else
					 {
						 monthAdapter = new NumericWheelAdapter(1, endMonth,
								 monthUnit, mBuilder.showNullItem);
						 monthWheel.setAdapter(monthAdapter); 
					 }
				 }
				// 判断大小月及是否闰年,用来确定"日"的数据
				int maxYear = -1;
				int maxMonth = -1;
				int maxDay = -1;
				// Read after any month adapter replacement above, so it reflects the month wheel
				// as it now stands, as a 1-based number.
				int currentMonth = monthWheel.getCurrentItem() + 1;
				if(mBuilder.maxDate != null)
				{
					selectCalendar.setTime(mBuilder.maxDate);
					maxYear = selectCalendar.get(Calendar.YEAR);
					maxMonth = selectCalendar.get(Calendar.MONTH);
					maxDay = selectCalendar.get(Calendar.DAY_OF_MONTH);
					// In maxDate's year the months stop at the cap, and a selection past it is
					// clamped. Example: max 2024-05-20 with June picked (index 5) and year
					// switched to 2024 gives 5 >= 4, so the wheel moves to May.
					monthAdapter = new NumericWheelAdapter(1, year_num == maxYear ? maxMonth + 1 : endMonth,
							monthUnit, mBuilder.showNullItem);
					monthWheel.setAdapter(monthAdapter);
					if(year_num == maxYear && currentMonth - 1 >= maxMonth)
					{
						monthWheel.setCurrentItem(maxMonth);
						currentMonth = monthWheel.getCurrentItem() + 1;
					}
				}
				
				// Days stop at maxDay only in the capped year and month; otherwise the month's own
				// length is used.
				if(year_num == maxYear && currentMonth - 1 == maxMonth)
				{
					dayAdapter = new NumericWheelAdapter(1, maxDay, dayUnit, mBuilder.showNullItem);
					dayWheel.setAdapter(dayAdapter);
				}
				else if (list_big.contains(String.valueOf(currentMonth))) 
				{
					maxDay = 31;
					dayAdapter = new NumericWheelAdapter(1, maxDay, dayUnit, mBuilder.showNullItem);
					dayWheel.setAdapter(dayAdapter);
				} 
				else if (list_little.contains(String.valueOf(currentMonth))) 
				{
					maxDay = 30;
					dayAdapter = new NumericWheelAdapter(1, maxDay, dayUnit, mBuilder.showNullItem);
					dayWheel.setAdapter(dayAdapter);
				} 
				else 
				{
					if (((year_num % 4 == 0) && (year_num % 100 != 0))
							|| (year_num % 400 == 0))
					{
						maxDay = 29;
						dayAdapter = new NumericWheelAdapter(1, maxDay, dayUnit, mBuilder.showNullItem);
						dayWheel.setAdapter(dayAdapter);
					} 
					else 
					{
						maxDay = 28;
						dayAdapter = new NumericWheelAdapter(1, maxDay, dayUnit, mBuilder.showNullItem);
						dayWheel.setAdapter(dayAdapter);
					}
				}
				// Keeps the day index inside the new range, e.g. day 31 moves to index 29 when the
				// month has 30 days.
				if(dayWheel.getCurrentItem() > maxDay - 1)
				{
					dayWheel.setCurrentItem(maxDay - 1);
				}
			}
		};
		// Mirrors the year listener for the month wheel; index is the zero-based month, so day_num
		// holds the 1-based month number checked against the month lists.
		OnItemSelectedListener wheelListener_month = new OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(int index) 
			{
				if(monthAdapter.isShowNullItem() && monthWheel.getCurrentItem() == monthAdapter.getItemsCount() -1)
				{
					if(yearAdapter.isShowNullItem() && yearWheel.getCurrentItem() != yearAdapter.getItemsCount() -1)
					{
						yearWheel.setCurrentItem(yearAdapter.getItemsCount() -1);
					}
					if(dayAdapter.isShowNullItem() && dayWheel.getCurrentItem() != dayAdapter.getItemsCount() -1)
					{
						dayWheel.setCurrentItem(dayAdapter.getItemsCount() -1);
					}
					return;
				}
				// 判断大小月及是否闰年,用来确定"日"的数据
				int day_num = index + 1;
				int year_num = yearWheel.getCurrentItem() + mBuilder.startYear;
				int maxYear = -1;
				int maxMonth = -1;
				int maxDay = -1;
				if(mBuilder.maxDate != null)
				{
					selectCalendar.setTime(mBuilder.maxDate);
					maxYear = selectCalendar.get(Calendar.YEAR);
					maxMonth = selectCalendar.get(Calendar.MONTH);
					maxDay = selectCalendar.get(Calendar.DAY_OF_MONTH);
				}
				// index is compared directly with the zero-based maxMonth; maxYear stays -1
				// without maxDate, so this branch needs a cap.
				if(year_num == maxYear && index == maxMonth)
				{
					dayAdapter = new NumericWheelAdapter(1, maxDay, dayUnit, mBuilder.showNullItem);
					dayWheel.setAdapter(dayAdapter);
				}
				else if (list_big.contains(String.valueOf(day_num))) 
				{
					maxDay = 31;
					dayAdapter = new NumericWheelAdapter(1, maxDay, dayUnit, mBuilder.showNullItem);
					dayWheel.setAdapter(dayAdapter);
				} 
				else if (list_little.contains(String.valueOf(day_num))) 
				{
					maxDay = 30;
					dayAdapter = new NumericWheelAdapter(1, maxDay, dayUnit, mBuilder.showNullItem);
					dayWheel.setAdapter(dayAdapter);
				} 
				else 
				{
					// The leap-year test uses the year currently on the year wheel.
					if ((yearWheel.getCurrentItem() + mBuilder.startYear) % 4 == 0 
							&& (yearWheel.getCurrentItem() + mBuilder.startYear) % 100 != 0
							|| (yearWheel.getCurrentItem() + mBuilder.startYear) % 400 == 0) 
					{
						maxDay = 29;
						dayAdapter = new NumericWheelAdapter(1, maxDay, dayUnit, mBuilder.showNullItem);
						dayWheel.setAdapter(dayAdapter);
					} 
					else 
					{
						maxDay = 28;
						dayAdapter = new NumericWheelAdapter(1, maxDay, dayUnit, mBuilder.showNullItem);
						dayWheel.setAdapter(dayAdapter);
					}
				}
				if(mBuilder.limitDate != null)
				{
					selectCalendar.setTime(limitDate);
				}
				// Clamps the day index to the new month length, as in the year listener.
				if(dayWheel.getCurrentItem() > maxDay - 1)
				{
					dayWheel.setCurrentItem(maxDay - 1);
				}
			}
		};
		
		// The day listener only syncs null items: picking the last day item moves year and month
		// to their last items.
		OnItemSelectedListener wheelListener_day = new OnItemSelectedListener() 
		{

			@Override
			public void onItemSelected(int index) 
			{
				if(dayAdapter.isShowNullItem() && dayWheel.getCurrentItem() == dayAdapter.getItemsCount() -1)
				{
					if(yearAdapter.isShowNullItem() && yearWheel.getCurrentItem() != yearAdapter.getItemsCount() -1)
					{
						yearWheel.setCurrentItem(yearAdapter.getItemsCount() -1);
					}
					if(monthAdapter.isShowNullItem() && monthWheel.getCurrentItem() != monthAdapter.getItemsCount() -1)
					{
						monthWheel.setCurrentItem(monthAdapter.getItemsCount() -1);
					}
				}
			}
		};
		// Listeners are attached after the initial positions are set.
		yearWheel.setOnItemSelectedListener(wheelListener_year);
		monthWheel.setOnItemSelectedListener(wheelListener_month);
		dayWheel.setOnItemSelectedListener(wheelListener_day);
		// Hidden wheels are only GONE; they keep their positions, and buildDateString still reads
		// all five.
		switch (type) 
		{
			case YEAR_MONTH_DAY:
				hourWheel.setVisibility(View.GONE);
				minuteWheel.setVisibility(View.GONE);
				break;
			case HOURS_MINS:
				yearWheel.setVisibility(View.GONE);
				monthWheel.setVisibility(View.GONE);
				dayWheel.setVisibility(View.GONE);
				break;
			case MONTH_DAY_HOUR_MIN:
				yearWheel.setVisibility(View.GONE);
				break;
			case YEAR_MONTH:
				dayWheel.setVisibility(View.GONE);
				hourWheel.setVisibility(View.GONE);
				minuteWheel.setVisibility(View.GONE);
				break;
			case ALL:
				break;
			default:
				break;
		}
	}

	/**
	 * Returns epoch milliseconds for the picked date and time, or -1 when a null item is picked or
	 * parsing fails.
	 */
	public long getSelectedTime()
	{
		// Only with null items enabled is the picked text checked for NULL_ITEM; a missing adapter
		// yields an empty string, which never matches.
		if(mBuilder.showNullItem)
		{
			String year = yearAdapter == null ? "" :yearAdapter.getPickContentText(yearWheel.getCurrentItem());
			String month = monthAdapter == null ?  "" : monthAdapter.getPickContentText(monthWheel.getCurrentItem());
			String day = dayAdapter == null ? "" : dayAdapter.getPickContentText(dayWheel.getCurrentItem());
			if(year.contains(NULL_ITEM) || month.contains(NULL_ITEM) || day.contains(NULL_ITEM))
			{
				return -1;
			}
		}
		// The pattern parses the string from buildDateString in the default time zone.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try
		{
			Date date = format.parse(buildDateString());
			return date.getTime();
		}
		catch (ParseException e)
		{
			MJLogger.e("MJDialogPickTimeControl", e);
		}
		return -1;
	}
	
	/**
	 * Collects the picker options through chained setters that each return this.
	 */
	public static class Builder extends MJDialogDefaultControl.Builder
	{
		/**
		 * Used for the year wheel's range when no other year range is given; maxDate's year
		 * replaces the end year.
		 */
		public static final int DEFAULT_END_YEAR = 2100;
		public static final int DEFAULT_START_YEAR = 1990;
		
		protected boolean pickTime = false;
		protected boolean isLoop = false; //是否循环

		protected Date selectDate;
		protected Date limitDate;
		/**
		 * Caps the year, month and day wheels; limitDate is only consulted by the listeners.
		 */
		protected Date maxDate;
		protected ETypePick pickType;
		protected int startYear = DEFAULT_START_YEAR;
		// 结束年
		protected int endYear = DEFAULT_END_YEAR;
		/*
		 * 是否显示空选项
		 */
		protected boolean showNullItem;
		
		public Builder(Context context) 
		{
			// Tags the base builder with the pick-time dialog type.
			super(context, ETypeDialog.PICK_TIME);
		}
		
		public Builder pickTime()
		{
			pickTime = true;
			return this;
		}
		
		public Builder showNullItem(boolean show)
		{
			showNullItem = show;
			return this;
		}
		
		public Builder pickDate(Date date)
		{
			this.selectDate = date;
			return this;
		}
		
		public Builder startYear(int startYear)
		{
			this.startYear = startYear;
			return this;
		}
		
		public Builder endYear(int endYear)
		{
			this.endYear = endYear;
			return this;
		}
		
		public Builder maxDate(Date date)
		{
			this.maxDate = date;
			return this;
		}
		
		public Builder pickType(ETypePick pickType)
		{
			this.pickType = pickType;
			return this;
		}
	}
}
