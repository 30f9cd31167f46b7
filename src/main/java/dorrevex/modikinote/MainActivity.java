/*
 * Shows the start screen with a banner ad and two image buttons. One opens the system picker for
 * an image from external media, and the other opens the CusomCam screen. A picked image's content
 * URI is passed to OpenGal as the string extra "uri". An interstitial ad is loaded once in
 * onCreate and shown after either button starts its next screen, but only if it has finished
 * loading. Back sends the user to the home screen instead of closing this activity.
 */
package dorrevex.modikinote;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {
    ImageView galleryButton;
    ImageView cameraImage;
    ImageView iv;
    /**
     * Created and loaded in onCreate; the click handlers show it only when isLoaded reports true,
     * so taps made before the load finishes skip the ad.
     */
    private InterstitialAd iad;
    /**
     * Returned by getProfilePhoto; being static, one value is held for the whole process rather
     * than one per activity instance.
     */
    public static Bitmap bmp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //ads
        iad=new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.interestial));
        // The same request object is used for both the interstitial and the banner below.
        AdRequest adRequest = new AdRequest.Builder().build();
        iad.loadAd(adRequest);

        AdView adview = findViewById(R.id.adView);
        adview.loadAd(adRequest);


        cameraImage =
                findViewById(R.id.cameraImage);
        galleryButton = findViewById(R.id.galleryIv);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 is matched in onActivityResult to recognise the picker's answer.
                startActivityForResult(pickIntent,1);
                if (iad.isLoaded()){
                    iad.show();
                }
            }
        });
        cameraImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent cameraIntent =
                        new Intent(MainActivity.this,
                                CusomCam.class);
                // Started without asking for a result, so the camera screen sends nothing back to
                // onActivityResult.
                startActivity(cameraIntent);
                if (iad.isLoaded()){
                    iad.show();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Starting the home screen as a new task moves the user out of the app without calling
        // super.onBackPressed, so this activity is not finished.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or any result other than RESULT_OK, is ignored and nothing opens.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                Uri selectedImageUri = data.getData();
                Intent openGalIntent =
                        new Intent(MainActivity.this,
                                OpenGal.class);
                // The URI travels as a string, and OpenGal turns it back into a Uri with
                // Uri.parse.
                openGalIntent.putExtra("uri", selectedImageUri.toString());
                startActivity(openGalIntent);
              }
        }
    }

    public static Bitmap getProfilePhoto() {
        return bmp;
    }

}
