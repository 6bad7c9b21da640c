package com.cd.education.kiosk.data;

/**
 * 多边形的一个顶点
 */
public class Vertex {
    public float x;
    public float y;

    public Vertex(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
