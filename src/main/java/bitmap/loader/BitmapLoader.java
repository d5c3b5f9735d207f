/*
 * Keeps one shared Lottie drawable that reads an animation from a JSON file path and supplies its
 * images from a base folder. init stores the path and file name in static fields and creates the
 * instance on its first call. Later calls only replace those statics and return the same instance.
 * reload installs an image delegate, then reads the file and applies the animation, with the view
 * given to setView as the drawable's callback. Loading and image fetching both read the statics,
 * so init must come before reload.
 */
package bitmap.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapLoader extends LottieDrawable {

    /**
     * Created lazily by init; getInstance returns null until init has run once.
     */
    private static BitmapLoader instance;

    /**
     * Read by the image delegate each time an image is fetched, so a later init call changes where
     * images are looked up.
     */
    public static String basePath;
    public static String fileName;

    private View view;
    private float scale;

    public static BitmapLoader init(String path, String name) {
        basePath = path;
        fileName = name;

        if(instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    public static BitmapLoader getInstance() {
        return instance;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Installs a fresh image delegate first, then reads and applies the animation; both use the
     * current static paths.
     */
    public void reload() {
        setBitmapLoader();
        loadDrawable();
    }

    public float getScale() {
        return scale;
    }

    public void loadDrawable() {

        // When no animation can be read from fileName, nothing is changed.
        LottieComposition composition = readComposition(fileName);
        if(composition != null) {
            // Every step here acts on the shared instance, not on this, which is the same object
            // only when it came from init.
            instance.setCallback(view);
            // Clearing the old animation and resetting progress to 0 makes the new animation start
            // from its beginning.
            instance.clearComposition();
            instance.setProgress(0.0F);
            instance.setComposition(composition);
        }
    }

    /** Reads the animation's JSON file at fileName; null when it is missing or cannot be read. */
    private static LottieComposition readComposition(String fileName) {
        try {
            return LottieCompositionFactory.fromJsonInputStreamSync(new FileInputStream(fileName), null).getValue();
        } catch (IOException e) {
            return null;
        }
    }

    public void setBitmapLoader() {
        ImageAssetDelegate callbackLoader = new ImageAssetDelegate() {

            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset){

                Bitmap bitmap = null;
                try {

                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 decoding keeps no alpha and uses two bytes per pixel.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    // The asset's file name is joined to basePath with the platform separator.
                    bitmap = BitmapFactory.decodeFile(basePath + File.separator + asset.getFileName(), options);

                    // decodeFile returns null when the file is missing or cannot be decoded, so
                    // control falls through to the placeholder below.
                    if(bitmap != null){ return bitmap; }

                } catch(Exception e){
                    e.printStackTrace();
                }
                // 1x1 placeholder when the image could not be loaded
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                return bitmap;
            }
        };
        // Replaces any delegate set by an earlier reload.
        instance.setImageAssetDelegate(callbackLoader);
    }

    // Intentionally does nothing.
    public void b(int i) {

    }

}
