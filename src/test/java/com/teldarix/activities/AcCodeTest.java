/*
 * Robolectric tests of the code-scanning screen AcCode. A scanned QR code is returned as the
 * result, and an all-digit code is ignored while scanning goes on. A camera that can't open shows
 * a dialog that ends the screen, the scan button toggles the torch, and pause and resume swap the
 * camera for a fresh preview. Frames are fed by calling the preview callback of the screen's
 * camera, read from its mCamera field.
 */
package com.teldarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlertDialog;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.teldarix.R;
import com.widget.CameraPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AcCodeTest {

	/** A device whose camera can't be opened. */
	@Implements(Camera.class)
	public static class FailingCamera extends ShadowCamera {
		/**
		 * Replaces Camera.open(int) for tests using this shadow, so opening any camera throws.
		 */
		@Implementation
		protected static Camera open(int cameraId) {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	/** Opens the screen and creates its preview's surface, which starts the preview. */
	private static AcCode startPreview() {
		// setup() drives the screen through create, start and resume.
		AcCode ac = Robolectric.buildActivity(AcCode.class).setup().get();
		CameraPreview preview = (CameraPreview) ((ViewGroup) ac.findViewById(R.id.cameraPreview)).getChildAt(0);
		// The surface callback is invoked by hand, which starts the preview and installs the
		// preview callback that showCode feeds.
		preview.surfaceCreated(preview.getHolder());
		return ac;
	}

	/** A 640x480 NV21 frame whose grey plane shows a QR code of the text. */
	private static void showCode(AcCode ac, String text) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
		// An NV21 frame holds the 640x480 grey plane followed by half as many bytes of colour:
		// 307200 + 153600 = 460800 bytes. Only the grey plane is filled.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		for (int y = 0; y < 480; y++) {
			for (int x = 0; x < 640; x++) {
				// The 400x400 code sits at x 120..519 and y 40..439, leaving 120-pixel margins
				// left and right and 40 above and below.
				boolean dark = x >= 120 && x < 520 && y >= 40 && y < 440 && code.get(x - 120, y - 40);
				// (byte) 255 keeps the bit pattern of full white, and dark modules get 0.
				frame[y * 640 + x] = dark ? 0 : (byte) 255;
			}
		}
		Camera camera = ReflectionHelpers.getField(ac, "mCamera");
		shadowOf(camera).invokePreviewCallback(frame);
	}

	@Test
	public void scannedCodeIsReturned() throws Exception {
		AcCode ac = startPreview();
		showCode(ac, "TDX-8F3K2");
		assertTrue(ac.isFinishing());
		// -1 is Activity.RESULT_OK.
		assertEquals(-1, shadowOf(ac).getResultCode());
		assertEquals("TDX-8F3K2", shadowOf(ac).getResultIntent().getStringExtra("resultCode"));
	}

	@Test
	public void allDigitCodeIsRejectedAndScanningGoesOn() throws Exception {
		AcCode ac = startPreview();
		// An all-digit text must not end the screen, and the next frame is still decoded.
		showCode(ac, "20261217");
		assertFalse(ac.isFinishing());
		showCode(ac, "TDX-1");
		assertEquals("TDX-1", shadowOf(ac).getResultIntent().getStringExtra("resultCode"));
	}

	@Test
	@Config(shadows = FailingCamera.class)
	public void cameraFailureShowsDialogWhoseButtonEndsScreen() {
		AcCode ac = Robolectric.buildActivity(AcCode.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("摄像头开启失败", shadowOf(dialog).getTitle());
		// The negative button ends the screen once the looper runs the queued work.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idleMainLooper();
		assertTrue(ac.isFinishing());
	}

	@Test
	public void scanButtonTogglesTorchAndIcon() {
		AcCode ac = startPreview();
		Camera camera = ReflectionHelpers.getField(ac, "mCamera");
		ImageButton button = ac.findViewById(R.id.ScanButton);
		button.performClick();
		assertEquals("torch", camera.getParameters().getFlashMode());
		assertEquals(R.drawable.ico_light_open, shadowOf(button.getDrawable()).getCreatedFromResId());
		button.performClick();
		assertEquals("off", camera.getParameters().getFlashMode());
		assertEquals(R.drawable.ico_light_close, shadowOf(button.getDrawable()).getCreatedFromResId());
		// A camera without a flash has no flash mode; the button must leave it so.
		Camera.Parameters param = camera.getParameters();
		// With the flash-mode key removed the camera reports no flash mode, and a click must not
		// add one.
		param.remove("flash-mode");
		button.performClick();
		assertNull(camera.getParameters().getFlashMode());
		param.setFlashMode("off"); // the shadow shares camera 0's parameters between tests
	}

	@Test
	public void pauseReleasesCameraAndResumeStartsOnePreviewThatRefocuses() {
		ActivityController<AcCode> controller = Robolectric.buildActivity(AcCode.class).setup();
		Camera first = ReflectionHelpers.getField(controller.get(), "mCamera");
		controller.pause().resume();
		// The camera taken before the pause must be released.
		assertTrue(shadowOf(first).isReleased());
		ViewGroup previews = controller.get().findViewById(R.id.cameraPreview);
		// Resuming leaves exactly one preview in the container.
		assertEquals(1, previews.getChildCount());
		CameraPreview preview = (CameraPreview) previews.getChildAt(0);
		preview.surfaceCreated(preview.getHolder());
		Camera camera = ReflectionHelpers.getField(controller.get(), "mCamera");
		// A successful focus result, followed by 500 ms of main-looper time, must lead to a new
		// autofocus request.
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		idleMainLooper(500, MILLISECONDS);
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());
	}
}
