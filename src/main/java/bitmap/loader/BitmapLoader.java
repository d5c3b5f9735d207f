package bitmap.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import c.a.a.d_2;
import c.a.a.f_2;
import c.a.a.g_2;

import java.io.File;

/**
 * One shared instance. init replaces the static path and file name on every call but creates the
 * object only once.
 */
public class BitmapLoader extends f_2 {

    private static BitmapLoader instance;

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

    /**
     * Returns null until init has run.
     */
    public static BitmapLoader getInstance() {
        return instance;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void reload() {
        // Installs the decode callback before the drawable is loaded.
        setBitmapLoader();
        loadDrawable();
    }

    public float getScale() {
        return scale;
    }

    public void loadDrawable() {

        // When no descriptor is found for fileName, nothing is changed.
        d_2 bitmapDescriptor = d_2.a_2.a(fileName);
        if(bitmapDescriptor != null) {
            instance.setCallback(view);
            instance.a();
            instance.a(0.0F);
            instance.a(bitmapDescriptor);
        }
    }

    public void setBitmapLoader() {
        c.a.a.b_2 callbackLoader = new c.a.a.b_2() {

            @Override
            public Bitmap a(g_2 bundle){

                Bitmap bitmap = null;
                try {

                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 drops alpha and uses two bytes per pixel.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    // The bundle's name is joined to basePath with the platform separator.
                    bitmap = BitmapFactory.decodeFile(basePath + File.separator + bundle.b(), options);

                    if(bitmap != null){ return bitmap; }

                } catch(Exception e){
                    e.printStackTrace();
                }
                // 1x1 placeholder when the image could not be loaded
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                return bitmap;
            }
        };
        instance.a(callbackLoader);
    }

    // Intentionally does nothing.
    public void b(int i) {

    }

}
