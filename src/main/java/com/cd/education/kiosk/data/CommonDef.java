/*
 * Stroke widths for three pen and three eraser sizes; the large eraser is wider than the large
 * pen.
 */
package com.cd.education.kiosk.data;


public class CommonDef {
    public final static int SMALL_PEN_WIDTH = 5;
    public final static int MIDDLE_PEN_WIDTH = 10;
    public final static int LARGE_PEN_WIDTH = 15;

    public final static int SMALL_ERASER_WIDTH = 5;
    public final static int MIDDLE_ERASER_WIDTH = 10;
    public final static int LARGE_ERASER_WIDTH = 20;
}
