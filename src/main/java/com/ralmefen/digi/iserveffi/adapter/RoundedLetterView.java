/*
 * Draws a circle that fills the padded content area, with a line of text centred in it; each
 * setter changes one Paint or the text and calls invalidate so onDraw runs again with it.
 */
package com.ralmefen.digi.iserveffi.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle with a short title (a letter or two) centred in it. setBackgroundColor sets the
 * circle's colour, not a rectangular background.
 */
public class RoundedLetterView extends View {

    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null: setTitleText turns null into an empty string.
     */
    private String titleText = "";

    public RoundedLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.GRAY);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        // The text size defaults to 40 pixels until setTitleSize is called.
        titlePaint.setTextSize(40);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText == null ? "" : titleText;
        invalidate();
    }

    /**
     * The title's text size in pixels.
     */
    public void setTitleSize(float titleSize) {
        titlePaint.setTextSize(titleSize);
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // The radius is half the smaller side, so the circle fits; for example, 100 by 60 pixels
        // of content give radius 30.
        canvas.drawCircle(cx, cy, Math.min(width, height) / 2f, backgroundPaint);
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down to centre the glyphs: ascent -30 and descent 8 put it at cy + 11.
        canvas.drawText(titleText, cx, cy - (titlePaint.descent() + titlePaint.ascent()) / 2f, titlePaint);
    }
}
