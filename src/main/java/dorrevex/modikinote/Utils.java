/*
 * Holds a byte array and a bitmap as process-wide static fields.
 */
package dorrevex.modikinote;

import android.graphics.Bitmap;

public class Utils {


    public static byte[] data1;
    public static Bitmap bmp;
}
