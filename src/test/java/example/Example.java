/*
 * Runs the public API end to end and writes files to look at. TextBitmapRenderer renders a caption
 * built from EffectBean, EffectFont and EffectLayer. Then a 40x40 orange image and an animation
 * naming it are written out, and one frame is drawn through BitmapLoader and BitmapConverter. Each
 * saved PNG's path and size is printed.
 */
package example;

import android.graphics.Bitmap;
import android.graphics.Color;

import bitmap.loader.BitmapConverter;
import bitmap.loader.BitmapLoader;

import com.daasuu.epf.bean.EffectBean;
import com.daasuu.epf.bean.EffectFont;
import com.daasuu.epf.bean.EffectLayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import text.overlay.TextBitmapRenderer;

/**
 * The library's example, run under Robolectric with {@code mvn -q test -Dtest=Example}: renders a
 * caption and one frame of a small Lottie animation, and saves both as PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {

    /**
     * Same layout as the loader test's animation at 200x100, with a 40x40 image moving across the
     * middle row.
     */
    private static final String ANIMATION = "{\"v\":\"5.7.4\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":200,\"h\":100,"
            + "\"assets\":[{\"id\":\"img_0\",\"w\":40,\"h\":40,\"u\":\"\",\"p\":\"square.png\",\"e\":0}],"
            + "\"layers\":[{\"ddd\":0,\"ind\":1,\"ty\":2,\"refId\":\"img_0\",\"sr\":1,\"ks\":{"
            + "\"o\":{\"a\":0,\"k\":100},\"r\":{\"a\":0,\"k\":0},"
            + "\"p\":{\"a\":1,\"k\":[{\"t\":0,\"s\":[20,50,0]},{\"t\":30,\"s\":[180,50,0]}]},"
            + "\"a\":{\"a\":0,\"k\":[20,20,0]},\"s\":{\"a\":0,\"k\":[100,100,100]}},"
            + "\"ao\":0,\"ip\":0,\"op\":30,\"st\":0,\"bm\":0}]}";

    @Test
    public void run() throws IOException {
        // Relative to the working directory; the result of mkdirs is not checked, so an existing
        // folder is fine.
        File out = new File("target/example");
        out.mkdirs();

        EffectLayer layer = new EffectLayer();
        layer.getColor().add("#1565C0");
        layer.getColor().add("#E53935");
        // Two colours with gradDire 1 make a gradient across the text, drawn with a grey shadow of
        // radius 3 offset by 2 on each axis.
        layer.setGradDire(1);
        layer.setShadowC("#555555");
        layer.setShadowR(3);
        layer.setShadowX(2);
        layer.setShadowY(2);
        EffectFont font = new EffectFont();
        font.setText("Hello captions");
        font.setSize(48);
        font.setBold(true);
        font.setAlign("center");
        font.getLayer().add(layer);
        EffectBean caption = new EffectBean();
        caption.setFont(font);
        caption.setOpacity(100);
        // Renders into a 480x80 bitmap, just as the renderer test gets a 300x120 one from 300 and
        // 120.
        Bitmap text = new TextBitmapRenderer(RuntimeEnvironment.getApplication(), caption, "", 480, 80).getBitmap();
        save(text, new File(out, "caption.png"));

        Bitmap square = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.rgb(255, 160, 0));
        // The image is written before init and reload, so the frame draws it rather than the
        // placeholder.
        save(square, new File(out, "square.png"));
        File json = new File(out, "animation.json");
        Files.write(json.toPath(), ANIMATION.getBytes(StandardCharsets.UTF_8));
        BitmapLoader loader = BitmapLoader.init(out.getPath(), json.getPath());
        loader.reload();
        // Progress 0.5 draws the middle of the animation; unlike the loader test, no scale is set.
        save(BitmapConverter.drawToBitmapScaled(loader, 0.5f), new File(out, "lottie-frame.png"));
    }

    private static void save(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println(file.getPath() + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
