/*
 * Scans a QR code from the camera preview and returns its text under "extra_string" with
 * RESULT_OK. onResume checks the camera permission and opens the camera, either directly or from
 * the permission result, and onPause releases it. The camera and the surface become ready in
 * either order: hasSurface and camera != null are checked on both sides, so whichever arrives
 * second starts the preview. Each preview frame is fed to one shared QRCodeReader, and the first
 * successful decode finishes the activity.
 */
package com.belrirex.sleep.zbar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.utils.LogUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫描二维码：相机预览帧（NV21）交给 zxing 解码，读到后以 "extra_string" 返回 RESULT_OK。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureActivity";
    /**
     * Matched in onRequestPermissionsResult to recognise this activity's own request.
     */
    private static final int REQUEST_CAMERA = 1;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * Set only between surfaceCreated and surfaceDestroyed; the preview can start only while it is
     * true.
     */
    private boolean hasSurface;
    /**
     * Reused for every frame and reset after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On Android 6.0 and later, without the permission the activity asks for it and waits;
        // openCamera then runs from the result callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        openCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // A denied request, or an empty result when the request was interrupted, closes the
            // screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // Detaches the callback before release so that no frame arrives for a released camera;
            // nulling the field makes onPreviewFrame ignore late frames and lets the next resume
            // reopen the camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void openCamera() {
        // Both onResume and the permission result can reach here, so a second call must not reopen
        // the camera.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() returns null when the device has no back-facing camera, and throws
            // when the camera cannot be opened; both cases end in finish below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "无法打开相机 " + e);
        }
        if (camera == null) {
            finish();
            return;
        }
        camera.setPreviewCallback(this);
        try {
            // 预览随屏幕方向转正
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            // The rotation constant 0–3 times 90 gives degrees, e.g. ROTATION_90 (1) gives 90.
            int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
            // Adding 360 keeps the result non-negative, e.g. sensor 90 with display 0 gives 90,
            // and sensor 0 with display 270 gives (0 − 270 + 360) % 360 = 90.
            camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "无法设置预览方向 " + e);
        }
        // If the surface does not exist yet, surfaceCreated starts the preview later.
        if (hasSurface) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            // The display surface must be set before the preview starts.
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            LogUtils.e(TAG, "预览失败 " + e);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frames can still arrive while the activity is finishing or after the camera was
        // released.
        if (camera == null || data == null || isFinishing()) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Uses only the luminance plane at the start of the NV21 frame, over the full preview
        // size, with no horizontal flip.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // decode throws when the frame holds no readable code, which is handled by the empty
            // catch.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            Intent intent = new Intent();
            intent.putExtra("extra_string", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            // 这一帧里没有二维码，等下一帧
        } finally {
            // Clears the reader's state so the next frame starts afresh.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If the camera is already open, the preview starts now; otherwise openCamera starts it.
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
