/*
 * Robolectric tests of channel renaming. Tapping a device in AcMain's device list starts
 * AcModifyCameraName for that device, which lists its channels. A confirmed rename reaches both
 * the row and the server's node list, while a blank name changes neither. A rightward fling
 * finishes that screen but not AcMain.
 */
package com.teldarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldarix.R;
import com.teldarix.base.APP;
import com.teldarix.entity.PlayNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChannelRenameTest {
	private final APP app = (APP) RuntimeEnvironment.getApplication();

	/** The device list of AcMain, after a tap on the device at that position: the intent it starts. */
	private Intent tapDevice(int position) {
		// Seeds the server tree with each device before its channels: Gate with one channel, Yard
		// with two.
		app.client.addNode("d1", null, "Gate");
		app.client.addNode("d1-1", "d1", "Gate channel 1");
		app.client.addNode("d2", null, "Yard");
		app.client.addNode("d2-1", "d2", "Yard channel 1");
		app.client.addNode("d2-2", "d2", "Yard channel 2");
		AcMain ac = Robolectric.buildActivity(AcMain.class).setup().get();
		// Index 2 of the fragment list is the device list, which shows only the devices.
		ac.fragmentTransaction(2);
		assertEquals("Gate\nYard\n", AcMainTest.rows(ac));
		ListView list = (ListView) ac.currentFg.getView();
		list.performItemClick(null, position, position);
		return shadowOf(ac).getNextStartedActivity();
	}

	private static void fling(Activity activity) {
		long t = SystemClock.uptimeMillis();
		// A horizontal drag from x 50 to 450 at y 300 within 60 ms moves 400 right against 0
		// vertical, so it counts as a rightward fling.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 250, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 450, 300, 0));
	}

	@Test
	public void deviceListOpensRenamingScreenForTappedDevice() {
		Intent started = tapDevice(1);
		assertEquals(AcModifyCameraName.class.getName(), started.getComponent().getClassName());
		// Position 1 is Yard, whose id is d2 and which has two channels.
		assertEquals("d2", ((PlayNode) started.getSerializableExtra("node")).getNodeId());
		AcModifyCameraName screen = Robolectric.buildActivity(AcModifyCameraName.class, started).setup().get();
		RecyclerView channels = screen.findViewById(R.id.rv_channels);
		assertEquals(2, channels.getAdapter().getItemCount());
	}

	@Test
	public void renamedChannelShowsNewNameAndServerHasItButEmptyNameChangesNothing() {
		AcModifyCameraName screen = Robolectric.buildActivity(AcModifyCameraName.class, tapDevice(0)).setup().get();
		RecyclerView channels = screen.findViewById(R.id.rv_channels);
		rename(channels, "Front gate");
		assertEquals("Front gate", ((TextView) channels.getChildAt(0)).getText().toString());
		// Index 1 of the server's node list is Gate's channel d1-1, the first row renamed.
		assertEquals("Front gate", app.client.getNodeList().get(1).name);

		// A single space trims to empty, so neither the row nor the server changes.
		rename(channels, " ");
		assertEquals("Front gate", ((TextView) channels.getChildAt(0)).getText().toString());
		assertEquals("Front gate", app.client.getNodeList().get(1).name);

		screen.findViewById(R.id.leftBtn).performClick();
		assertTrue(screen.isFinishing());
	}

	private static void rename(RecyclerView channels, String name) {
		// Measuring and laying out makes the RecyclerView create its row views, which a click
		// needs.
		channels.measure(0, 0);
		channels.layout(0, 0, 480, 800);
		channels.getChildAt(0).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleMainLooper();
		// Laying out again rebinds the changed row so its new text can be read.
		channels.layout(0, 0, 480, 800);
	}

	@Test
	public void rightwardFlingFinishesScreenThatSupportsIt() {
		AcMain ac = Robolectric.buildActivity(AcMain.class).setup().get();
		// The same fling leaves AcMain open.
		fling(ac);
		assertFalse(ac.isFinishing());
		AcModifyCameraName screen = Robolectric.buildActivity(AcModifyCameraName.class,
				new Intent().putExtra("node", new PlayNode("d1", "Gate"))).setup().get();
		fling(screen);
		assertTrue(screen.isFinishing());
	}
}
