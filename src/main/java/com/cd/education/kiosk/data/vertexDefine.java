/*
 * Mutable point with public float x and y, set at construction and writable afterwards.
 */
package com.cd.education.kiosk.data;

/**
 * 多边形的一个顶点
 */
public class vertexDefine {
    public float x;
    public float y;

    public vertexDefine(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
