/*
 * Displays the image whose content URI arrives in the "uri" string extra, and decodes it into the
 * static bmp, which getPhoto returns to other classes. Tapping the capture button hides it, plays
 * a scanning sound and starts the scan animation. After a fixed delay, VideoActivity opens and
 * this screen closes. An interstitial ad is loaded in onCreate and shown at that hand-off or on
 * Back, only when it has finished loading.
 */
package dorrevex.modikinote;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileNotFoundException;
import java.io.IOException;

public class OpenGal extends Activity {
    /**
     * Static, so the decoded photo stays reachable through getPhoto after this activity is gone.
     */
    public static Bitmap bmp;
  ImageView button,scanProgress,imageView;
    Animation animAccelerateDecelerate;
    /**
     * A field rather than a local, so the delayed runnable can release the same player that the
     * click created.
     */
    public MediaPlayer mp1;
   private InterstitialAd iad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_gal);
        //ads
        iad=new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.interestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        iad.loadAd(adRequest);

        imageView=findViewById(R.id.GalleryImage);
        scanProgress=findViewById(R.id.scanProgress);
        button=findViewById(R.id.capture);
        animAccelerateDecelerate = AnimationUtils.loadAnimation(this,
                R.anim.accelerate_decelerate);
        String uri=getIntent().getStringExtra("uri");
        // The view loads straight from the URI, so showing the image does not depend on the bitmap
        // decode below succeeding.
        imageView.setImageURI(Uri.parse(uri));
        // Read failures are only printed, and bmp then keeps whatever image an earlier decode left
        // in it.
        try {
            bmp= MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the button stops a second tap from scheduling another delayed hand-off
                // while the first is still pending.
                button.setVisibility(View.INVISIBLE);
                scanProgress.setVisibility(View.VISIBLE);
                scanProgress.startAnimation(animAccelerateDecelerate);
                mp1 = MediaPlayer.create(OpenGal.this, R.raw.scanner);
                mp1.start();
                scanProgress.setVisibility(View.INVISIBLE);
                // After 8000 ms (8 s), this releases the sound and, unless finishing, opens
                // VideoActivity with "extra" set to "gallery" and closes this screen.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mp1.release();
                        // The player is released before this check, so it is freed even when Back
                        // has already closed the screen.
                        if (isFinishing()) return;
                        Intent i = new Intent(OpenGal.this, VideoActivity.class);
                        i.putExtra("extra","gallery");
                        startActivity(i);
                        // Finishing removes this screen from the back stack, so Back from
                        // VideoActivity does not return here.
                        finish();
                        if (iad.isLoaded()){
                            iad.show();
                        }
                    }
                }, 8000);
            }
        });
    }
    public static Bitmap getPhoto() {
        return bmp;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        if (iad.isLoaded()){
            iad.show();
        }
    }
}
