/*
 * This stub always fills a plain rectangle and draws only the centre title, unlike the library,
 * whose view also takes shapes such as a circle, a border and top and bottom titles.
 */
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the wave loading view library, which no registry serves: draws the progress as a
 * filled level with a wavy top edge and the centre title over it. a() starts the wave motion,
 * b() pauses it.
 */
public class WaveLoadingView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private int progressValue;
    private String centerTitle = "";
    private boolean waving;
    private float phase;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.rgb(76, 175, 80));
        titlePaint.setColor(Color.BLACK);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(24 * getResources().getDisplayMetrics().density);
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = Math.max(0, Math.min(100, progressValue));
        invalidate();
    }

    public int getProgressValue() {
        return progressValue;
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
        invalidate();
    }

    public String getCenterTitle() {
        return centerTitle;
    }

    /** Starts the wave motion. */
    public void a() {
        waving = true;
        invalidate();
    }

    /** Pauses the wave motion. */
    public void b() {
        waving = false;
    }

    public boolean isWaving() {
        return waving;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float level = height * (100 - progressValue) / 100f;
        float amplitude = progressValue == 0 || progressValue == 100 ? 0 : height / 30f;
        wavePath.reset();
        wavePath.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / width + phase));
        }
        wavePath.lineTo(width, height);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.drawText(centerTitle, width / 2f, (height - titlePaint.ascent() - titlePaint.descent()) / 2f, titlePaint);
        if (waving) {
            phase += 0.1f;
            postInvalidateOnAnimation();
        }
    }
}
