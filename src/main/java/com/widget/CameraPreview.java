/*
 * Surface view that starts a camera preview as soon as its surface exists. surfaceCreated attaches
 * the surface to the camera, sets the display rotation and the preview callback, starts the
 * preview and then asks for autofocus. The camera and both callbacks come from the caller.
 */
package com.widget;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.utils.L;

import java.io.IOException;

/**
 * 相机预览: surface创建后以给定的回调开始预览和自动对焦, 预览由活动在暂停时释放相机而停止.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private final Camera camera;
	private final Camera.PreviewCallback previewCb;
	private final Camera.AutoFocusCallback autoFocusCb;

	public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb,
			Camera.AutoFocusCallback autoFocusCb) {
		super(context);
		this.camera = camera;
		this.previewCb = previewCb;
		this.autoFocusCb = autoFocusCb;
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// An IOException is only logged, and setup carries on so the callbacks are still
			// installed.
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			L.e("CameraPreview " + e);
		}
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(previewCb);
		camera.startPreview();
		camera.autoFocus(autoFocusCb);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The activity releases the camera when it pauses.
	}
}
