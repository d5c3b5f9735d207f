/*
 * Holds one caption's settings for text rendering; it only stores values, so any checking of
 * ranges or colour strings is left to the code that reads them.
 */
package com.daasuu.epf.bean;

/**
 * A caption: its font settings, opacity (0 to 100), the colour used when the font has no layers
 * (#RRGGBB; null or empty draws black) and the folder that layer image paths are joined to.
 */
public class EffectBean {

    private EffectFont font;
    private int opacity;
    private String color;
    /**
     * The renderer test passes a folder path that already ends with the file separator.
     */
    private String tempPath;

    public EffectFont getFont() {
        return font;
    }

    public void setFont(EffectFont font) {
        this.font = font;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }
}
