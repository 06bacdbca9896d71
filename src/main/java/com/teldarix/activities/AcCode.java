/*
 * Scans QR codes and barcodes from the live camera preview with ZBar, then hands the first
 * accepted text back to the caller as the "resultCode" extra with RESULT_OK. onResume opens camera
 * 0, builds the scanner and attaches a CameraPreview that is given previewCb and autoFocusCB.
 * onPause releases the camera, so each resume starts a new camera session. previewCb scans each
 * frame and rejects a decoded text made only of digits, so scanning goes on. The previewing flag
 * is shared by the frame callback, the auto-focus loop and releaseCamera, and it stops the focus
 * loop once scanning ends. If the camera cannot be opened, a dialog says so and closes the screen.
 */
package com.teldarix.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldarix.R;
import com.teldarix.base.BaseActivity;
import com.utils.L;
import com.widget.CameraPreview;
import com.widget.SurfaceTopView;

import java.io.ByteArrayOutputStream;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * 二维码扫描界面,扫描结果通过resultCode返回.
 */
public class AcCode extends BaseActivity implements View.OnClickListener,Runnable {

    /**
     * The open camera, or null after releaseCamera and until the next successful onResume.
     */
    private Camera mCamera;
    private CameraPreview mPreview;
    private Handler autoFocusHandler;
    private TextView scanText;
    private ImageButton scanButton;
    private ImageScanner scanner;
    private SurfaceTopView child;

    /**
     * previewing goes false when the camera is released or a result is accepted, and that ends the
     * auto-focus loop.
     */
    private boolean barcodeScanned = false;
    private boolean previewing = true;

    private ImageView img11;
    private AlertDialog dialog;
    static {
        System.loadLibrary("iconv");
    }
    private ImageButton btn_back;
    private Camera.Parameters param;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only wires the views and the torch button; the camera is opened in onResume so it is
        // acquired again after each pause.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.code_scanner);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        img11= findViewById(R.id.img11);
        scanButton = findViewById(R.id.ScanButton);
        scanButton.setOnClickListener(this);
        setTitle(R.string.title_scan);
    }
    @Override protected void onResume() {
        super.onResume();

        autoFocusHandler = new Handler();
        // Camera.open throws when the camera is missing or held elsewhere, and getCameraInstance
        // turns that into null, which picks the dialog branch below.
        mCamera =getCameraInstance();

        /* Instance barcode scanner */
        //判断相机是否可用.此时扫描器可以使用.
        if(mCamera!=null){
            previewing = true;
            scanner = new ImageScanner();
            // A density of 2 makes ZBar scan every second pixel column and row, which is faster
            // than scanning every line.
            scanner.setConfig(0, Config.X_DENSITY, 2);
            scanner.setConfig(0, Config.Y_DENSITY, 2);
            Camera.Parameters param = mCamera.getParameters();
            mCamera.setParameters(param);
            mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
            RelativeLayout preview = findViewById(R.id.cameraPreview);
            // Clearing the container first keeps a single preview view after repeated resumes.
            preview.removeAllViews();
            preview.addView(mPreview);
            child = findViewById(R.id.childView);
            scanText = findViewById(R.id.scanText);
        }else {
            // This builds the dialog and shows it here: onStart runs before onResume.
            initExitDialog();
            dialog.show();
        }
    }

    /**
     * Builds the dialog without showing it; its only button dismisses it and finishes the
     * activity, and because no setResult was called the caller gets the default canceled result.
     */
    void initExitDialog() {
        dialog=new AlertDialog.Builder(AcCode.this)
                .setTitle("摄像头开启失败")
                .setMessage("请检查摄像头权限是否开启")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AcCode.this.finish();
                    }
                })
                .create();
    }
    @Override public void onPause() {
        super.onPause();
        releaseCamera();
    }

    private Camera getCameraInstance() {
        Camera c = null;
        try {
            // Opens camera index 0; any exception, such as a missing permission, yields null
            // instead of a crash.
            c = Camera.open(0);
        }
        catch (Exception e) {
        }
        return c;
    }
    /** Stops the preview and auto-focus loop and releases the camera; onResume opens it again */
    private void releaseCamera() {
        if (mCamera != null) {
            // Order matters: previewing goes false first so a late autoFocusCB will not repost,
            // then the queued doAutoFocus is removed and the frame callback detached before
            // release, so neither touches a released camera.
            previewing = false;
            autoFocusHandler.removeCallbacks(doAutoFocus);
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }
    /**
     * 判断字符串是否全部由数字组成
     */
    public static boolean isNumeric(String str){
        // Returns true only if every character is a digit; an empty string has nothing to fail and
        // returns true. Example: "0123" gives true, while "12a4" stops at 'a' and gives false.
        for (int i = 0; i <str.length() ; i++) {
            System.out.println(str.charAt(i));
            if(!Character.isDigit(str.charAt(i))){
                return false;
            }
        }
        return true;
    }

    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Both branches return false, so every message falls through to the Handler's own
            // handleMessage.
            if(msg.what==SUCCESS){
                return false;
            }
            return false;
        }
    });
    private final int SUCCESS = 0;

    byte[] bmp2byte(Bitmap source){
        ByteArrayOutputStream stream=new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; the byte stream grows as
        // needed.
        source.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id== R.id.ScanButton){

            // A camera without a flash has no flash mode, and the button then does nothing.
            if (mCamera!=null&&mCamera.getParameters().getFlashMode()!=null){
                param = mCamera.getParameters();
                // Torch mode goes to off, and any other mode, such as off or auto, turns the torch
                // on, with the icon following; the change reaches the camera only through
                // setParameters below.
                if (param.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                    param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    scanButton.setImageResource(R.drawable.ico_light_close);
                }
                else{
                    param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    scanButton.setImageResource(R.drawable.ico_light_open);
                }
                mCamera.setParameters(param);
            }
        }
    }
    @Override
    protected void onDestroy() {
        // The camera is already released in onPause, which runs before onDestroy.
        super.onDestroy();
    }

    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            // Posted by autoFocusCB 500 ms after each focus attempt; the checks end the loop after
            // releaseCamera or once a result stops the preview.
            if (previewing&&mCamera!=null) {
                mCamera.autoFocus(autoFocusCB);
            }
        }
    };

    /**
     * Latest frame, kept for run(); width and height are set once by previewCb from the first
     * non-null frame.
     */
    byte[] previewData;
    int width,height;
    int frameCount=0;
    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {

        public void onPreviewFrame(final byte[] data, Camera camera) {
            // The preview size is read only once, guarded by once, and reused for every later
            // frame.
            if (data!=null&& once){
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size size = parameters.getPreviewSize();
                width=size.width;
                height=size.height;
                once=false;
            }

            previewData=data;
            frameCount++;
            String resultcode="";
            // Y800 is 8-bit greyscale, so ZBar reads the first width×height bytes, which in the
            // camera's default NV21 frames are the luminance plane.
            Image barcode = new Image(width, height, "Y800");
            barcode.setData(data);
            int result = scanner.scanImage(barcode);
            if (result != 0) {
                SymbolSet syms = scanner.getResults();
                // When one frame holds several symbols, each overwrites resultcode, so the last
                // one in the set is used.
                for (Symbol sym : syms) {
                    scanText.setText("barcode result " + sym.getData());
                    resultcode=sym.getData();
                    barcodeScanned = true;
                }
                // A non-numeric text stops the preview and is returned. An all-digit text is
                // logged and the next frame is scanned, and so is an empty text left by an empty
                // set. Example: "6901234567890" is rejected, while "ABC-123" is returned.
                if (!isNumeric(resultcode)){
                    previewing = false;
                    mCamera.setPreviewCallback(null);
                    mCamera.stopPreview();
                    Intent  intent=new Intent();
                    intent.putExtra("resultCode",resultcode);
                    // The caller reads the text from the "resultCode" extra.
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    L.e("全TM是数字,假的");
                }
            }
        }
    };
    // Mimic continuous auto-focusing
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            // Called when a focus attempt ends, whether it succeeded or not; doAutoFocus calls
            // autoFocus again with this callback, which forms the loop.
            if (previewing){
                autoFocusHandler.postDelayed(doAutoFocus, 500);
            }
        }
    };
    /**
     * Cleared by previewCb after the first frame, so the preview size is read only once.
     */
    boolean once=true;
    int decodeCount = 0;
    /**
     * 子线程解析二维码.
     */
    class DecodeRunnable implements Runnable {
        /**
         * DecodeRunnable keeps the frame reference and the preview size read at construction, and
         * it scans only the region from child passed to setCrop. On a hit it stops the preview and
         * returns the last symbol's text with no digit check.
         */
        int width,height;
        byte[] data;
        public DecodeRunnable(byte[] _data,Camera camera) {
            Camera.Parameters parameters = camera.getParameters();
            this.width =parameters.getPreviewSize().width ;
             this.height =parameters.getPreviewSize().height ;
            this.data = _data;
        }
        @Override public void run() {
            decodeCount++;
            String resultcode="";
            Image barcode = new Image(width, height, "Y800");
            barcode.setCrop(child.top, child.left, child.bottom,child.right);
            barcode.setData(data);
            int result = scanner.scanImage(barcode);//通过扫描图片. 获取图片中的二维码
            if (result != 0) {
                previewing = false;
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();

                SymbolSet syms = scanner.getResults();
                for (Symbol sym : syms) {
                    scanText.setText("barcode result " + sym.getData());
                    resultcode=sym.getData();
                    barcodeScanned = true;
                }
                Intent  intent=new Intent();
                intent.putExtra("resultCode",resultcode);
                AcCode.this.setResult(RESULT_OK,intent);
                AcCode.this.finish();
            }
        }
    }


    @Override
    public void run() {
        // Scans previewData, the last frame stored by previewCb, with the crop widened on every
        // side by a quarter of child.left. With child.left = 100, offLength is 25, so the crop
        // runs from top−25 and left−25 to bottom+25 and right+25.
        decodeCount++;
        Log.e("onPreviewFrame", "DecodeRunnable..."+decodeCount);
        Image barcode = new Image(width, height, "Y800");
        int offLength=child.left/4;
        barcode.setCrop(child.top-offLength,child.left-offLength, child.bottom+offLength,child.right+offLength);
        barcode.setData(previewData);
        scanner.scanImage(barcode);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void setTransparentStatusBar(){
        // Applies only from Lollipop on. It clears the translucent flags, lets content lay out
        // under the status and navigation bars, and makes both bars transparent;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window draw the bar colours set below.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //设置状态栏的颜色有两种方式,一种是利用window的setStatusBarColor,另一种是给顶部加一个view用来显示状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }
}
