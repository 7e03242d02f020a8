package devlight.io.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the arc progress stack view library, which no registry serves: draws one arc per
 * model, nested from the outside in, each swept to its progress over its background arc.
 */
public class ArcProgressStackView extends View {
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private List<a> models = new ArrayList<>();

    public ArcProgressStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setModels(List<a> models) {
        this.models = models;
        invalidate();
    }

    public List<a> getModels() {
        return models;
    }

    /** Redraws the arcs at their models' progress. */
    public void a() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        float inset = stroke;
        for (a model : models) {
            bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            paint.setColor(model.bgColor);
            canvas.drawArc(bounds, START_ANGLE, SWEEP_ANGLE, false, paint);
            paint.setColor(model.color);
            canvas.drawArc(bounds, START_ANGLE, SWEEP_ANGLE * model.progress / 100f, false, paint);
            inset += stroke * 1.5f;
        }
    }

    /** One arc: its progress out of 100 and colours; the title is not drawn. */
    public static class a {
        private float progress;
        private final int bgColor;
        private int color;

        public a(String title, float progress, int bgColor, int color) {
            this.progress = progress;
            this.bgColor = bgColor;
            this.color = color;
        }

        /** Sets the progress. */
        public void a(float progress) {
            this.progress = Math.max(0f, Math.min(100f, progress));
        }

        /** Sets the arc colour. */
        public void a(int color) {
            this.color = color;
        }

        public float getProgress() {
            return progress;
        }
    }
}
