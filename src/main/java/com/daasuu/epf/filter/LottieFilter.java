/*
 * Composites one animation frame per video frame over the input. checkSetUp renders the loader's
 * frame for the current time into a new texture, onDraw binds it to unit 1 as textTexture, and the
 * shader mixes it with the input. Each new texture id is stored in textImage; onFinish deletes
 * them in batches of 21, and release deletes whatever remains. The input frame is read as two
 * halves side by side, with colour on the left and a mask on the right.
 */
package com.daasuu.epf.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES30;
import android.util.Log;

import bitmap.loader.BitmapConverter;
import bitmap.loader.BitmapLoader;
import app.graphics.texture.TextureUtils;

import java.util.Arrays;
import java.util.Map;

public class LottieFilter extends GlFilter {
    /**
     * Dividing x by 2.004 makes textureCoordinate.x span 0 to about 0.499, so the fragment shader
     * addresses the input's left half directly; x = 1 gives 1 / 2.004 ≈ 0.499.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;                                   \n" +
                    "attribute vec4 aPosition;                                  \n" +
                    "attribute vec4 aTextureCoord;                              \n" +
                    "varying vec2 textureCoordinate;                            \n" +
                    "void main() {                                              \n" +
                    "    gl_Position = uMVPMatrix * aPosition;                  \n" +
                    "    textureCoordinate = vec2(aTextureCoord.x/2.004,aTextureCoord.y);                  \n" +
                    "}                                                          \n";

    /**
     * Despite the names, fromColor is the animation frame, read at x * 2 across its full width
     * with y flipped; textColor is the input's left half, and textColor2 is the matching pixel on
     * the right half. mix returns fromColor where the right half's red is 0 and the left-half
     * colour where it is 1, blending linearly in between.
     */
    private static final String FRAGMENT_SHADER =
            "precision highp float;\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputTexture;\n" +
                    "uniform sampler2D textTexture;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "    vec2 toinputTexture = vec2(textureCoordinate.x*2.0,1.0-textureCoordinate.y);\n" +
                    "    vec4 fromColor = texture2D(textTexture, toinputTexture);\n" +
                    "    vec2 toTextTexture = vec2(textureCoordinate.x,textureCoordinate.y);\n" +
                    "    vec4 textColor = texture2D(inputTexture, toTextTexture);\n" +
                    "    vec2 toTextTexture2 = vec2(0.5+textureCoordinate.x,textureCoordinate.y);\n" +
                    "    vec4 textColor2 = texture2D(inputTexture, toTextTexture2);\n" +
                    "    gl_FragColor = mix(fromColor,textColor,textColor2.r);\n" +
                    "}";

    private int imageTexture;
    private Context context;
    private int textTextureHandle;
    private BitmapLoader lottieImageDrawable;
    /**
     * Holds 22 ids. checkSetUp writes slot i and then increments it; onFinish resets at 21, so
     * slots 0..20 are filled, and zeroes them once deleted. Zero entries are ignored by
     * glDeleteTextures.
     */
    public int[] textImage = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0};//已生成的帧纹理,在onFinish中批量删除
    /**
     * In preview, the lookup time runs 30 units ahead of the playback time.
     */
    private boolean isPreview = true;
    private int i = 0;


    public void setPreview(boolean preview) {
        isPreview = preview;
    }


    public LottieFilter(Context context, BitmapLoader lottieImageDrawable) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
        this.context = context;
        this.lottieImageDrawable = lottieImageDrawable;
    }

    @Override
    public void checkSetUp() {
        // Any exception in this block is caught and printed, so super.checkSetUp still runs
        // afterwards.
        try {
            int time;

            if (isPreview) {
                time = (int) (thistime / 1000000) + 30;

            } else {
                time = (int) (thistime / 1000000);
            }


            // The frame is chosen by time divided by the loader's scale; the log lines below print
            // that value multiplied back by the scale, and the raw time.
            Bitmap bitmap = BitmapConverter.drawToBitmapScaled(lottieImageDrawable, time / lottieImageDrawable.getScale());

            // Each call creates a new texture, and its id is recorded before i moves on so that
            // onFinish or release can delete it; on failure imageTexture keeps the previous
            // frame's id.
            this.imageTexture = TextureUtils.bitmapToTexture(context, bitmap);
            textImage[i] = imageTexture;
            ++i;
            Log.i("TAG", "checkSetUp: lottie时间" + time / lottieImageDrawable.getScale()*lottieImageDrawable.getScale());
            Log.i("TAG", "checkSetUp: 视频时间" + time+"结束时间"+lottieImageDrawable.getScale());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.checkSetUp();
    }


    @Override
    public FilterType getFilterType() {
        return FilterType.LOTTIE;
    }

    @Override
    public void initProgramHandle() {
        super.initProgramHandle();
        // Looked up after the superclass sets its handles; onDraw points this sampler at unit 1.
        textTextureHandle = GLES30.glGetUniformLocation(mProgramHandle, "textTexture");
    }

    @Override
    protected void onDraw(Map<String, Integer> map) {
        super.onDraw(map);

        // Bound after super.onDraw, putting the latest animation frame on unit 1.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(getTextureType(), imageTexture);
        GLES30.glUniform1i(textTextureHandle, 1);


    }

    @Override
    protected void onFinish() {
        super.onFinish();
        // Textures are deleted in batches once 21 frames are stored; the slots are cleared so that
        // release does not delete them again, and writing restarts at slot 0.
        if (i > 20) {
            i = 0;
            GLES30.glDeleteTextures(textImage.length, textImage, 0);
            Arrays.fill(textImage, 0);
        }
    }

    @Override
    public void release() {
        super.release();

        // Deletes the frames stored since the last batch.
        if (i > 0) {
            GLES30.glDeleteTextures(textImage.length, textImage, 0);
        }
    }

    /**
     * Leaves context and the loader unset.
     */
    public LottieFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    /**
     * Custom shaders must declare a textTexture sampler for initProgramHandle and onDraw to feed
     * the animation frame.
     */
    public LottieFilter(Context context, String vertexShader, String fragmentShader, BitmapLoader lottieImageDrawable) {
        super(context, vertexShader, fragmentShader);
        this.context = context;
        this.lottieImageDrawable = lottieImageDrawable;
    }
}
