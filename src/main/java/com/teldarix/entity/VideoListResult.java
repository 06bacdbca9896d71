/*
 * Serializable record of one recording's file name, passed in Intent extras and played by
 * FgPlayBack.
 */
package com.teldarix.entity;

import java.io.Serializable;

/**
 * 设备上查到的一段录像.
 */
public class VideoListResult implements Serializable {
	private final String fileName;

	public VideoListResult(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
}
