package c.a.a;

import android.graphics.Bitmap;

/**
 * Stand-in: the Lottie image loader under its short name; f_2 hands it on to the real Lottie
 * library as its image delegate.
 */
public interface b_2 {

    Bitmap a(g_2 image);
}
