/*
 * Checks BitmapLoader and BitmapConverter against a one-layer animation written to a temporary
 * folder. Frames at the start and end of the animation show the red image where it should be, a
 * missing image file leaves no red, and loading a file that does not exist keeps the earlier
 * animation. writeAnimation and load are reused by the filter tests.
 */
package bitmap.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapLoaderTest {

    /** 100x50, 30 frames: one 10x10 image layer moving from x 5 to x 95. */
    static final String ANIMATION = "{\"v\":\"5.7.4\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":50,"
            + "\"assets\":[{\"id\":\"img_0\",\"w\":10,\"h\":10,\"u\":\"\",\"p\":\"dot.png\",\"e\":0}],"
            + "\"layers\":[{\"ddd\":0,\"ind\":1,\"ty\":2,\"refId\":\"img_0\",\"sr\":1,\"ks\":{"
            + "\"o\":{\"a\":0,\"k\":100},\"r\":{\"a\":0,\"k\":0},"
            + "\"p\":{\"a\":1,\"k\":[{\"t\":0,\"s\":[5,25,0]},{\"t\":30,\"s\":[95,25,0]}]},"
            + "\"a\":{\"a\":0,\"k\":[5,5,0]},\"s\":{\"a\":0,\"k\":[100,100,100]}},"
            + "\"ao\":0,\"ip\":0,\"op\":30,\"st\":0,\"bm\":0}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Writes the animation, and its red image unless left out, into the folder. */
    public static String writeAnimation(File dir, boolean withImage) throws Exception {
        // The animation's asset is looked up by file name in the folder that load gives to init,
        // so the JSON and dot.png go side by side.
        File json = new File(dir, "anim.json");
        Files.write(json.toPath(), ANIMATION.getBytes(StandardCharsets.UTF_8));
        if (withImage) {
            Bitmap dot = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            dot.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(new File(dir, "dot.png"))) {
                dot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return json.getPath();
    }

    public static BitmapLoader load(File dir, String json) {
        // init takes the folder and the JSON path, and setScale comes before reload; in the first
        // test the frames still come out at 100x50.
        BitmapLoader loader = BitmapLoader.init(dir.getPath(), json);
        loader.setScale(1000f);
        loader.reload();
        return loader;
    }

    /**
     * Row 25 is the middle of the 50-pixel-high frame, where the image sits; the result is the
     * first red x, or -1 when none is red.
     */
    private static int redColumn(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (bitmap.getPixel(x, 25) == Color.RED) {
                return x;
            }
        }
        return -1;
    }

    @Test
    public void framesShowTheImageWhereTheAnimationPutsIt() throws Exception {
        BitmapLoader loader = load(folder.getRoot(), writeAnimation(folder.getRoot(), true));
        // init leaves the loader it returns as the instance that getInstance gives back.
        assertSame(loader, BitmapLoader.getInstance());

        Bitmap start = BitmapConverter.drawToBitmapScaled(loader, 0f);
        Bitmap end = BitmapConverter.drawToBitmapScaled(loader, 1f);
        assertEquals(100, start.getWidth());
        assertEquals(50, start.getHeight());
        // Progress 0 and 1 are the first and last frame; the red columns start at 0 and 90, the
        // image's x of 5 and 95 less half its 10-pixel width.
        assertEquals(0, redColumn(start));
        assertEquals(90, redColumn(end));
    }

    @Test
    public void missingImageIsDrawnFromThePlaceholder() throws Exception {
        BitmapLoader loader = load(folder.getRoot(), writeAnimation(folder.getRoot(), false));
        Bitmap frame = BitmapConverter.drawToBitmapScaled(loader, 0.5f);
        assertNotNull(frame);
        assertEquals(-1, redColumn(frame));
        Bitmap placeholder = loader.getBitmapForId("img_0");
        // Without dot.png the image id maps to a one-pixel-wide ALPHA_8 bitmap, so nothing red is
        // drawn.
        assertEquals(1, placeholder.getWidth());
        assertEquals(Bitmap.Config.ALPHA_8, placeholder.getConfig());
    }

    @Test
    public void unknownFileChangesNothingAndNoAnimationDrawsNull() throws Exception {
        BitmapLoader loader = load(folder.getRoot(), writeAnimation(folder.getRoot(), true));
        Object animation = loader.getComposition();
        // The earlier loader keeps its composition, and still draws red, after init and reload
        // with a file that does not exist.
        load(folder.getRoot(), new File(folder.getRoot(), "none.json").getPath());
        assertSame(animation, loader.getComposition());
        assertTrue(redColumn(BitmapConverter.drawToBitmapScaled(loader, 0f)) >= 0);

        // A loader that has loaded nothing draws null rather than a bitmap.
        assertNull(BitmapConverter.drawToBitmapScaled(new BitmapLoader(), 0.5f));
    }
}
