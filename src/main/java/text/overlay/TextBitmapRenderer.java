/*
 * Draws an effect's font text into a transparent ARGB bitmap of a given width and height. The
 * constructor copies the text and size and sets up one TextPaint with typeface, bold, opacity,
 * spacing, decorations and skew. getBitmap resolves the alignment, can shrink the text size to
 * fit, and draws. Font layers are drawn in order over one another, each with its own stroke width
 * and shadow. Each layer draws in a solid color, a two-color gradient, or an image tiled and
 * masked by the text shape. With no layers, one fill in the bean's color or black is drawn. The
 * paint is shared and changed by each layer, so a setting carries into the next layer unless that
 * layer sets it again.
 */
package text.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.daasuu.epf.bean.EffectBean;
import com.daasuu.epf.bean.EffectLayer;

import java.util.ArrayList;

/**
 * 文字シャドウ
 * 文字の枠線
 * 文字の枠線(グラデーション)
 */
public class TextBitmapRenderer {

    private EffectBean effectBean;
    private TextPaint textPaint;
    private String fontPath;
    /**
     * Width and height are truncated to int wherever bitmaps and layouts are built.
     */
    private float width;
    private float height;
    private String text;
    /**
     * Start size for fitTextSize; the paint's size can drift below it while fitting, but this
     * field does not change.
     */
    private int textSize;

    /**
     * The text and size are copied from the font here, and initPaint must run now because every
     * later layout reads this paint.
     */
    public TextBitmapRenderer(Context context,
                              EffectBean effectBean,
                              final String fontPath,
                              float width,
                              float height
                              ) {

        this.effectBean = effectBean;
        this.fontPath = fontPath;
        this.width = width;
        this.height = height;
        this.text = effectBean.getFont().getText();
        this.textSize = effectBean.getFont().getSize();

        initPaint();

    }



    /**
     * Only when zoom is on: tries sizes from the font size down by 1 until the layout, with the
     * font's line spacing, fits the height. If no size fits, the paint is left at size 1. A start
     * size of 0 or less keeps the size from initPaint.
     */
    private void fitTextSize(Layout.Alignment align) {
        if(effectBean.getFont().isZoom()) {
            // shrink the text size until the laid-out text fits the height
            for (int size = textSize; size > 0; size--) {
                textPaint.setTextSize(size);
                // The font's line spacing is passed as extra pixels added to each line, with the
                // multiplier fixed at 1.
                StaticLayout textLayout = new StaticLayout(text, textPaint, (int) width, align, 1.0f, effectBean.getFont().getLineS(), false);
                // The first size that fits is kept. For example, with a height of 100, if size 40
                // lays out to 120 and size 33 to 99, the loop stops at 33.
                if (height >= textLayout.getHeight()) {
                    break;
                }
            }
        }




    }

    private void initPaint() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);


        // An empty path keeps the default typeface; fontPath must not be null here.
        if(!fontPath.isEmpty()) {
            Typeface typeface = Typeface.createFromFile(fontPath);
            textPaint.setTypeface(typeface);
        }

        if(effectBean.getFont().isBold()) {
            textPaint.setFakeBoldText(true);
        }


        // Opacity is a percentage scaled to 0..255 with integer division, for example 50 gives 50
        // * 255 / 100 = 127.
        int alpha = effectBean.getOpacity() * 255 / 100;
        textPaint.setAlpha(alpha);
        textPaint.setTextSize(effectBean.getFont().getSize());
        textPaint.setLetterSpacing(effectBean.getFont().getWordS());
        textPaint.setUnderlineText(effectBean.getFont().isUnderLine());
        textPaint.setStrikeThruText(effectBean.getFont().isStrikeThru());
        textPaint.setTextSkewX(effectBean.getFont().getIncline());





    }

    private Bitmap render() {

        Layout.Alignment align = resolveAlignment();

        // Fitting must happen before any layout is built, since every layout below measures with
        // the paint's current size.
        fitTextSize(align);


        // A width or height below 1 after truncation makes createBitmap throw.
        final Bitmap output = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.save();



        ArrayList<EffectLayer> layerList = effectBean.getFont().getLayer();




        if(layerList.size() > 0) {

            for (EffectLayer layerBean : layerList) {
                // With FILL_AND_STROKE, the stroke width thickens each glyph on top of its fill.
                textPaint.setStrokeWidth(layerBean.getWidth());


                // A radius of 0 removes the shadow, so an empty shadow color means no shadow for
                // this layer.
                if(layerBean.getShadowC().equals("")) {
                    textPaint.setShadowLayer(0, 0, 0, Color.GRAY);
                } else {
                    // parseColor throws for a string it does not recognize.
                    textPaint.setShadowLayer(layerBean.getShadowR(), layerBean.getShadowX(), layerBean.getShadowY(), Color.parseColor(layerBean.getShadowC()));//テキスト影パラメーターセット
                }



                if (layerBean.getImgPath().equals("")) {

                    ArrayList<String> colorList = layerBean.getColor();

                    // Only the first two colors make up the gradient; any further colors are
                    // ignored.
                    if (colorList.size() > 1) {
                        LinearGradient gradient;

                        // Direction 1 runs the gradient left to right across the width. Direction
                        // 2 runs it top to bottom once per line height, for example 38 px when
                        // ascent is -30 and descent is 8. Any other value spans the whole text
                        // block's height.
                        switch (layerBean.getGradDire()) {

                            case 1: // 横
                                gradient = new LinearGradient(0, 0, width, 0,
                                        Color.parseColor(colorList.get(0)),
                                        Color.parseColor(colorList.get(1)), Shader.TileMode.REPEAT);
                                break;

                            case 2: // 1改行毎
                                gradient = new LinearGradient(0, 0, 0, (textPaint.descent() - textPaint.ascent()),
                                        Color.parseColor(colorList.get(0)),
                                        Color.parseColor(colorList.get(1)), Shader.TileMode.REPEAT);
                                break;
                            default: // 全体
                                // Built only to measure the height of the laid-out text for the
                                // gradient's end point.
                                StaticLayout textLayout = new StaticLayout(text, textPaint, (int) width, align, 1.0f, effectBean.getFont().getLineS(), false);
                                gradient = new LinearGradient(0, 0, 0, textLayout.getHeight(),
                                        Color.parseColor(colorList.get(0)),
                                        Color.parseColor(colorList.get(1)), Shader.TileMode.REPEAT);

                                break;
                        }
                        textPaint.setShader(gradient);
                    } else {
                        // The shader is cleared so a gradient from an earlier layer does not
                        // override the solid color; an empty color list throws on get(0).
                        textPaint.setShader(null);
                        applyColor(Color.parseColor(colorList.get(0)));
                    }


                    StaticLayout staticLayout = new StaticLayout(text, textPaint, (int) width, align, 1.0f, effectBean.getFont().getLineS(), false);

                    canvas.translate(0, 0);
                    staticLayout.draw(canvas);
                    canvas.save();



                } else {
                    // The image path is appended to the temp path by plain concatenation, with no
                    // separator added.
                    Bitmap imgBitmap = drawImageMasked(align, effectBean.getFont().getLineS(), effectBean.getTempPath() + layerBean.getImgPath());
                    canvas.drawBitmap(imgBitmap, 0, 0, null);

                }

            }


        } else {


            // A null or empty bean color falls back to black in the branch below.
            if(effectBean.getColor() != null && !effectBean.getColor().equals("")) {
                applyColor(Color.parseColor(effectBean.getColor()));

                StaticLayout staticLayout = new StaticLayout(text, textPaint, (int) width, align, 1.0f, effectBean.getFont().getLineS(), false);

                canvas.translate(0, 0);
                staticLayout.draw(canvas);
                canvas.save();
            } else {
                applyColor(Color.BLACK);
                StaticLayout staticLayout = new StaticLayout(text, textPaint, (int) width, align, 1.0f, effectBean.getFont().getLineS(), false);


                canvas.translate(0, 0);
                staticLayout.draw(canvas);
                canvas.save();


            }

        }



        canvas.restore();




        return output;

    }


    /**
     * setColor also sets the paint's alpha, so the opacity that initPaint set is kept across it.
     */
    private void applyColor(int color) {
        int alpha = textPaint.getAlpha();
        textPaint.setColor(color);
        textPaint.setAlpha(alpha);
    }

    private Layout.Alignment resolveAlignment() {
        String align = effectBean.getFont().getAlign();
        switch (align) {
            case "left":
                return Layout.Alignment.ALIGN_NORMAL;
            case "right":
                return Layout.Alignment.ALIGN_OPPOSITE;
            default:
                return Layout.Alignment.ALIGN_CENTER;
        }
    }





    /**
     * Builds the text's alpha shape, tiles the image across the whole size in cells of one "X",
     * then keeps the tiles only where the text is drawn.
     */
    private Bitmap drawImageMasked(Layout.Alignment align, float lineSpacing, String imgPath) {


        Bitmap output = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.save();


        StaticLayout textLayout = new StaticLayout(text, textPaint, (int) width, align, 1.0f, lineSpacing, false);

        canvas.translate(0, 0);
        textLayout.draw(canvas);

        // measure a single "X" to get the tile size
        StaticLayout letterLayout = new StaticLayout("X", textPaint, (int) width, align, 1.0f, lineSpacing, false);
        // Each tile is scaled to one "X". For example, an "X" of 20x30 over a 200x100 image gives
        // sx 0.1 and sy 0.3.
        int strWidth = (int) letterLayout.getLineWidth(0);
        int strheight = letterLayout.getHeight();


        // 画像をbitmap形式で読み込み
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);

        Matrix matrix = new Matrix();
        float sx = ((float) strWidth / bitmap.getWidth());
        float sy = ((float) strheight / bitmap.getHeight());
        matrix.postScale(sx, sy);

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);


        // bitmapと同じサイズのbitmapを用意
        Paint paint = new Paint();
        Bitmap result = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(result);

        // Tiles run in a grid from the top-left corner; the last row and column are clipped at the
        // edge. For example, a width of 100 with 20-px tiles gives columns j = 0 to 4.
        for (int i = 0; strheight * i < height; i++) {
            for (int j = 0; strWidth * j < width; j++) {

                tempCanvas.drawBitmap(bitmap, strWidth * j, strheight * i, paint);

            }
        }


        // 文字をマスク
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // 重ねる
        tempCanvas.drawBitmap(output, 0, 0, paint);
        paint.setXfermode(null);

        // 変更を反映させる
        tempCanvas.save();
        tempCanvas.restore();


        return result;


    }

    /**
     * Each call renders and returns a new bitmap from the current paint and effect settings.
     */
    public Bitmap getBitmap() {

        return render();

    }


}
