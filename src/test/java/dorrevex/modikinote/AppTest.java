/*
 * Robolectric tests drive the app's screens end to end without a device. Native graphics mode lets
 * Bitmap.compress produce real encoded bytes. Helpers build small real images, take the next
 * intent an activity started, and open VideoActivity with an intent to pull out the bitmap it
 * shows. The tests cover the main screen's back press, the gallery pick, the gallery scan with its
 * timed sound and animation, and the camera flow from permission to captured photo. Shared static
 * photos are compared by identity with what VideoActivity displays.
 */
package dorrevex.modikinote;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Robolectric.setupActivity;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.*;
import android.widget.ImageView;
import java.io.*;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
    /**
     * Encodes a blank 40x30 bitmap at quality 90, and later assertions check the width of 40 after
     * decoding.
     */
    static byte[] image(Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        return out.toByteArray();
    }

    /**
     * Removes the next started intent from the shadow's queue, so each call consumes one and
     * returns null once nothing is left.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * VideoActivity sets its ImageView as the whole content view, so that view is child 0 of
     * android.R.id.content.
     */
    static Bitmap result(Intent intent) {
        ViewGroup content = buildActivity(VideoActivity.class, intent).setup().get().findViewById(android.R.id.content);
        return ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap();
    }

    @Test
    public void start() {
        MainActivity main = setupActivity(MainActivity.class);
        assertTrue(main.galleryButton.isShown() && main.cameraImage.isShown());
        main.onBackPressed();
        assertTrue(next(main).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void galleryPick() {
        MainActivity main = setupActivity(MainActivity.class);
        main.galleryButton.performClick();
        Intent pick = next(main);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled pick must start nothing, while a successful one forwards the picked URI as
        // the "uri" extra.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(next(main));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://x/1")));
        assertEquals("content://x/1", next(main).getStringExtra("uri"));
    }

    @Test
    public void galleryScan() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Writes a real PNG into MediaStore so OpenGal can load it from the "uri" extra, and the
        // width of 40 proves it decoded.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(image(Bitmap.CompressFormat.PNG));
        }
        Intent intent = new Intent().putExtra("uri", uri.toString());
        OpenGal gal = buildActivity(OpenGal.class, intent).setup().get();
        assertEquals(40, gal.imageView.getDrawable().getIntrinsicWidth());
        // Registers a 1000 ms sound with no preparation delay so the shadow MediaPlayer can play
        // the raw scanner resource.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://dorrevex.modikinote/" + R.raw.scanner),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        gal.button.performClick();
        assertFalse(gal.button.isShown());
        assertNotNull(gal.scanProgress.getAnimation());
        assertTrue(gal.mp1.isPlaying());
        // Idles the main looper for 8 seconds so pending delayed work runs. Afterwards the result
        // screen must be open, the sound stopped and the activity finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertSame(OpenGal.getPhoto(), result(next(gal)));
        assertFalse(gal.mp1.isPlaying());
        assertTrue(gal.isFinishing());
        // A second scan cancelled by back must start no result screen, even after the same delay.
        gal = buildActivity(OpenGal.class, intent).setup().get();
        gal.button.performClick();
        gal.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(next(gal));
    }

    @Test
    public void camera() {
        MainActivity main = setupActivity(MainActivity.class);
        main.cameraImage.performClick();
        assertEquals(CusomCam.class.getName(), next(main).getComponent().getClassName());
        CusomCam cam = setupActivity(CusomCam.class);
        // The permission is not granted yet, so onCreate requested CAMERA, and surfaceCreated
        // alone must leave camera null.
        assertEquals(Manifest.permission.CAMERA, shadowOf(cam).getLastRequestedPermission().requestedPermissions[0]);
        cam.surfaceCreated(((SurfaceView) cam.findViewById(R.id.preview)).getHolder());
        assertNull(cam.camera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Replaying the permission callback after the grant is the second path into openCamera,
        // and with the surface already set it starts the preview.
        cam.onRequestPermissionsResult(1, null, null);
        assertTrue(shadowOf(cam.camera).isPreviewing());
        cam.findViewById(R.id.capture).performClick();
        // The click must already lead to a started intent, and consuming it here means the intent
        // checked below comes from the manual onPictureTaken call.
        assertNotNull(next(cam));
        byte[] jpeg = image(Bitmap.CompressFormat.JPEG);
        cam.onPictureTaken(jpeg, cam.camera);
        // Checks that the bytes are kept by identity and decoded into the 40-pixel-wide bitmap
        // that VideoActivity then shows.
        assertSame(jpeg, Utils.data1);
        assertEquals(40, MainActivity.getProfilePhoto().getWidth());
        assertSame(MainActivity.getProfilePhoto(), result(next(cam)));
        assertTrue(cam.isFinishing());
    }
}
