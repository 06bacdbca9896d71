/*
 * Playback view built like FgPlay: setNodeList or addNode sets the nodes, then
 * initePlaybackListAndPlay stops the old players and starts one per node. Node i plays recording i
 * when there is one, and otherwise the start to end time range. A row "name: state" is shown for
 * each node.
 */
package com.teldarix.fragment;

import com.Player.Source.CameraPlayer;
import com.Player.Source.TDateTime;
import com.teldarix.base.BaseFragment;
import com.teldarix.entity.PlayNode;
import com.teldarix.entity.VideoListResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 录像回放: 每个节点一个窗口, 回放给定的录像, 没有录像时回放给定的时间段.
 */
public class FgPlayBack extends BaseFragment {
	private List<PlayNode> nodeList = new ArrayList<PlayNode>();
	private final List<CameraPlayer> players = new ArrayList<CameraPlayer>();

	public void addNode(PlayNode node) {
		setNodeList(Collections.singletonList(node));
	}

	public void setNodeList(List<PlayNode> nodeList) {
		this.nodeList = nodeList;
	}

	public void initePlaybackDataAndPlay(TDateTime start, TDateTime end, VideoListResult data) {
		// A null recording becomes a one-element list holding null, so the node falls back to the
		// time range.
		initePlaybackListAndPlay(start, end, Collections.singletonList(data));
	}

	/** 第i个节点回放第i段录像; videoList可为null. */
	public void initePlaybackListAndPlay(TDateTime start, TDateTime end, List<VideoListResult> videoList) {
		for (CameraPlayer player : players) {
			player.stop();
		}
		players.clear();
		List<String> windows = new ArrayList<String>();
		for (int i = 0; i < nodeList.size(); i++) {
			PlayNode node = nodeList.get(i);
			// With nodes Gate and Yard and one recording, Gate (i=0) plays the file and Yard (i=1,
			// not below size 1) plays the time range.
			VideoListResult video = videoList != null && i < videoList.size() ? videoList.get(i) : null;
			CameraPlayer player = new CameraPlayer();
			if (video != null) {
				player.playFile(node.getNodeId(), video.getFileName());
			} else {
				player.playBack(node.getNodeId(), start, end);
			}
			players.add(player);
			windows.add(node.getName() + ": " + player.getState());
		}
		show(windows);
	}
}
