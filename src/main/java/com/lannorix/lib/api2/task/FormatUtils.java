/*
 * Static text and number helpers. They turn timestamps into relative-age text, seconds into clock
 * and duration strings, and counts and byte sizes into short labels. They also parse numbers and
 * clock strings leniently, check blanks and email shape, and test whether the current date and
 * time fall inside a schedule. The shared SimpleDateFormat fields are used both for parsing and
 * for formatting, and the parse helpers fall back to a default (now or 0) instead of throwing.
 */
package com.lannorix.lib.api2.task;

import android.annotation.SuppressLint;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public final class FormatUtils {

	private static final Pattern EMAIL_PATTERN 	  = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

	private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
	
	@SuppressLint("SimpleDateFormat")
	private static Date parseDateTime(String source) {
		Date date = new Date();
		if(!isBlank(source)) {
			try {
				date = DATE_TIME_FORMAT.parse(source);
			} catch (ParseException e) {
				try {
					date = DATE_TIME_FORMAT.parse(source);
				} catch (ParseException e1) {
				}
			}
		}

		return date;
	}

	public static String toRelativeTime(String source) {
		return toRelativeTime(parseDateTime(source));
	}

    public static String formatCount(int count) {

        String str = "";
        float wNum;
        int decimal1;
        int decimal2;

        if (count < 10000)
            str = String.valueOf(count);
        else {
            // Integer division gives the whole number of ten-thousands. For example, 123456 gives
            // 12.
            wNum = count / 10000;
            if (wNum == 0)
                wNum = 1;
            if (wNum < 100) {
                // decimal1 is the thousands digit and decimal2 the hundreds digit. Traced: 123456
                // gives 12, 3 and 4, so the result is "12.3万". For 120500 they are 12, 0 and 5,
                // which yields "12.1万".
                decimal1 = (count / 1000) % 10;
                decimal2 = (count / 100) % 10;
                str = ((int) ((float) wNum)) + (decimal1 == 0 ? (decimal2 == 0 ? "" : ".1") : "." + decimal1) + "万";
            } else {
                // From 100 ten-thousands upward only the whole part is kept. For example, 1234567
                // gives "123万".
                str = ((int) ((float) wNum)) + "万";
            }
        }
        return str;
    }
	public static String toRelativeTime(Date date) {
		if(date == null) {
			return "刚刚";
		}
		Date now = new Date();

		// The extra second means a date equal to now counts as 1 second. A future date gives a
		// value of zero or below, which falls through every branch to the just-now text.
		int secs = (int) ((now.getTime() - date.getTime()) / 1000) + 1;
		int minutes = secs / 60;
		int hours = minutes / 60;
		int days = (int) (hours / 24);

		// Trace for a date 90 minutes old: secs is 5401, minutes 90, hours 1 and days 0, so the
		// result is "1小时前".
		if(days > 0) { 
			return days + "天前";
		} else if(hours > 0) {
			return hours + "小时前";
		} else if(minutes > 0) {
			return minutes + "分钟前";
		} else {
			if(secs <= 10) {
				return "刚刚";
			} else {
				return secs + "秒前";
			}
		}
	}

	/**
	 * Splits elapsed into elapsed / 60 and elapsed % 60, each zero-padded to two digits. For
	 * example, 125 gives "02:05". The first field is not capped, so 6000 gives "100:00".
	 */
	public static String formatClock(int elapsed) {
		int hour = elapsed / 60;
		int second = elapsed % 60;

		StringBuilder sb = new StringBuilder();
		sb.append(hour < 10 ? "0" + hour : hour);
		sb.append(":");
		sb.append(second < 10 ? "0" + second : second);

		return sb.toString();
	}

	/**
	 * time is in seconds. For 3725, hours is 1, minutes is 62 % 60 = 2 and secs is 5, giving
	 * "01小时02分钟05秒". The hours part is left out when it is zero, so 125 gives "02分钟05秒".
	 */
	public static String formatDuration(long time) {
		long secs = time;
		long minutes = secs / 60;
		long hours = minutes / 60;
		if (minutes >= 60) {
			minutes %= 60;
		}
		secs = time % 60;
		
		StringBuilder sb = new StringBuilder();
		if(0 != hours) {
			sb.append(hours < 10 ? "0" + hours : hours);
			sb.append("小时");
		}
		sb.append(minutes < 10 ? "0" + minutes : minutes);
		sb.append("分钟");
		sb.append(secs < 10 ? "0" + secs : secs);
		sb.append("秒");
		
		return sb.toString();
	}

	/**
	 * "1:06:50" gives 50 + 360 + 3600 = 4010. A non-numeric part counts as 0 through toInt. Blank
	 * text, a single part, or more than three parts all return 0.
	 */
	public static int parseClockSeconds(String duration) {
		int seconds = 0;
		if(!isBlank(duration)) {
			String[] parts = duration.split(":");
			if(null != parts && parts.length > 1) {
				// 06:50
				// 6:50
				if(2 == parts.length) {
					seconds = toInt(parts[1]);
					seconds += 60 * toInt(parts[0]);
					// 1:06:50
				} else if(3 == parts.length) {
					seconds = toInt(parts[2]);
					seconds += 60 * toInt(parts[1]);
					seconds += 60 * 60 * toInt(parts[0]);
				}
			}
		}

		return seconds;
	}

	/**
	 * First tries the full timestamp pattern, then treats the text as epoch seconds. Text that
	 * fits neither, including null, returns 0.
	 */
	public static long parseTimeMillis(String time) {
		Date date = null;
		try {
			date = DATE_TIME_FORMAT.parse(time);
		} catch (Exception e) {
		}

		if(null != date) {
			return date.getTime();
		} else {
			return parseLongOrZero(time) * 1000;
		}
	}

	public static String formatDateTime(long time) {
		Date date = new Date(time);
		return DATE_TIME_FORMAT.format(date);
	}

	/**
	 * The literal text "null" also counts as blank, as do strings made only of spaces, tabs, CR
	 * and LF.
	 */
	public static boolean isBlank(String str) {
		int len;
		if(null == str || "".equals(str) || "null".equals(str) || 0 == (len = str.length())) {
			return true;
		}

		for(int i = 0; i < len; i++) {
			char c = str.charAt(i);
			if(' ' != c &&
					'\t' != c &&
					'\r' != c &&
					'\n' != c) {
				return false;
			}
		}

		return true;
	}

	/**
	 * matches() requires the whole string to fit the pattern, so leading or trailing spaces make
	 * the check fail.
	 */
	public static boolean isEmail(String email) {
		if (null == email || email.trim().length() == 0) {
			return false;
		}
		return EMAIL_PATTERN.matcher(email).matches();
	}

	/**
	 * Any failure, including null, yields 0, so "0" cannot be told apart from bad input.
	 */
	public static int parseIntOrZero(String intString) {
		int id = 0;

		try {
			id = Integer.parseInt(intString);
		} catch(Exception se) {

		}
		
		return id;
	}

	/**
	 * Goes through toString, so an Integer 5 and the string "5" both give 5.
	 */
	public static int toInt(Object intString) {
		if(null == intString) {
			return 0;
		}
		return parseIntOrZero(intString.toString());
	}
	
	public static long parseLongOrZero(String intString) {
		long id = 0;

		try {
			id = Long.parseLong(intString);
		} catch(Exception se) {

		}
		
		return id;
	}

	public static boolean parseBooleanSafe(String booleanString) {
		return null != booleanString && Boolean.parseBoolean(booleanString);
	}
	
	/**
	 * 格式化为MB
	 */
	public static String formatMegabytes(long bytes) {
		// bytes / 1024 truncates to whole KB before dividing by 1024.0, and the result is rounded
		// half up to one decimal. For example, 1572864 gives 1536 / 1024.0 = 1.5, so "1.5MB".
		return new BigDecimal(bytes / 1024 / 1024.0).setScale(1, BigDecimal.ROUND_HALF_UP) + "MB";
	}
	
	/**
	 * 判断当前日期和时间是否在指定范围内
	 * @param fromDate 起始日期
	 * @param toDate 截止日期
	 * @param fromTime 起始时间
	 * @param toTime 截止时间
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isWithinSchedule(String fromDate, String toDate, String fromTime, String toTime) {
		
		if (fromDate == null || toDate == null || fromTime == null || toTime == null) {
			return false;
		}
		
		// The current date and time are formatted and then parsed back. This lets them compare on
		// the same day-only and minute-only basis as the arguments.
		String currentDate = DATE_FORMAT.format(new Date());
		String currentTime = TIME_FORMAT.format(new Date());
		
		long fromDateMills;
		long toDateMills;
		long currentDateMills;
		
		long fromTimeMills;
		long toTimeMills;
		long currentTimeMills;
		try {
			fromDateMills = DATE_FORMAT.parse(fromDate).getTime();
			toDateMills = DATE_FORMAT.parse(toDate).getTime();
			currentDateMills = DATE_FORMAT.parse(currentDate).getTime();
			
			// The date range includes both ends.
			if (currentDateMills < fromDateMills || currentDateMills > toDateMills) {
				return false;
			}
			
			fromTimeMills = TIME_FORMAT.parse(fromTime).getTime();
			toTimeMills = TIME_FORMAT.parse(toTime).getTime();
			currentTimeMills = TIME_FORMAT.parse(currentTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		
		// The time window is checked apart from the date and includes both ends. It can only match
		// when fromTime is not later than toTime.
		if (currentTimeMills < fromTimeMills || currentTimeMills > toTimeMills) {
			return false;
		}
		
		return true;
	}
}
