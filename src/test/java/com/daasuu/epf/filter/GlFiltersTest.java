/*
 * Tests the transition and Lottie filters by drawing frames with texture id 1. Through shadows of
 * GLES20 and GLUtils it records the float uniforms set, the bitmaps uploaded and the textures and
 * programs deleted. The transition test derives progress from frame times, and the missing-image
 * test checks the placeholder. The Lottie test checks that frame textures are deleted 21 at a time
 * and that release deletes only those not yet deleted.
 */
package com.daasuu.epf.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import bitmap.loader.BitmapLoader;
import bitmap.loader.BitmapLoaderTest;

import com.daasuu.epf.bean.TransBean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {GlFiltersTest.RecordingGLES20.class, GlFiltersTest.RecordingGLUtils.class})
public class GlFiltersTest {

    /** Records the GL calls that the filters' results show in. */
    @Implements(GLES20.class)
    public static class RecordingGLES20 extends ShadowGLES20 {
        /**
         * The records are static, so clearRecords empties them before each test.
         */
        static final List<int[]> deletedTextures = new ArrayList<>();
        static final List<Float> floatUniforms = new ArrayList<>();
        static final List<Integer> deletedPrograms = new ArrayList<>();

        @Implementation
        protected static void glDeleteTextures(int n, int[] textures, int offset) {
            // A copy keeps the ids as they were at the call, even if the filter later reuses its
            // array.
            deletedTextures.add(Arrays.copyOfRange(textures, offset, offset + n));
        }

        @Implementation
        protected static void glUniform1f(int location, float x) {
            // Every float uniform is recorded; the transition test expects exactly one per draw,
            // its progress.
            floatUniforms.add(x);
        }

        @Implementation
        protected static void glDeleteProgram(int program) {
            deletedPrograms.add(program);
        }
    }

    /** Records the bitmaps that are loaded into textures. */
    @Implements(GLUtils.class)
    public static class RecordingGLUtils {
        static final List<Bitmap> uploaded = new ArrayList<>();

        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            // Nothing reaches GL; the bitmap is kept so its pixels can be checked.
            uploaded.add(bitmap);
        }
    }

    // Blends the from and to colours by progress, so progress alone sets the mix.
    private static final String TRANSITION = "vec4 transition(vec2 uv) {\n"
            + "  return mix(getFromColor(uv), getToColor(uv), progress);\n"
            + "}\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clearRecords() {
        RecordingGLES20.deletedTextures.clear();
        RecordingGLES20.floatUniforms.clear();
        RecordingGLES20.deletedPrograms.clear();
        RecordingGLUtils.uploaded.clear();
    }

    // Window 1000 to 2000 ms with a 500 ms duration, so progress reaches 1 halfway through the
    // window.
    private static TransBean transition(String tempPath) {
        TransBean bean = new TransBean();
        bean.setTransition(TRANSITION);
        bean.setStartTime(1000);
        bean.setEndTime(2000);
        bean.setDuration(500);
        bean.setTempPath(tempPath);
        return bean;
    }

    @Test
    public void transitionProgressFollowsTheWindowAndImageIsReleased() throws Exception {
        File image = folder.newFile("logo.png");
        Bitmap logo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GlTransitionFilter filter = new GlTransitionFilter(context, transition(image.getPath()));
        for (long ms : new long[]{500, 1250, 1800, 2500}) {
            // Times go in as nanoseconds: 500 ms, before the window, gives 0; 1250 gives (1250 -
            // 1000) / 500 = 0.5; 1800 gives 1.6, capped to 1; and 2500, after the window, gives 0.
            filter.draw(1, ms * 1000000);
        }
        assertEquals(Arrays.asList(0f, 0.5f, 1f, 0f), RecordingGLES20.floatUniforms);
        // One upload over four draws shows the image is loaded once, at set-up.
        assertEquals(1, RecordingGLUtils.uploaded.size());
        assertEquals(Color.BLUE, RecordingGLUtils.uploaded.get(0).getPixel(0, 0));

        filter.release();
        assertEquals(1, RecordingGLES20.deletedPrograms.size());
        // release deletes the program and exactly one texture, the image's, with an id above zero.
        assertEquals(1, RecordingGLES20.deletedTextures.size());
        assertEquals(1, RecordingGLES20.deletedTextures.get(0).length);
        assertTrue(RecordingGLES20.deletedTextures.get(0)[0] > 0);
    }

    @Test
    public void transitionWithoutItsImageUsesThePlaceholderAsset() {
        GlTransitionFilter filter = new GlTransitionFilter(context,
                transition(new File(folder.getRoot(), "missing.png").getPath()));
        filter.draw(1, 0);
        Bitmap placeholder = RecordingGLUtils.uploaded.get(0);
        // A missing file gives the 16-pixel-wide placeholder whose first pixel is magenta.
        assertEquals(16, placeholder.getWidth());
        assertEquals(Color.MAGENTA, placeholder.getPixel(0, 0));
    }

    @Test
    public void lottieFramesAreDeletedInBatchesOf21() throws Exception {
        String json = BitmapLoaderTest.writeAnimation(folder.getRoot(), true);
        LottieFilter filter = new LottieFilter(context, BitmapLoaderTest.load(folder.getRoot(), json));
        for (int frame = 0; frame < 20; frame++) {
            // Frames are 33 ms apart, about 30 a second; each draw uploads one frame bitmap.
            filter.draw(1, frame * 33000000L);
        }
        // Twenty frames are held without any deletion.
        assertTrue(RecordingGLES20.deletedTextures.isEmpty());
        filter.draw(1, 20 * 33000000L);

        assertEquals(21, RecordingGLUtils.uploaded.size());
        assertEquals(1, RecordingGLES20.deletedTextures.size());
        int[] deleted = RecordingGLES20.deletedTextures.get(0);
        // The 21st draw deletes all 21 frame textures in one call; ids of zero, if any, are
        // ignored, and the rest must all differ.
        assertEquals(21, Arrays.stream(deleted).filter(id -> id > 0).distinct().count());
        // The frames hold the animation's image as it moves.
        assertTrue(RecordingGLUtils.uploaded.get(0).getPixel(6, 25) == Color.RED);

        // Release deletes the two frames drawn since the batch, and none of the batch again.
        filter.draw(1, 21 * 33000000L);
        filter.draw(1, 22 * 33000000L);
        filter.release();
        assertEquals(2, RecordingGLES20.deletedTextures.size());
        // Zeros are dropped again so only real ids count.
        int[] released = Arrays.stream(RecordingGLES20.deletedTextures.get(1)).filter(id -> id > 0).toArray();
        assertEquals(2, released.length);
        assertTrue(Arrays.stream(released).noneMatch(id -> Arrays.stream(deleted).anyMatch(old -> old == id)));
    }
}
