/*
 * Formats seconds-based Unix timestamps and the current time as strings. It uses five shared
 * SimpleDateFormat patterns in the default locale and time zone. Relative phrases are built from
 * the whole-second gap to now and bucketed into seconds, minutes, hours or days, with an absolute
 * date after five days.
 */
package com.cyberia.ls80.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeUtil {

	/**
	 * Each pattern is a single static instance, shared by every caller of these methods.
	 */
	private static final SimpleDateFormat formatFileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
	private static final SimpleDateFormat formatLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Uses a 12-hour clock with an AM/PM marker from the default locale.
	 */
	private static final SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm a");
	private static final SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
	private static final SimpleDateFormat formatFriend = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * Returns whole seconds, the unit that every timestamp parameter in this class expects.
	 */
	public static long nowTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	public static String nowTimeFileName() {
		return formatFileName.format(new Date()) + ".jpg";
	}

	public static String nowTimeFileName(String kindStr) {
		return formatFileName.format(new Date()) + kindStr;
	}

	public static String nowTimeStr() {
		return formatTime.format(new Date());
	}

	public static String nowDateStr() {
		return formatDate.format(new Date());
	}

    public static String toDateString(String timeStamp){
        if(timeStamp == null || timeStamp.length() == 0 || timeStamp.equalsIgnoreCase("null")){
            return "";
        }
        // The text "null" is treated as empty. Any other non-numeric text makes parseLong throw
        // NumberFormatException.
        long time = Long.parseLong(timeStamp) * 1000;
        Date mydate = new Date(time);
        return formatLocal.format(mydate);
	}

    /**
     * Picks the largest whole unit under each threshold. A gap of 7300 s is under 86400, so
     * 7300/3600 gives "2小时前". A zero or negative gap gives "刚刚". From 432000 s (five days) on, it
     * gives the full date and time.
     */
    public static String toDateString(long timeStamp){
		long time = (System.currentTimeMillis() / 1000) - timeStamp;
		String datestr = "";
		if (time <= 0) {
		    datestr = "刚刚";
		} else if (time < 60) {// 1分钟内
		    datestr = time + "秒前";
		} else if (time < (60 * 60)) {// 1小时内
		    int min = (int) (time / 60);
		    datestr = min + "分钟前";
		} else if (time < (60 * 60 * 24)) {// 24小时内
		    int hours = (int) (time / (60 * 60));
		    datestr = hours + "小时前";
		} else if (time < (60 * 60 * 24 * 5 )) {// 5天内
		    int days = (int) (time / (60 * 60 * 24));
		    datestr = days + "天前";
		} else {
		    datestr = formatLocal.format(new Date(timeStamp * 1000));
		}

		return datestr;
    }

	/**
	 * Whole days elapsed, truncated toward zero, so a gap of 1.9 days gives 1.
	 */
	public static int getDayBefore(long timeStamp){
		long time = (System.currentTimeMillis() / 1000) - timeStamp;
		return (int) (time / (60 * 60 * 24));
	}

	/**
	 * Today's local midnight is only approximate, because the millisecond part of now is not
	 * reset. The check is true for any moment after it, later days included.
	 */
	public static boolean isInCurrentDay(long timeStamp) {
		Date date = new Date();
		date.setHours(0);// 凌晨
		date.setMinutes(0);
		date.setSeconds(0);
		Date uploadDate = new Date(1000 * timeStamp);
		return date.before(uploadDate);
	}

	/**
	 * Uses the same buckets as toDateString(long) but has no "刚刚" case, so a zero or negative gap
	 * is shown as seconds. Past five days it shows only the date.
	 */
	public static String toCommDateString(long timeStamp) {

		long time = (System.currentTimeMillis() / 1000) - timeStamp;
		String datestr = "";
		if (time < 60) {// 1分钟内
			datestr = time + "秒前";
		} else if (time < (60 * 60)) {// 1小时内
			int min = (int) (time / 60);
			datestr = min + "分钟前";
		} else if (time < (60 * 60 * 24)) {// 24小时内
			int hours = (int) (time / (60 * 60));
			datestr = hours + "小时前";
		} else if (time < (60 * 60 * 24 * 5)) {// 5天内
			int days = (int) (time / (60 * 60 * 24));
			datestr = days + "天前";
		} else {
			datestr = formatDate.format(new Date(timeStamp * 1000));
		}
		return datestr;
	}
	
	/**
	 * Calendar.MONTH is zero-based, hence +1. No field is zero-padded, so a single-digit month or
	 * minute prints as one digit.
	 */
	public static String getCurrentDateStr(){
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		
		int mYear = mCalendar.get( Calendar.YEAR );
		int mMonth = mCalendar.get( Calendar.MONTH )+1;
		int mDay = mCalendar.get( Calendar.DAY_OF_MONTH );
		int mHour = mCalendar.get( Calendar.HOUR_OF_DAY );
		int mMinute = mCalendar.get( Calendar.MINUTE );
		int mSecond = mCalendar.get( Calendar.SECOND );
		int mMilli = mCalendar.get( Calendar.MILLISECOND );
		
		StringBuilder sb = new StringBuilder();
		sb.append(mYear).append("-")
		  .append(mMonth).append("-")
		  .append(mDay).append(" ")
		  .append(mHour).append(":")
		  .append(mMinute).append(":")
		  .append(mSecond).append(".")
		  .append(mMilli);
		  return sb.toString();
	}
}
