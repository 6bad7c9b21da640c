/*
 * Draws a grey pill, a green pill over it scaled to progress/max, and centred text on top. Each
 * setter stores its value and invalidates, so onDraw repaints with it.
 */
package com.cd.education.kiosk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角进度条，进度条上显示一段文字（如下载百分比）
 */
public class TextRoundCornerProgressBar extends View {

    private float max = 100;
    private float progress;
    private String progressText = "";
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public TextRoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height turns both short ends into semicircles.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The fill width is width × progress/max, capped at 1, and zero when max is not positive,
        // e.g. width 300, progress 40 and max 100 give 120 px.
        rect.right = max > 0 ? getWidth() * Math.min(progress / max, 1f) : 0;
        paint.setColor(Color.rgb(0x2E, 0x9E, 0x4F));
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(getHeight() * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Subtracting half of (descent + ascent) shifts the baseline so the glyph box is centred
        // vertically; the text size is 60% of the view height.
        canvas.drawText(progressText, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
