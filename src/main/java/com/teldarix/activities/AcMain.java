/*
 * Hosts the app's main fragments, taken from app.fragments_live, and swaps them into the container
 * from a sliding left menu of radio buttons. Menu child 0 finishes the activity and child i shows
 * fragment i−1, so the button for fragment n is child n+1. Other screens return playback choices
 * through onActivityResult, which routes them by request code to the to... methods. Those send
 * them on to the live fragment at index 0 or the playback fragment at index 1. A "refresh_alarm"
 * ordered broadcast, sent on resume when the launch intent carries data, switches to or reloads
 * the alarm fragment at index 3.
 */
package com.teldarix.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.Player.Source.TDateTime;
import com.teldarix.R;
import com.teldarix.base.APP;
import com.teldarix.base.BaseActivity;
import com.teldarix.base.BaseFragment;
import com.teldarix.entity.PlayNode;
import com.teldarix.entity.VideoListResult;
import com.teldarix.fragment.FgAlarmMessage;
import com.teldarix.fragment.FgPlay;
import com.teldarix.fragment.FgPlayBack;
import com.utils.L;
import com.utils.ScreenUtils;
import com.utils.Utils;
import com.widget.SlidingMenu;

import java.util.List;

/**
 * 主界面,通过左侧菜单切换各个Fragment.
 */

public class AcMain extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes for screens started for a result; onActivityResult matches them to choose
	 * which extras to read.
	 */
	public static final int ADD_SINGLE_PLAY = 998;
	public static final int ADD_LIST_PLAY = 999;
	public static final int ADD_SINGLE_PLAYBACK = 996;
	public static final int ADD_LIST_PLAYBACK = 997;

	private SlidingMenu menu;
	private RadioGroup leftMenu;
	/**
	 * Set by fragmentTransaction; onKeyDown and the alarm receiver read it, so it must have been
	 * set by fragmentTransaction(0) in onCreate before either runs.
	 */
	public BaseFragment currentFg;
	private APP app;
	private RefreshAlarmReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_main);
		isSupportDragFinish = false;
		// Order matters: initViews reads app.client, so app must be set first. initAllFragment
		// must fill fragments_live before fragmentTransaction(0) shows the first fragment, and the
		// receiver registered last is unregistered in onDestroy.
		initParameters();
		initViews();
		initLeftMenu();
		app.initAllFragment(menu);
		fragmentTransaction(0);
		register();
	}

	void notificationAction() {
		Uri uri = getIntent().getData();
		// The broadcast goes to the RefreshAlarmReceiver registered in register(); this intent has
		// no category, so the category added to the filter does not stop it from matching.
		if (uri != null) {// 启动时带有数据,通知刷新报警列表
			Intent it = new Intent();
			it.setAction(RefreshAlarmReceiver.ACTION);
			context.sendOrderedBroadcast(it, null);
		}
	}

	private void initParameters() {
		app = (APP) getApplication();
	}

	private void initViews() {
		leftMenu = findViewById(R.id.rg_leftmenu);
		// Hides the alarm list entry when the client uses a local list.
		if (app.client.isLocalList()) {
			leftMenu.findViewById(R.id.rbtn_alarmlist).setVisibility(
					View.GONE);
		}
		menu = findViewById(R.id.menu);
	}

	@Override
	protected void onStart() {
		super.onStart();
		L.e("onRestart");
	}

	@Override
	protected void onStop() {
		L.e("onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		L.e("AcMain_onResume");
		notificationAction();
		super.onResume();
	}

	private void initLeftMenu() {
		// Child 0 acts as a close button, and each later child i gets a listener for fragment i−1.
		for (int i = 0; i < leftMenu.getChildCount(); i++) {
			if (i != 0) {
				leftMenu.getChildAt(i).setOnClickListener(
						new FragmentChangeListener(i - 1));
			} else {
				leftMenu.getChildAt(0).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
			}
		}
	}

	public void fragmentTransaction(int index) {
		// Does nothing if the list is empty or index is past its end. Otherwise it replaces the
		// container's fragment and checks radio button index+1 to match the menu layout. Only the
		// live-play fragment follows the sensor; every other fragment is held in portrait.
		if (!Utils.isEmpty(app.fragments_live)
				&& app.fragments_live.size() > index) {
			currentFg = (BaseFragment) app.fragments_live.get(index);
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.replace(R.id.container, currentFg).commit();
			((RadioButton) leftMenu.getChildAt(index + 1)).setChecked(true);
			if (currentFg instanceof FgPlay) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In portrait, Back goes first to a fragment that asks for it, and if that fragment
		// consumes it the method returns false. Otherwise Back opens the closed menu, or asks to
		// exit when the menu is open. In landscape, Back returns true with no other action, while
		// other keys get the default handling.
		boolean handled = true;
		if (ScreenUtils.isScreenOriatationPortrait(this)) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (currentFg.requiresOnkeyDown && currentFg.onKeyDown(keyCode, event))
					handled = false;
				else if (!menu.isOpen)
					menu.openMenu();
				else
					showExitDialog();
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
		} else {
			if (keyCode != KeyEvent.KEYCODE_BACK) {
				handled = super.onKeyDown(keyCode, event);
			}
		}
		return handled;
	}

	void showExitDialog() {
		// Cancel only dismisses; OK shows the progress dialog and sends a message to
		// logoutHandler.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.msg_title).setMessage(R.string.msg_exit)
				.setNegativeButton(R.string.msg_cancel, null)
				.setPositiveButton(R.string.msg_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						progress.show();
						logoutHandler.sendEmptyMessage(0);
					}

				}).create();
		dialog.show();
	}

	private Handler logoutHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Hides the progress dialog and moves the whole task to the back, so the activity
			// stays alive; the menu is then closed.
			progress.dismiss();
			moveTaskToBack(true);
			menu.closeMenu();
			return false;
		}
	});

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		View topBar = findViewById(R.id.statusBar);
		// The menu is closed either way; the status bar view is hidden outside portrait and shown
		// in portrait, and is skipped when the layout lacks it.
		if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
			menu.close();
			if (topBar != null)
				topBar.setVisibility(View.INVISIBLE);
		} else {
			menu.close();
			if (topBar != null)
				topBar.setVisibility(View.VISIBLE);
		}
	}

	void register() {
		receiver = new RefreshAlarmReceiver();
		IntentFilter filter = new IntentFilter(RefreshAlarmReceiver.ACTION);
		// Priority 1000 places this receiver early in the ordered broadcast's delivery order.
		filter.setPriority(1000);
		filter.addCategory(Intent.CATEGORY_SAMPLE_CODE);
		registerReceiver(receiver, filter);// 注册广播接收者
	}

	public class RefreshAlarmReceiver extends BroadcastReceiver {
		static final String ACTION = "refresh_alarm";

		@Override
		public void onReceive(Context context, Intent intent) {
			L.e("RefreshAlarmReceiver---onReceive");
			// If the alarm fragment is already shown, calling its onResume reloads it in place;
			// otherwise index 3 is shown.
			if (currentFg instanceof FgAlarmMessage)
				currentFg.onResume();
			else
				fragmentTransaction(3);
			menu.closeMenu();
		}
	}

	private class FragmentChangeListener implements View.OnClickListener {
		int index;

		public FragmentChangeListener(int index) {
			// index is the fragment index, one less than the menu child position.
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			fragmentTransaction(index);
			menu.closeMenu();
		}
	}

	// at fragment action

	public void toPlay(PlayNode node) {
		// Expects index 0 to hold an FgPlay, since the casts below throw otherwise; it switches to
		// that fragment first, then adds the node and starts playing.
		fragmentTransaction(0);
		((FgPlay) app.fragments_live.get(0)).addNode(node);
		((FgPlay) app.fragments_live.get(0)).initePlayDataAndPlay();
	}

	public void toPlayNodeList(List<PlayNode> nodeList) {
		fragmentTransaction(0);
		((FgPlay) app.fragments_live.get(0)).setNodeList(nodeList);
		((FgPlay) app.fragments_live.get(0)).initeNodeListAndPlay();

	}

	public void toPlayBack(PlayNode node, TDateTime startDateTime,
			TDateTime endTDateTime, VideoListResult data) {
		// Expects index 1 to hold an FgPlayBack; the node and the time range go to it after it is
		// shown.
		fragmentTransaction(1);
		((FgPlayBack) app.fragments_live.get(1)).addNode(node);
		((FgPlayBack) app.fragments_live.get(1)).initePlaybackDataAndPlay(
				startDateTime, endTDateTime, data);

	}

	public void toPlayBackList(List<PlayNode> nodeList,
			TDateTime startDateTime, TDateTime endTDateTime,
			List<VideoListResult> videoListResults) {

		// A null or empty list is ignored, so the playback screen is not shown.
		if (nodeList != null && nodeList.size() > 0) {
			fragmentTransaction(1);
			((FgPlayBack) app.fragments_live.get(1)).setNodeList(nodeList);
			((FgPlayBack) app.fragments_live.get(1)).initePlaybackListAndPlay(
					startDateTime, endTDateTime, videoListResults);
			Log.i("nodelist", "多选播放节点名称是： " + nodeList.get(0).getName());

		}

	}

	// 接收fragmentlist传回来的数据，然后传给各自Fragment
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Each request code reads its own extras: "node" for one live node and "nodeList" for
		// several. Playback reads "playNode", "startDateTime", "endTDateTime" and "vedioList",
		// where "playNode" and "vedioList" hold lists in the multi case and single objects in the
		// single case. The codes differ, so at most one block runs.
		if (requestCode == ADD_SINGLE_PLAY && resultCode == RESULT_OK) {

			PlayNode playNode = (PlayNode) intent
					.getSerializableExtra("node");
			if (playNode != null) {
				toPlay(playNode);
			}
		}
		if (requestCode == ADD_LIST_PLAY && resultCode == RESULT_OK) {
			List<PlayNode> list = (List<PlayNode>) intent
					.getSerializableExtra("nodeList");
			if (list != null && list.size() > 0) {
				toPlayNodeList(list);
			}
		}
		if (requestCode == ADD_LIST_PLAYBACK && resultCode == RESULT_OK) {
			List<PlayNode> nodeList = (List<PlayNode>) intent
					.getSerializableExtra("playNode");
			TDateTime startDateTime = (TDateTime) intent
					.getSerializableExtra("startDateTime");
			TDateTime endTDateTime = (TDateTime) intent
					.getSerializableExtra("endTDateTime");

			List<VideoListResult> videoListResults = (List<VideoListResult>) intent
					.getSerializableExtra("vedioList");
			if (nodeList != null && nodeList.size() > 0) {
				toPlayBackList(nodeList, startDateTime, endTDateTime,
						videoListResults);
			}
			Log.w("onActivityResult", "ADD_TO_PLAYBACK_MULTI");
		}

		if (requestCode == ADD_SINGLE_PLAYBACK && resultCode == RESULT_OK) {
			PlayNode playNode = (PlayNode) intent.getSerializableExtra("playNode");

			TDateTime startDateTime = (TDateTime) intent.getSerializableExtra("startDateTime");

			TDateTime endTDateTime = (TDateTime) intent.getSerializableExtra("endTDateTime");

			VideoListResult videoListResults = (VideoListResult) intent.getSerializableExtra("vedioList");

			if (playNode != null) {
				toPlayBack(playNode, startDateTime, endTDateTime,
						videoListResults);
			}
		}
	}

}
