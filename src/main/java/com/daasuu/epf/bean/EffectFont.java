/*
 * Holds the text and typesetting options of a caption together with its list of layers; it only
 * stores values and does no checking.
 */
package com.daasuu.epf.bean;

import java.util.ArrayList;

/**
 * The text of a caption and how it is set: size, zoom to fit, bold, letter spacing (wordS),
 * underline, strike-through, skew (incline), extra line spacing (lineS), alignment ("left",
 * "right", anything else centred) and the layers drawn in order.
 */
public class EffectFont {

    private String text;
    private int size;
    /**
     * The renderer test shows zoom shrinking oversized text until it fits the bitmap's height,
     * counting lineS for every line break.
     */
    private boolean zoom;
    private boolean bold;
    private float wordS;
    private boolean underLine;
    private boolean strikeThru;
    private float incline;
    /**
     * Starts as an empty list so callers can add layers through getLayer without calling setLayer;
     * an empty list makes the caption use EffectBean's colour.
     */
    private ArrayList<EffectLayer> layer = new ArrayList<>();
    private float lineS;
    /**
     * In the renderer test, right-aligned ink ends within 10 pixels of the right edge of a
     * 300-wide bitmap, and left-aligned ink starts within 10 of the left.
     */
    private String align;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isZoom() {
        return zoom;
    }

    public void setZoom(boolean zoom) {
        this.zoom = zoom;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public float getWordS() {
        return wordS;
    }

    public void setWordS(float wordS) {
        this.wordS = wordS;
    }

    public boolean isUnderLine() {
        return underLine;
    }

    public void setUnderLine(boolean underLine) {
        this.underLine = underLine;
    }

    public boolean isStrikeThru() {
        return strikeThru;
    }

    public void setStrikeThru(boolean strikeThru) {
        this.strikeThru = strikeThru;
    }

    public float getIncline() {
        return incline;
    }

    public void setIncline(float incline) {
        this.incline = incline;
    }

    public ArrayList<EffectLayer> getLayer() {
        return layer;
    }

    /**
     * Replaces the list itself, so a list fetched earlier through getLayer stops affecting this
     * font.
     */
    public void setLayer(ArrayList<EffectLayer> layer) {
        this.layer = layer;
    }

    public float getLineS() {
        return lineS;
    }

    public void setLineS(float lineS) {
        this.lineS = lineS;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }
}
