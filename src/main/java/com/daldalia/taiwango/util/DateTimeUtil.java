/*
 * Two static helpers: one wraps the current clock time in a Timestamp, the other formats a Date as
 * text.
 */
package com.daldalia.taiwango.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：当前时间戳，以及 "yyyy-MM-dd HH:mm:ss" 格式的时间文字（用于“最后更新”）。
 */
public class DateTimeUtil {

	public static Timestamp getCurrTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	public static String getFormatDateTime(Date date) {
		// A new formatter per call means no SimpleDateFormat instance is shared between threads; a
		// null date throws.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
	}
}
