/*
 * Drawing surface that turns each touch gesture into a stroke object, keeps finished strokes in a
 * list drawn in order, and supports undo and redo through two command stacks. A stroke is kept on
 * ACTION_UP only if its tool reports something drawn, and its DrawCommand then goes on the undo
 * stack. When more than UNDO_SIZE commands pile up, the oldest stroke is painted into a lazily
 * created bitmap and dropped from the list, so it stays visible but can no longer be undone. Pen
 * colour and width are static and shared by all instances.
 */
package com.cd.education.kiosk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cd.education.kiosk.activity.board.DarwActivity;
import com.cd.education.kiosk.data.CommonDef;
import com.cd.education.kiosk.interfaces.ISketchpadDraw;
import com.cd.education.kiosk.interfaces.IUndoRedoCommand;
import com.cd.education.kiosk.util.PlygonCtl;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 画板：按下、移动、抬起画一笔，画过的笔画都保留并画出，可撤销、重做
 */
public class SketchpadView extends View {
    /**
     * 笔触类型：12 笔，2 橡皮（画板没有橡皮工具，只记笔宽）
     */
    private static final int STROKE_PEN = 12;
    /**
     * 撤销栈深度，更早的笔画画进底图，不能再撤销
     */
    private static final int UNDO_SIZE = 20;

    /**
     * Size of the backing bitmap. It must be positive before the undo stack first overflows,
     * because creating a bitmap with a zero side throws.
     */
    public static int BITMAP_WIDTH = 0;
    public static int BITMAP_HEIGHT = 0;
    private static int m_strokeColor = Color.BLACK;
    private static int m_penSize = CommonDef.SMALL_PEN_WIDTH;

    public int m_canvasWidth = 0;
    public int m_canvasHeight = 0;
    private boolean m_isFloat = false;
    private Bitmap m_foreBitmap = null;
    private Canvas m_foreCanvas = null;
    /**
     * Finished strokes in drawing order; a command can undo only while its stroke is in this list.
     */
    private List<ISketchpadDraw> m_strokes = new ArrayList<>();
    /**
     * Tool for the gesture in progress; null between gestures.
     */
    private ISketchpadDraw m_curTool = null;
    /**
     * Both stacks use the list end as their top, so the undo stack's first element is the oldest
     * command.
     */
    private LinkedList<IUndoRedoCommand> m_undoStack = new LinkedList<>();
    private LinkedList<IUndoRedoCommand> m_redoStack = new LinkedList<>();

    public SketchpadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 笔宽是静态的：新画板从最细的笔开始，与默认选中的第一个粗细格一致
        m_penSize = CommonDef.SMALL_PEN_WIDTH;
    }

    /**
     * 悬浮画板背景透明，否则为白纸
     */
    public void setIsFloat(String isFloat) {
        // Any non-empty string makes the board float; null or "" keeps the white page.
        m_isFloat = !TextUtils.isEmpty(isFloat);
    }

    public static void setStrokeColor(int color) {
        m_strokeColor = color;
    }

    public static void setStrokeSize(int size, int type) {
        // Sizes for other types are ignored, so only the pen width can change.
        if (type == STROKE_PEN) {
            m_penSize = size;
        }
    }

    /**
     * 画板上是否有看得见的笔画
     */
    public boolean hasDraw() {
        // Once the backing bitmap exists the board counts as drawn, even if every listed stroke
        // has been undone.
        return m_foreBitmap != null || !m_strokes.isEmpty();
    }

    public void undo() {
        // canUndo is checked on the top command so a stroke already gone from the list is not
        // removed twice. The command moves to the redo stack only when the undo runs.
        if (!m_undoStack.isEmpty() && m_undoStack.getLast().canUndo()) {
            IUndoRedoCommand command = m_undoStack.removeLast();
            command.undo();
            m_redoStack.add(command);
            invalidate();
        }
    }

    public void redo() {
        if (!m_redoStack.isEmpty() && m_redoStack.getLast().canRedo()) {
            IUndoRedoCommand command = m_redoStack.removeLast();
            // Redo re-adds the stroke at the end of the list, so it is drawn on top.
            command.redo();
            m_undoStack.add(command);
            invalidate();
        }
    }

    /**
     * 新画的一笔入撤销栈，清空重做栈
     */
    private void push(IUndoRedoCommand command) {
        m_undoStack.add(command);
        // Example: adding the 21st command drops the first one, whose stroke is baked into the
        // bitmap.
        if (m_undoStack.size() > UNDO_SIZE) {
            m_undoStack.removeFirst().onDeleteFromUndoStack();
        }
        // A new stroke ends the redo branch: each undone stroke has its path cleared before the
        // stack is emptied.
        for (IUndoRedoCommand redo : m_redoStack) {
            redo.onDeleteFromRedoStack();
        }
        m_redoStack.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh tool, with a paint built from the current static colour and width, is
                // made for each gesture, so a colour change affects only later strokes.
                m_curTool = DarwActivity.isPlygon_Click() ? new PlygonCtl(newPaint()) : new PenTool(newPaint());
                m_curTool.touchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (m_curTool != null) {
                    m_curTool.touchMove(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (m_curTool != null) {
                    m_curTool.touchUp(x, y);
                    // A tool that drew nothing, like the first polygon tap, is dropped and leaves
                    // no undo entry.
                    if (m_curTool.hasDraw()) {
                        m_strokes.add(m_curTool);
                        push(new DrawCommand(m_curTool));
                    }
                    m_curTool = null;
                }
                break;
        }
        // Redraws after every event so the stroke in progress follows the finger. Returning true
        // keeps the following MOVE and UP events coming to this view.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers, bottom to top: the white page unless floating, the baked bitmap, the listed
        // strokes, then the stroke in progress.
        if (!m_isFloat) {
            canvas.drawColor(Color.WHITE);
        }
        if (m_foreBitmap != null) {
            canvas.drawBitmap(m_foreBitmap, 0, 0, null);
        }
        for (ISketchpadDraw stroke : m_strokes) {
            stroke.draw(canvas);
        }
        if (m_curTool != null) {
            m_curTool.draw(canvas);
        }
    }

    private Paint newPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(m_strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(m_penSize);
        return paint;
    }

    /**
     * 底图在第一次用到时才建，此时 BITMAP_WIDTH/HEIGHT 已由画板页设好
     */
    private Canvas getForeCanvas() {
        // Created at most once; every later overflow draws onto this same canvas.
        if (m_foreCanvas == null) {
            m_foreBitmap = Bitmap.createBitmap(BITMAP_WIDTH, BITMAP_HEIGHT, Bitmap.Config.ARGB_8888);
            m_foreCanvas = new Canvas(m_foreBitmap);
        }
        return m_foreCanvas;
    }

    /**
     * 笔：按下处起笔，移动时用二次曲线连起来
     */
    private static class PenTool implements ISketchpadDraw {
        private Paint m_paint;
        private Path m_path = new Path();
        private float m_lastX;
        private float m_lastY;
        private boolean m_hasDraw = false;

        PenTool(Paint paint) {
            m_paint = paint;
        }

        @Override
        public void touchDown(float x, float y) {
            m_path.moveTo(x, y);
            m_lastX = x;
            m_lastY = y;
        }

        @Override
        public void touchMove(float x, float y) {
            // The last touch point is the control point and the midpoint to the new point is the
            // end, which smooths the path, e.g. from (0,0) moving to (10,20) curves to (5,10).
            m_path.quadTo(m_lastX, m_lastY, (x + m_lastX) / 2, (y + m_lastY) / 2);
            m_lastX = x;
            m_lastY = y;
            m_hasDraw = true;
        }

        @Override
        public void touchUp(float x, float y) {
            m_path.lineTo(x, y);
            // Marking the stroke as drawn on touch up means a tap with no move still counts as a
            // stroke.
            m_hasDraw = true;
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(m_path, m_paint);
        }

        @Override
        public boolean hasDraw() {
            return m_hasDraw;
        }

        @Override
        public void cleanAll() {
            m_path.reset();
            m_hasDraw = false;
        }
    }

    /**
     * 一笔的撤销/重做：从画板上拿走或放回这一笔
     */
    private class DrawCommand implements IUndoRedoCommand {
        private ISketchpadDraw m_tool;

        DrawCommand(ISketchpadDraw tool) {
            m_tool = tool;
        }

        @Override
        public boolean canUndo() {
            // canUndo and canRedo are exact opposites, both decided by whether the stroke is in
            // the list.
            return m_strokes.contains(m_tool);
        }

        @Override
        public boolean canRedo() {
            return !m_strokes.contains(m_tool);
        }

        @Override
        public void undo() {
            m_strokes.remove(m_tool);
        }

        @Override
        public void redo() {
            m_strokes.add(m_tool);
        }

        /**
         * 出了撤销栈：画进底图，不再单独保留
         */
        @Override
        public void onDeleteFromUndoStack() {
            // The stroke is painted before it is removed, so it stays visible in the bitmap.
            m_tool.draw(getForeCanvas());
            m_strokes.remove(m_tool);
        }

        @Override
        public void onDeleteFromRedoStack() {
            // This stroke can no longer return to the board, so its path is emptied.
            m_tool.cleanAll();
        }
    }
}
