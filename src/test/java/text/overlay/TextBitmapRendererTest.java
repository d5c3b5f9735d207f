/*
 * Renders captions into 300x120 bitmaps and checks the drawn pixels: where ink lies, the colour of
 * its first fully opaque pixel, and how opacity, layers, image fills, zoom and alignment change
 * them. ink gives the bounds of every pixel with any alpha, and solidPixel scans those bounds left
 * to right, each column top to bottom.
 */
package text.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.daasuu.epf.bean.EffectBean;
import com.daasuu.epf.bean.EffectFont;
import com.daasuu.epf.bean.EffectLayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextBitmapRendererTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Opacity 100, with no colour and no layers unless the test adds them.
     */
    private static EffectBean caption(String text, int size, String align) {
        EffectFont font = new EffectFont();
        font.setText(text);
        font.setSize(size);
        font.setAlign(align);
        EffectBean bean = new EffectBean();
        bean.setFont(font);
        bean.setOpacity(100);
        return bean;
    }

    private static EffectLayer layer(String... colors) {
        EffectLayer layer = new EffectLayer();
        layer.getColor().addAll(Arrays.asList(colors));
        return layer;
    }

    private Bitmap render(EffectBean bean) {
        return new TextBitmapRenderer(context, bean, "", 300, 120).getBitmap();
    }

    /** Bounds of the pixels that are drawn at all. */
    private static Rect ink(Bitmap bitmap) {
        // Starts inverted so the first drawn pixel sets the bounds; with nothing drawn it stays
        // inverted and loops over it run zero times. Edges are inclusive pixel indices, so 119 is
        // the last row.
        Rect rect = new Rect(bitmap.getWidth(), bitmap.getHeight(), -1, -1);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    rect.union(x, y);
                }
            }
        }
        return rect;
    }

    /** The colour of the first pixel, top to bottom in column x, whose alpha is at least minAlpha. */
    private static int solidPixelInColumn(Bitmap bitmap, int x, int minAlpha) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            if (Color.alpha(bitmap.getPixel(x, y)) >= minAlpha) {
                return bitmap.getPixel(x, y);
            }
        }
        // Zero is transparent, so it can't be a pixel whose alpha reaches a minAlpha above zero.
        return 0;
    }

    private static int solidPixel(Bitmap bitmap, int minAlpha) {
        Rect ink = ink(bitmap);
        for (int x = ink.left; x <= ink.right; x++) {
            int pixel = solidPixelInColumn(bitmap, x, minAlpha);
            if (pixel != 0) {
                return pixel;
            }
        }
        return 0;
    }

    @Test
    public void captionWithoutLayersUsesItsColourOrBlackAtItsOpacity() {
        EffectBean bean = caption("HH", 60, "center");
        bean.setColor("#00FF00");
        assertEquals(Color.GREEN, solidPixel(render(bean), 255));

        // An empty colour string draws black.
        bean.setColor("");
        assertEquals(Color.BLACK, solidPixel(render(bean), 255));

        bean.setOpacity(50);
        Bitmap half = render(bean);
        // Opacity 50 gives alpha 127, half of 255 rounded down, and no pixel reaches 128.
        assertEquals(Color.argb(127, 0, 0, 0), solidPixel(half, 127));
        assertEquals(0, solidPixel(half, 128));
    }

    @Test
    public void layersColourTheTextFlatOrAsAGradient() {
        EffectBean flat = caption("HH", 60, "center");
        flat.getFont().getLayer().add(layer("#FF0000"));
        // One colour fills the text flat.
        assertEquals(Color.RED, solidPixel(render(flat), 255));

        // Across the width: red at the left edge, blue at the right.
        EffectBean gradient = caption("HHHHHHHH", 60, "center");
        EffectLayer across = layer("#FF0000", "#0000FF");
        across.setGradDire(1);
        gradient.getFont().getLayer().add(across);
        Bitmap bitmap = render(gradient);
        Rect ink = ink(bitmap);
        // Columns 2 in from the ink's edges are sampled at full alpha for the colour nearest each
        // edge.
        int left = solidPixelInColumn(bitmap, ink.left + 2, 255);
        int right = solidPixelInColumn(bitmap, ink.right - 2, 255);
        assertTrue(Color.red(left) > Color.blue(left));
        assertTrue(Color.blue(right) > Color.red(right));
    }

    @Test
    public void imageLayerShowsTheImageOnlyWhereTheTextIs() throws Exception {
        // A fixed folder under the system temp directory; tempPath is given with a trailing
        // separator and imgPath holds only the file name.
        File dir = new File(System.getProperty("java.io.tmpdir"), "caption-fill");
        dir.mkdirs();
        Bitmap fill = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        fill.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "fill.png"))) {
            fill.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EffectBean bean = caption("HH", 60, "center");
        bean.setTempPath(dir.getPath() + File.separator);
        EffectLayer image = layer("#FF0000");
        image.setImgPath("fill.png");
        bean.getFont().getLayer().add(image);

        Bitmap bitmap = render(bean);
        // The image wins over the layer's red inside the text, and the corners stay fully
        // transparent.
        assertEquals(Color.YELLOW, solidPixel(bitmap, 255));
        assertEquals(0, bitmap.getPixel(0, 0));
        assertEquals(0, bitmap.getPixel(299, 119));
    }

    @Test
    public void zoomShrinksTextUntilItFitsTheHeight() {
        EffectBean bean = caption("H", 400, "center");
        bean.setColor("#000000");
        // Size 400 in a 120-pixel-high bitmap runs the ink down to the last row; with zoom it
        // stays clear of both top and bottom.
        assertEquals(119, ink(render(bean)).bottom);
        bean.getFont().setZoom(true);
        Rect fitted = ink(render(bean));
        assertTrue(fitted.top > 0 && fitted.bottom < 119);

        // The fit counts the line spacing that the drawing adds, so a second line is not cut off.
        EffectBean spaced = caption("H\nH", 400, "center");
        spaced.getFont().setZoom(true);
        spaced.getFont().setLineS(40);
        Rect twoLines = ink(render(spaced));
        // Two lines with 40 extra spacing still fit above row 119 while spanning more than 60
        // rows.
        assertTrue(twoLines.bottom < 119 && twoLines.height() > 60);
    }

    @Test
    public void alignmentPutsTheInkAtItsEdge() {
        Rect right = ink(render(caption("HH", 40, "right")));
        Rect left = ink(render(caption("HH", 40, "left")));
        Rect centre = ink(render(caption("HH", 40, "anything")));
        // In a 300-wide bitmap, right-aligned ink ends past x 290 and left-aligned ink starts
        // before x 10, and an unknown alignment lands elsewhere.
        assertTrue(right.right > 290 && right.left > 150);
        assertTrue(left.left < 10 && left.right < 150);
        assertNotEquals(left.left, centre.left);
        assertNotEquals(right.right, centre.right);
    }
}
