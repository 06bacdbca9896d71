/*
 * Stand-in for the camera SDK's player, which is not served. It stands in for the camera (a device):
 * it decodes and shows no video, it only takes what it is told to play and reports that as its state.
 */
package com.Player.Source;

public class CameraPlayer {
	private String state = "stopped";

	public void playLive(String nodeId) {
		state = "live " + nodeId;
	}

	/** start and end may be null: they are shown as absent ("--"). */
	public void playBack(String nodeId, TDateTime start, TDateTime end) {
		state = "playback " + nodeId + " " + (start == null ? "--" : start) + " ~ " + (end == null ? "--" : end);
	}

	public void playFile(String nodeId, String fileName) {
		state = "playback " + nodeId + " file " + fileName;
	}

	public void stop() {
		state = "stopped";
	}

	public String getState() {
		return state;
	}
}
