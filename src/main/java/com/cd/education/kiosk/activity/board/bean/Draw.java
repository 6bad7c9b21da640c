/*
 * One drawing-palette cell: a drawable resource id, whether it is checked, and whether it is a
 * colour rather than a size cell. The one-argument constructor leaves both flags false.
 */
package com.cd.education.kiosk.activity.board.bean;

public class Draw {
    public int image;
    public boolean isChecks;
    public boolean isColor;

    public Draw(boolean isChecks, int image, boolean isColor) {
        this.image = image;
        this.isChecks = isChecks;
        this.isColor = isColor;
    }
    public Draw(int image) {
        this.image = image;
    }
}
