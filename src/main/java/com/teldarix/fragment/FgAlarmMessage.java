/*
 * Fetches the alarm messages from app.client on every resume and shows one row for each.
 */
package com.teldarix.fragment;

import com.teldarix.base.BaseFragment;

/**
 * 报警消息列表, 每次onResume时向服务器取.
 */
public class FgAlarmMessage extends BaseFragment {

	@Override
	public void onResume() {
		super.onResume();
		show(app.client.getAlarmList());
	}
}
