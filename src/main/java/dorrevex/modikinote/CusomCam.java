/*
 * Shows a live camera preview and passes a captured photo on to the result screen. The preview
 * needs both a surface and the camera permission. These arrive in either order through
 * surfaceCreated and onRequestPermissionsResult, so both call openCamera, which checks every
 * condition. Tapping capture calls takePicture with this activity as the callback. onPictureTaken
 * keeps the bytes and the decoded bitmap in static fields, opens VideoActivity with extra "camera"
 * and finishes. Destroying the surface releases the camera so a new surface can open it again.
 */
package dorrevex.modikinote;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

public class CusomCam extends Activity implements SurfaceHolder.Callback, Camera.PictureCallback {
    Camera camera;
    SurfaceHolder holder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cusom_cam);
        ((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The request code 1 is never checked later, so any permission result just retries
            // openCamera.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
        findViewById(R.id.capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // camera stays null until openCamera succeeds, so taps before the preview starts
                // do nothing.
                if (camera != null) {
                    camera.takePicture(null, null, CusomCam.this);
                }
            }
        });
    }
    // Opens the camera once the surface and the permission are there.
    void openCamera() {
        // The camera == null check keeps a second callback from opening the camera twice.
        if (camera == null && holder != null
                && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            camera = Camera.open();
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.startPreview();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        openCamera();
    }
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        openCamera();
    }
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
        if (camera != null) {
            camera.release();
            // Clearing the field lets a later surfaceCreated open a fresh camera and stops capture
            // taps from reaching a released one.
            camera = null;
        }
    }
    @Override
    public void onPictureTaken(byte[] data, Camera c) {
        Utils.data1 = data;
        MainActivity.bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        Intent i = new Intent(this, VideoActivity.class);
        // VideoActivity treats any extra other than "gallery" as a request to show MainActivity's
        // profile photo.
        i.putExtra("extra", "camera");
        startActivity(i);
        finish();
    }
}
