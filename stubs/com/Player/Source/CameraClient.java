/*
 * Stand-in for the camera SDK's client of the account server, which is not served. It keeps what the
 * server holds in memory: the device tree (devices and their channels) and the alarm messages. A test
 * or a run fills them as the server would (addNode, addAlarm).
 */
package com.Player.Source;

import java.util.ArrayList;
import java.util.List;

public class CameraClient {
	/** A node of the device tree: a device (parentId null) or one of its channels. */
	public static class Node {
		public final String id, parentId;
		public String name;

		Node(String id, String parentId, String name) {
			this.id = id;
			this.parentId = parentId;
			this.name = name;
		}
	}

	private final boolean localList;
	private final List<Node> nodes = new ArrayList<Node>();
	private final List<String> alarms = new ArrayList<String>();

	/** localList: the devices are kept on the phone, without an account. */
	public CameraClient(boolean localList) {
		this.localList = localList;
	}

	public boolean isLocalList() {
		return localList;
	}

	/** The server side: a device is added before its channels. */
	public void addNode(String id, String parentId, String name) {
		nodes.add(new Node(id, parentId, name));
	}

	public List<Node> getNodeList() {
		List<Node> tree = new ArrayList<Node>();
		for (Node n : nodes) {
			tree.add(new Node(n.id, n.parentId, n.name));
		}
		return tree;
	}

	/** Returns false when the server has no node with that id. */
	public boolean modifyNodeName(String id, String name) {
		for (Node n : nodes) {
			if (n.id.equals(id)) {
				n.name = name;
				return true;
			}
		}
		return false;
	}

	/** The server side: an alarm message from a device. */
	public void addAlarm(String message) {
		alarms.add(message);
	}

	public List<String> getAlarmList() {
		return new ArrayList<String>(alarms);
	}
}
