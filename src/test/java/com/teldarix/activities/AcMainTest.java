/*
 * Robolectric tests of the main screen AcMain. It opens on live view with the menu closed, and
 * menu entries switch fragments or finish the screen. Back opens the menu and then asks before
 * moving the task to back, and rotation closes the menu and toggles the status bar. Alarms arrive
 * by broadcast or notification, and activity results start live play or playback. Shown rows are
 * read back through rows() as newline-ended text.
 */
package com.teldarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.Player.Source.CameraClient;
import com.Player.Source.TDateTime;
import com.teldarix.R;
import com.teldarix.base.APP;
import com.teldarix.entity.PlayNode;
import com.teldarix.entity.VideoListResult;
import com.teldarix.fragment.FgAlarmMessage;
import com.teldarix.fragment.FgDeviceList;
import com.teldarix.fragment.FgPlay;
import com.widget.SlidingMenu;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AcMainTest {
	/**
	 * Tests seed the server side through this application's client, for example with addAlarm,
	 * before starting the screen.
	 */
	private final APP app = (APP) RuntimeEnvironment.getApplication();
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	/**
	 * Builds AcMain and runs it through create, start and resume.
	 */
	private static AcMain start() {
		return Robolectric.buildActivity(AcMain.class).setup().get();
	}

	/** The rows shown by the fragment in the container, one a line. */
	static String rows(AcMain ac) {
		// Running the main looper first lets pending fragment changes and list updates take effect
		// before the adapter is read.
		idleMainLooper();
		Adapter rows = ((ListView) ac.getSupportFragmentManager().findFragmentById(R.id.container).getView()).getAdapter();
		String text = "";
		for (int i = 0; i < rows.getCount(); i++) {
			// Two rows "Gate: motion" and "Yard: video lost" give "Gate: motion\nYard: video
			// lost\n".
			text += rows.getItem(i) + "\n";
		}
		return text;
	}

	@Test
	public void opensOnLiveViewWithMenuClosed() {
		AcMain ac = start();
		assertTrue(ac.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FgPlay);
		// Child 1 of the radio group is the live-view entry; child 0 is the entry that finishes
		// the screen.
		assertTrue(((RadioButton) ((RadioGroup) ac.findViewById(R.id.rg_leftmenu)).getChildAt(1)).isChecked());
		assertFalse(((SlidingMenu) ac.findViewById(R.id.menu)).isOpen);
	}

	@Test
	public void menuEntriesShowTheirFragmentsAndCloseEntryFinishes() {
		AcMain ac = start();
		SlidingMenu menu = ac.findViewById(R.id.menu);
		RadioGroup leftMenu = ac.findViewById(R.id.rg_leftmenu);
		assertEquals(View.VISIBLE, ac.findViewById(R.id.rbtn_alarmlist).getVisibility());
		menu.openMenu();
		// Child 3 opens the device list and closes the open menu.
		leftMenu.getChildAt(3).performClick();
		idleMainLooper();
		assertTrue(ac.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FgDeviceList);
		assertTrue(((RadioButton) leftMenu.getChildAt(3)).isChecked());
		assertFalse(menu.isOpen);
		leftMenu.getChildAt(0).performClick();
		assertTrue(ac.isFinishing());

		// With a client whose device list is local, a newly started screen hides the alarm-list
		// entry.
		app.client = new CameraClient(true);
		assertEquals(View.GONE, start().findViewById(R.id.rbtn_alarmlist).getVisibility());
	}

	@Test
	public void backOpensMenuThenExitDialogMovesTaskToBack() {
		AcMain ac = start();
		SlidingMenu menu = ac.findViewById(R.id.menu);
		// The first Back opens the menu; the second, with the menu open, shows the exit dialog.
		ac.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(menu.isOpen);

		ac.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(ac.getString(R.string.msg_exit), shadowOf(dialog).getMessage());
		// Cancelling keeps the menu open and the task in front.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idleMainLooper();
		assertTrue(menu.isOpen);
		assertFalse(shadowOf(ac).isTaskMovedToBack());

		ac.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		// Confirming moves the task to back and closes the menu without finishing the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleMainLooper();
		assertTrue(shadowOf(ac).isTaskMovedToBack());
		assertFalse(menu.isOpen);
		assertFalse(ac.isFinishing());
	}

	private void rotate(ActivityController<AcMain> controller, String orientation) {
		// The new orientation qualifier is applied to the resources, then delivered to the running
		// activity as a configuration change.
		RuntimeEnvironment.setQualifiers(orientation);
		controller.configurationChange(new Configuration(app.getResources().getConfiguration()));
	}

	@Test
	public void rotationClosesMenuAndHidesStatusBarAndLandscapeBackDoesNothing() {
		ActivityController<AcMain> controller = Robolectric.buildActivity(AcMain.class).setup();
		AcMain ac = controller.get();
		SlidingMenu menu = ac.findViewById(R.id.menu);
		menu.openMenu();
		rotate(controller, "+land");
		assertFalse(menu.isOpen);
		assertEquals(View.INVISIBLE, ac.findViewById(R.id.statusBar).getVisibility());
		// In landscape Back is consumed (true) and leaves the menu closed.
		assertTrue(ac.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertFalse(menu.isOpen);

		rotate(controller, "+port");
		assertEquals(View.VISIBLE, ac.findViewById(R.id.statusBar).getVisibility());
	}

	@Test
	public void refreshAlarmBroadcastShowsAlarmListThenReloadsIt() {
		app.client.addAlarm("Gate: motion");
		AcMain ac = start();
		// The broadcast switches the container to the alarm list; a second broadcast reloads it
		// with the alarm added since.
		ac.sendBroadcast(new Intent("refresh_alarm"));
		assertEquals("Gate: motion\n", rows(ac));
		assertTrue(ac.currentFg instanceof FgAlarmMessage);

		app.client.addAlarm("Yard: video lost");
		ac.sendBroadcast(new Intent("refresh_alarm"));
		assertEquals("Gate: motion\nYard: video lost\n", rows(ac));
	}

	@Test
	public void startFromNotificationShowsAlarmList() {
		app.client.addAlarm("Gate: motion");
		// A VIEW intent with the app's alarm URI opens straight on the alarm list.
		Intent notification = new Intent(Intent.ACTION_VIEW, Uri.parse("teldarix://alarm/1"));
		assertEquals("Gate: motion\n", rows(Robolectric.buildActivity(AcMain.class, notification).setup().get()));
	}

	@Test
	public void pickedNodeThenNodeListPlayLiveReplacingTheOld() {
		AcMain ac = start();
		// Switching to another fragment first shows that the result brings live view back.
		ac.fragmentTransaction(3);
		idleMainLooper();
		// -1 is RESULT_OK; a single node under "node" plays alone, shown as "Gate: live 1001".
		ac.onActivityResult(AcMain.ADD_SINGLE_PLAY, -1, new Intent().putExtra("node", new PlayNode("1001", "Gate")));
		assertEquals("Gate: live 1001\n", rows(ac));

		ac.onActivityResult(AcMain.ADD_LIST_PLAY, -1, new Intent().putExtra("nodeList",
				new ArrayList<PlayNode>(Arrays.asList(new PlayNode("2001", "Yard"), new PlayNode("2002", "Door")))));
		// A node list under "nodeList" replaces the single node rather than adding to it.
		assertEquals("Yard: live 2001\nDoor: live 2002\n", rows(ac));
	}

	@Test
	public void pickedNodeListPlaysBackRecordingElseTimeRange() {
		AcMain ac = start();
		ac.onActivityResult(AcMain.ADD_LIST_PLAYBACK, -1, new Intent()
				.putExtra("playNode", new ArrayList<PlayNode>(Arrays.asList(new PlayNode("1001", "Gate"), new PlayNode("2001", "Yard"))))
				.putExtra("startDateTime", new TDateTime(2026, 12, 1, 8, 0, 0))
				.putExtra("endTDateTime", new TDateTime(2026, 12, 1, 9, 30, 0))
				.putExtra("vedioList", new ArrayList<VideoListResult>(Arrays.asList(new VideoListResult("rec1.h264")))));
		// Gate gets the one recording and plays its file; Yard has none and plays the time range.
		assertEquals("Gate: playback 1001 file rec1.h264\n"
				+ "Yard: playback 2001 2026-12-01 08:00:00 ~ 2026-12-01 09:30:00\n", rows(ac));
	}

	@Test
	public void pickedNodeWithoutTimesOrRecordingShowsThemAbsent() {
		AcMain ac = start();
		ac.onActivityResult(AcMain.ADD_SINGLE_PLAYBACK, -1, new Intent().putExtra("playNode", new PlayNode("1001", "Gate")));
		// With no times and no recording, the row shows -- for each absent time.
		assertEquals("Gate: playback 1001 -- ~ --\n", rows(ac));
	}
}
