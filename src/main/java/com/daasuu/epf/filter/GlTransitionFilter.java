/*
 * Plays a transition between the current video frame and a still image by joining sampling
 * helpers, a transition function taken from the TransBean and a main that calls it into one
 * fragment shader. createTexture loads the image into a texture, records its id for release and
 * looks up the logoTexture and progress uniforms, so it has to run before onDrawFrameBegin. Each
 * frame, onDrawFrameBegin turns the current time into a progress value and binds the image to
 * texture unit 1. Outside the bean's start and end time, progress is zero.
 */
package com.daasuu.epf.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES30;

import app.graphics.texture.TextureUtils;

import com.daasuu.epf.bean.TransBean;

import java.io.File;
import java.util.ArrayList;

/**
 * Blends the video frame into an image through a transition shader, driven by the bean's start and end time.
 * 在视频帧与图像之间播放过渡动画。
 */
public class GlTransitionFilter extends GlFilter {
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;                                   \n" +
                    "attribute vec4 aPosition;                                  \n" +
                    "attribute vec4 aTextureCoord;                              \n" +
                    "varying vec2 textureCoordinate;                            \n" +
                    "void main() {                                              \n" +
                    "    gl_Position = uMVPMatrix * aPosition;                  \n" +
                    "    textureCoordinate = aTextureCoord.xy;                  \n" +
                    "}                                                          \n";

    /**
     * getFromColor samples the video frame unchanged, while getToColor flips y (v becomes 1.0 - v)
     * when sampling logoTexture. Whatever transition source is appended must define vec4
     * transition(vec2) from these helpers and the progress uniform.
     */
    private static final String FRAGMENT_SHADER =
            "precision highp float;\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputTexture;\n" +
                    "uniform sampler2D logoTexture;\n" +
                    "uniform float progress;\n" +
                    "\n" +
                    "vec4 getFromColor(vec2 uv) {\n" +
                    "vec2 fromTexture = vec2(uv.x,uv.y);\n" +
                    "vec4 fromColor = texture2D(inputTexture,fromTexture);\n" +
                    "  return fromColor;\n" +
                    "}\n" +
                    "vec4 getToColor(vec2 uv) {\n" +
                    "vec2 fromTexture = vec2(uv.x,1.0-uv.y);\n" +
                    "vec4 fromColor = texture2D(logoTexture,fromTexture);\n" +
                    "  return fromColor;\n" +
                    "}\n";

    private static final String MAIN =
            "void main()\n" +
                    "{\n" +
                    "    gl_FragColor = transition(textureCoordinate);\n" +
                    "\n" +
                    "}";

    /**
     * Sample transition: uv is split into a 20 by 20 grid, and a pixel shows the image when its
     * distance from its cell centre is below progress divided by its distance from the (0,0)
     * corner, so dots open faster near that corner. At uv (0.5,0.5) with progress 0.2, the limit
     * is 0.2 / 0.707 ≈ 0.28.
     */
    private static String TRANSITION =
            "vec4 transition(vec2 uv) {\n" +
                    "  bool nextImage = distance(fract(uv * 20.0), vec2(0.5, 0.5)) < ( progress / distance(uv, vec2(0, 0)));\n" +
                    "  return nextImage ? getToColor(uv) : getFromColor(uv);\n" +
                    "}\n";

    private float mProgress = 0.0f;
    private int watermark;
    /**
     * Ids of the textures created by createTexture, all deleted together in release.
     */
    private ArrayList<Integer> imageNumber = new ArrayList<>();
    private int mProgressHandle;
    private Context context;
    private TransBean transBean;


    public GlTransitionFilter(Context context, TransBean transBean) {
        // The bean's transition code sits between the helpers and MAIN, so it can call
        // getFromColor and getToColor and is declared before main calls it.
        super(context, VERTEX_SHADER, FRAGMENT_SHADER + transBean.getTransition() + MAIN);
        this.context = context;
        this.transBean = transBean;
        startTime = transBean.getStartTime();
        endTime = transBean.getEndTime();
    }


    @Override
    public void createTexture() {
        super.createTexture();
        // If no file exists at the bean's temp path, a placeholder asset is loaded instead, so
        // watermark is set in both branches.
        if (new File(transBean.getTempPath()).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(transBean.getTempPath());
            watermark = TextureUtils.bitmapToTexture(context, bitmap);
            imageNumber.add(watermark);
        } else {
            // Fall back to a placeholder image from the assets
            watermark = TextureUtils.assetToTexture(context, "nullpng.png");
            imageNumber.add(watermark);

        }
        logoTextureHandle = GLES30.glGetUniformLocation(mProgramHandle, "logoTexture");
        mProgressHandle = GLES30.glGetUniformLocation(mProgramHandle, "progress");

    }


    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION;
    }

    private int logoTextureHandle;


    public TransBean getTransBean() {
        return transBean;
    }

    @Override
    public void onDrawFrameBegin() {
        super.onDrawFrameBegin();
        // Both bounds are strict, so progress is zero at exactly the start or end time and outside
        // them. Example: start 2, end 6, duration 4, and thistime / 1000000 equal to 3 give index
        // (3 - 2) / 4 = 0.25.
        if (transBean.getStartTime() < thistime / 1000000 && transBean.getEndTime() > thistime / 1000000) {
            float index = (float) (thistime / 1000000 - transBean.getStartTime()) / (transBean.getDuration());
            // Clamps to 1 in case the duration is shorter than the span from start to end.
            if (index > 1) {
                mProgress = 1;
            } else {
                mProgress = index;
            }
        } else {
            mProgress = 0.0f;
        }
        GLES30.glUniform1f(mProgressHandle, mProgress);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(getTextureType(), watermark);
        GLES30.glUniform1i(logoTextureHandle, 1);
    }


    /**
     * Cosine ease-in-out, where 0 maps to 0, 0.5 to 0.5 and 1 to 1, with slow change near both
     * ends, because cos((x+1)π) runs from -1 to 1 as x goes from 0 to 1.
     */
    private float getInterpolation(float input) {
        return (float) (Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
    }

    @Override
    public void release() {
        super.release();
        // An empty list returns early; otherwise every stored id is copied into an int array for a
        // single glDeleteTextures call.
        if (imageNumber != null) {
            if (imageNumber.size() == 0) {
                return;
            }
            int[] lastTexture = new int[imageNumber.size()];
            for (int i = 0; i < imageNumber.size(); i++) {
                lastTexture[i] = imageNumber.get(i);
            }
            GLES30.glDeleteTextures(lastTexture.length, lastTexture, 0);
        }
    }

    /**
     * Uses the given shaders as they are; context, transBean and the time window are not set here.
     */
    public GlTransitionFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
