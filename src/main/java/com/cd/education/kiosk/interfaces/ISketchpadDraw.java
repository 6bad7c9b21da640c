/*
 * Contract for a drawable stroke that is fed touch down, move and up events and then rendered onto
 * a Canvas.
 */
package com.cd.education.kiosk.interfaces;

import android.graphics.Canvas;

public interface ISketchpadDraw {
    void touchDown(float x, float y);

    void touchMove(float x, float y);

    void touchUp(float x, float y);

    void draw(Canvas canvas);

    boolean hasDraw();

    void cleanAll();
}
