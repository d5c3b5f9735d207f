/*
 * Holds one layer's stroke, shadow and fill settings for caption rendering; it only stores values.
 */
package com.daasuu.epf.bean;

import java.util.ArrayList;

/**
 * One drawn layer of a caption: stroke width, shadow (an empty colour means none), and either an
 * image fill (imgPath) or its colours, where two colours make a gradient in gradDire (1 across,
 * 2 per line, anything else the whole text height).
 */
public class EffectLayer {

    private float width;
    /**
     * Starts empty, so a layer has no shadow until a colour is set.
     */
    private String shadowC = "";
    private float shadowR;
    private float shadowX;
    private float shadowY;
    /**
     * Empty by default, so the layer is coloured; once set, the renderer test shows the image
     * replacing the layer's colour inside the text, with nothing drawn outside it.
     */
    private String imgPath = "";
    /**
     * Starts as an empty list that callers fill through getColor; in the renderer test, red then
     * blue with gradDire 1 give red at the text's left edge and blue at its right.
     */
    private ArrayList<String> color = new ArrayList<>();
    private int gradDire;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public String getShadowC() {
        return shadowC;
    }

    public void setShadowC(String shadowC) {
        this.shadowC = shadowC;
    }

    public float getShadowR() {
        return shadowR;
    }

    public void setShadowR(float shadowR) {
        this.shadowR = shadowR;
    }

    public float getShadowX() {
        return shadowX;
    }

    public void setShadowX(float shadowX) {
        this.shadowX = shadowX;
    }

    public float getShadowY() {
        return shadowY;
    }

    public void setShadowY(float shadowY) {
        this.shadowY = shadowY;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public ArrayList<String> getColor() {
        return color;
    }

    public void setColor(ArrayList<String> color) {
        this.color = color;
    }

    public int getGradDire() {
        return gradDire;
    }

    public void setGradDire(int gradDire) {
        this.gradDire = gradDire;
    }
}
