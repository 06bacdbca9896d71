/*
 * Live view: initeNodeListAndPlay stops and drops the previous players, starts one live player per
 * node in nodeList, and shows a row "name: state" for each. addNode and setNodeList only replace
 * the node list, and nothing plays until initeNodeListAndPlay or initePlayDataAndPlay is called.
 */
package com.teldarix.fragment;

import com.Player.Source.CameraPlayer;
import com.teldarix.base.BaseFragment;
import com.teldarix.entity.PlayNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 实时预览: 每个节点一个播放窗口, 显示节点名称和播放状态. 新的节点替换正在播放的.
 */
public class FgPlay extends BaseFragment {
	private List<PlayNode> nodeList = new ArrayList<PlayNode>();
	private final List<CameraPlayer> players = new ArrayList<CameraPlayer>();

	public void addNode(PlayNode node) {
		// One node replaces the whole list rather than being added to it.
		setNodeList(Collections.singletonList(node));
	}

	public void setNodeList(List<PlayNode> nodeList) {
		this.nodeList = nodeList;
	}

	public void initePlayDataAndPlay() {
		initeNodeListAndPlay();
	}

	public void initeNodeListAndPlay() {
		for (CameraPlayer player : players) {
			player.stop();
		}
		players.clear();
		List<String> windows = new ArrayList<String>();
		for (PlayNode node : nodeList) {
			CameraPlayer player = new CameraPlayer();
			player.playLive(node.getNodeId());
			players.add(player);
			windows.add(node.getName() + ": " + player.getState());
		}
		show(windows);
	}
}
