/*
 * Application object holding the state the screens share: the client created once in onCreate, the
 * menu's fragment list, and cameraMap, which FgDeviceList rebuilds from the device tree and
 * HorizontalChannelAdapter reads.
 */
package com.teldarix.base;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.Player.Source.CameraClient;
import com.teldarix.entity.PlayNode;
import com.teldarix.fragment.FgAlarmMessage;
import com.teldarix.fragment.FgDeviceList;
import com.teldarix.fragment.FgPlay;
import com.teldarix.fragment.FgPlayBack;
import com.widget.SlidingMenu;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APP extends Application {
	public CameraClient client;
	public List<Fragment> fragments_live;
	/** 设备的节点id -> 该设备各通道. */
	public Map<String, List<PlayNode>> cameraMap = new HashMap<String, List<PlayNode>>();

	@Override
	public void onCreate() {
		super.onCreate();
		client = new CameraClient(false);
	}

	/** 左侧菜单各项对应的Fragment, 顺序与菜单一致. */
	public void initAllFragment(SlidingMenu menu) {
		// Arrays.asList gives a fixed-size list, and an index into it picks the fragment for the
		// matching menu entry.
		fragments_live = Arrays.<Fragment>asList(new FgPlay(), new FgPlayBack(), new FgDeviceList(),
				new FgAlarmMessage());
	}
}
