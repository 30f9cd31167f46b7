package dorrevex.modikinote;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

// Result screen: shows the gallery's or the camera's photo, by its "extra".
public class VideoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photo = new ImageView(this);
        // Any other extra, or none, shows MainActivity's profile photo; the camera sends "camera".
        photo.setImageBitmap("gallery".equals(getIntent().getStringExtra("extra"))
                ? OpenGal.getPhoto() : MainActivity.getProfilePhoto());
        setContentView(photo);
    }
}
