/*
 * Serializable node of the device tree, passed between screens in Intent extras. Its id stays
 * fixed while a rename changes only the name.
 */
package com.teldarix.entity;

import java.io.Serializable;

/**
 * 设备树的节点: 一个设备或它的一个通道.
 */
public class PlayNode implements Serializable {
	private final String nodeId;
	private String name;

	public PlayNode(String nodeId, String name) {
		this.nodeId = nodeId;
		this.name = name;
	}

	public String getNodeId() {
		return nodeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
