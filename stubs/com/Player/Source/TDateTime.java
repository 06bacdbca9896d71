/*
 * Stand-in for the camera SDK's date-time, which is not served: a date and time of day.
 */
package com.Player.Source;

import java.io.Serializable;
import java.util.Locale;

public class TDateTime implements Serializable {
	private final int year, month, day, hour, minute, second;

	public TDateTime(int year, int month, int day, int hour, int minute, int second) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}

	@Override
	public String toString() {
		return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
	}
}
