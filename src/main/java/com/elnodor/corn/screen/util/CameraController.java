/*
 * Owns one Camera instance between startPreview and release. startPreview opens the back camera
 * and attaches the preview to the TextureView, either at once or from the texture listener when
 * the surface is not yet ready. setFlashEnabled and takePicture act on that open camera and do
 * nothing while it is null. A taken JPEG is written to App's image folder, and its path goes to
 * the callback set with setPictureCallback.
 */
package com.elnodor.corn.screen.util;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.widget.Toast;

import com.elnodor.corn.screen.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Back camera through the legacy android.hardware.Camera API: previews on a TextureView, switches
 * the torch, and saves a taken picture as a JPEG in the app's image folder.
 */
public class CameraController {

    public interface PictureCallback {
        void onPictureTaken(String picturePath);
    }

    private final Activity activity;
    private final TextureView textureView;
    private Camera camera;
    /**
     * May stay null; the picture is then still saved, but no one is notified.
     */
    private PictureCallback pictureCallback;

    public CameraController(Activity activity, TextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
    }

    /**
     * Opens the camera; the preview starts as soon as the texture is available.
     */
    public void startPreview() {
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        // open() throws when the camera is in use or not allowed, and gives null without a back camera.
        if (camera == null) {
            Toast.makeText(activity, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // A 90-degree turn fits the preview to a portrait screen; it changes only the preview, not
        // the JPEG bytes that takePicture delivers.
        camera.setDisplayOrientation(90);
        if (textureView.isAvailable()) {
            preview(textureView.getSurfaceTexture());
        } else {
            // Replaces any surface texture listener set on this view before.
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    preview(surface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
    }

    private void preview(SurfaceTexture surface) {
        // Guards the listener path, because release may have cleared the camera before the surface
        // became available.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (IOException e) {
            Toast.makeText(activity, "相机预览失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void setPictureCallback(PictureCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    public void setFlashEnabled(boolean enabled) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Torch mode keeps the flash lit continuously rather than firing with the shot, so it also
        // lights the preview.
        parameters.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    /**
     * The JPEG arrives on the thread that opened the camera (the main thread); it is written to a
     * new file and its path handed to the callback.
     */
    public void takePicture() {
        if (camera == null) {
            return;
        }
        // Taking a picture stops the preview, and this class does not start it again afterwards.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                // Uses the same "IMG_" plus timestamp pattern and folder as
                // BitmapUtils.saveBitmap.
                File file = new File(App.getInstance().getImageDir(), "IMG_" + FileUtils.getTimestampFileName() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    // On a write failure the callback is skipped, so the caller receives no path.
                    Toast.makeText(activity, "保存照片失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pictureCallback != null) {
                    pictureCallback.onPictureTaken(file.getAbsolutePath());
                }
            }
        });
    }

    public void release() {
        if (camera != null) {
            // Stops the preview before releasing, then nulls the field so later calls hit the null
            // guards instead of a released camera.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
