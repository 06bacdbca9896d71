/*
 * On each resume it reads the flat node list from app.client and shows the devices, the nodes
 * without a parent, as rows. It also rebuilds app.cameraMap from each device id to that device's
 * channels. Tapping a row starts the renaming screen with that device as the "node" extra.
 */
package com.teldarix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Player.Source.CameraClient;
import com.teldarix.activities.AcModifyCameraName;
import com.teldarix.base.BaseFragment;
import com.teldarix.entity.PlayNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表: 每次onResume时向服务器取设备树并填充app.cameraMap; 点击设备进入修改通道名称的界面.
 */
public class FgDeviceList extends BaseFragment implements AdapterView.OnItemClickListener {
	private final List<PlayNode> devices = new ArrayList<PlayNode>();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((ListView) view).setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		devices.clear();
		app.cameraMap.clear();
		List<String> names = new ArrayList<String>();
		// 设备树中设备在其通道之前
		for (CameraClient.Node n : app.client.getNodeList()) {
			PlayNode node = new PlayNode(n.id, n.name);
			if (n.parentId == null) {
				devices.add(node);
				names.add(n.name);
				app.cameraMap.put(n.id, new ArrayList<PlayNode>());
			} else {
				// A channel is appended to the list made when its parent device was seen, so the
				// device must come earlier in the node list.
				app.cameraMap.get(n.parentId).add(node);
			}
		}
		show(names);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// devices and the shown names are filled in the same order, so the row position indexes
		// devices: with Gate then Yard, position 1 sends Yard.
		startActivity(new Intent(getActivity(), AcModifyCameraName.class).putExtra("node", devices.get(position)));
	}
}
