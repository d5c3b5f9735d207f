/*
 * Wraps one shader program that draws a texture over a full-frame quad. draw records the frame's
 * time and texture and runs checkSetUp, which on the first call links the program and looks up its
 * locations. It then uses the program and calls onDrawFrameBegin, onDraw, the draw call and
 * onFinish in that order. Subclasses read thistime, startTime and endTime in those hooks, and the
 * shared handles map must hold the four base names before onDraw runs.
 */
package com.daasuu.epf.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws a video frame's texture over the whole frame through a vertex and a fragment shader.
 * Subclasses hook into set-up (createTexture, initProgramHandle, checkSetUp) and into each frame's
 * draw (onDrawFrameBegin, onDraw, onFinish).
 */
public abstract class GlFilter {

    /** Full-frame quad as a triangle strip: x, y, u, v per vertex. */
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
    };

    /** Window of the effect in milliseconds. */
    protected long startTime;
    protected long endTime;
    /** Time of the frame being drawn, in nanoseconds. */
    protected long thistime;
    /**
     * Zero until the first draw links the program; release deletes whatever it holds.
     */
    protected int mProgramHandle;

    private final String vertexShader;
    private final String fragmentShader;
    /**
     * Filled by initProgramHandle; onDraw unboxes these entries, so a subclass that overrides
     * initProgramHandle without calling it makes the first draw throw NullPointerException.
     */
    private final Map<String, Integer> handles = new HashMap<>();
    private final FloatBuffer quad;
    private final float[] mvpMatrix = new float[16];
    private boolean setUp;
    private int inputTexture;

    public GlFilter(Context context, String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        // GL reads vertex data straight from memory, so the buffer is direct and in native byte
        // order; 16 floats of 4 bytes take 64 bytes.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
        // The identity matrix leaves the quad's coordinates, already in clip space from -1 to 1,
        // unchanged.
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    /** Draws one frame: its texture, and its time in nanoseconds. */
    public void draw(int texture, long presentationTimeNs) {
        // Time and texture are stored before set-up and before the hooks run, so every hook sees
        // the current frame.
        thistime = presentationTimeNs;
        inputTexture = texture;
        checkSetUp();
        GLES20.glUseProgram(mProgramHandle);
        onDrawFrameBegin();
        onDraw(handles);
        // Four strip vertices make two triangles that cover the frame.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        onFinish();
    }

    /** Runs once a frame before drawing; sets the filter up the first time. */
    public void checkSetUp() {
        // Set-up waits for the first draw because GL calls need a current context, and the
        // constructor makes none.
        if (!setUp) {
            createTexture();
            setUp = true;
        }
    }

    /** Compiles and links the two shaders into mProgramHandle. */
    public void createTexture() {
        mProgramHandle = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgramHandle, loadShader(GLES20.GL_VERTEX_SHADER, vertexShader));
        GLES20.glAttachShader(mProgramHandle, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(mProgramHandle);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(mProgramHandle, GLES20.GL_LINK_STATUS, linked, 0);
        // If linking fails, the exception skips setting setUp, so the next draw tries to set up
        // again.
        if (linked[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(mProgramHandle);
            GLES20.glDeleteProgram(mProgramHandle);
            throw new IllegalStateException("Could not link program: " + log);
        }
        // Locations exist only once the program is linked, so they are looked up after the link
        // check.
        initProgramHandle();
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** Looks up the locations that the shaders declare. */
    public void initProgramHandle() {
        handles.put("aPosition", GLES20.glGetAttribLocation(mProgramHandle, "aPosition"));
        handles.put("aTextureCoord", GLES20.glGetAttribLocation(mProgramHandle, "aTextureCoord"));
        handles.put("uMVPMatrix", GLES20.glGetUniformLocation(mProgramHandle, "uMVPMatrix"));
        handles.put("inputTexture", GLES20.glGetUniformLocation(mProgramHandle, "inputTexture"));
    }

    public int getTextureType() {
        return GLES20.GL_TEXTURE_2D;
    }

    /** Runs once the program is in use. */
    public void onDrawFrameBegin() {
    }

    /** Binds the frame's texture on unit 0 and the full-frame quad. */
    protected void onDraw(Map<String, Integer> handles) {
        GLES20.glUniformMatrix4fv(handles.get("uMVPMatrix"), 1, false, mvpMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTextureType(), inputTexture);
        GLES20.glUniform1i(handles.get("inputTexture"), 0);
        int position = handles.get("aPosition");
        int textureCoord = handles.get("aTextureCoord");
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        // The stride of 16 bytes is one vertex of four floats; starting at float 2 reads u and v,
        // so the second vertex's coordinates come from floats 6 and 7.
        quad.position(2);
        GLES20.glVertexAttribPointer(textureCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(textureCoord);
    }

    /** Runs after the draw call. */
    protected void onFinish() {
    }

    public void release() {
        GLES20.glDeleteProgram(mProgramHandle);
    }

    public abstract FilterType getFilterType();
}
