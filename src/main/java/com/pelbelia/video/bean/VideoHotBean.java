/*
 * One choice in VideoHotAdapter: a numeric value with its display text, a checked flag that the
 * adapter toggles, and a diy flag that makes a tap ask for a value instead of checking. Both flags
 * start false.
 */
package com.pelbelia.video.bean;

/**
 * An amount or a duration to pick; the DIY one takes the value its user types.
 */
public class VideoHotBean {

    private long value;
    private String text;
    private boolean checked;
    private boolean diy;

    public VideoHotBean(long value, String text) {
        this.value = value;
        this.text = text;
    }

    public long getValue() {
        return value;
    }

    /**
     * Lets the DIY item take the typed value after it is created.
     */
    public void setValue(long value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDiy() {
        return diy;
    }

    public void setDiy(boolean diy) {
        this.diy = diy;
    }
}
