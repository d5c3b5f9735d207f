package bitmap.loader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;

import com.airbnb.lottie.LottieDrawable;

public class BitmapConverter {


    /**
     * Draws the animation at progress (0 the start, 1 the end). Returns null when drawing throws,
     * for example when the intrinsic size is zero or negative.
     */
    public static Bitmap drawToBitmapScaled(LottieDrawable drawable, float progress) {
        Bitmap bitmap = null;
        try {
            drawable.setProgress(progress);
            bitmap = drawToBitmap(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap drawToBitmap(LottieDrawable drawable) {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // Opaque drawables get RGB_565, while any other opacity keeps an alpha channel with
        // ARGB_8888.
        final Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
                (drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

}
