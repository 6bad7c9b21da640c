/*
 * Builds a polygon from successive taps. Each touchUp adds a vertex, and when there was a previous
 * vertex, the edge from it becomes the single line this instance draws. The vertex stack and edge
 * count are static, so separate instances (one per tap) share them and continue the same polygon
 * until setCountLine(0) or a full stack resets it.
 */
package com.cd.education.kiosk.util;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.cd.education.kiosk.data.vertexDefine;
import com.cd.education.kiosk.data.vertexStack;
import com.cd.education.kiosk.interfaces.ISketchpadDraw;

/**
 * 多边形工具：每点一下加一个顶点，并与上一个顶点连一条边；边数清零时开始新的多边形
 */
public class PlygonCtl implements ISketchpadDraw {
    private static final int MAX_VERTEX = 100;
    /**
     * Edges drawn in the current polygon, shared by all instances.
     */
    private static int countLine = 0;
    private static vertexStack vertexs = new vertexStack(MAX_VERTEX);
    private Paint paint;
    /**
     * The one edge this instance draws, as {x1, y1, x2, y2}; null until a tap follows an earlier
     * vertex.
     */
    private float[] line;

    public PlygonCtl(Paint paint) {
        this.paint = paint;
    }

    public static void setCountLine(int count) {
        countLine = count;
        if (count == 0) {
            // A count of zero also drops all vertices, so the next tap has nothing to join and
            // starts a new polygon.
            vertexs = new vertexStack(MAX_VERTEX);
        }
    }

    @Override
    public void touchDown(float x, float y) {
    }

    @Override
    public void touchMove(float x, float y) {
    }

    @Override
    public void touchUp(float x, float y) {
        // 顶点栈满了就从这一点开始新的多边形
        if (vertexs.getSize() == MAX_VERTEX) {
            setCountLine(0);
        }
        // The first tap after a reset yields no line, so hasDraw stays false for that instance.
        vertexDefine last = vertexs.top();
        if (last != null) {
            line = new float[]{last.x, last.y, x, y};
            countLine++;
        }
        // The vertex is pushed after the edge is made, so top() on the next tap returns this
        // point.
        vertexs.push(new vertexDefine(x, y));
    }

    @Override
    public void draw(Canvas canvas) {
        if (line != null) {
            canvas.drawLine(line[0], line[1], line[2], line[3], paint);
        }
    }

    @Override
    public boolean hasDraw() {
        return line != null;
    }

    @Override
    public void cleanAll() {
        line = null;
    }
}
