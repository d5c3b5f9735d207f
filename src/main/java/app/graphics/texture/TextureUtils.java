/*
 * Turns an Android bitmap, or an image read from the app's assets, into an OpenGL ES 2.0 texture.
 * assetToTexture decodes the asset and hands the bitmap to bitmapToTexture, which creates,
 * configures and fills the texture. Both make GL calls, so they need a GL context current on the
 * calling thread.
 */
package app.graphics.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

public class TextureUtils {

    /** Makes a GL_TEXTURE_2D texture that holds the bitmap and returns its id. */
    public static int bitmapToTexture(Context context, Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamping both axes, with linear filters and no mipmaps, lets OpenGL ES 2.0 sample
        // bitmaps whose sides are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // The new texture is left bound on the active unit, and the bitmap is not recycled here,
        // so it stays the caller's.
        return textures[0];
    }

    /** Makes a texture of an image among the app's assets and returns its id. */
    public static int assetToTexture(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return bitmapToTexture(context, BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read asset " + assetName, e);
        }
    }
}
