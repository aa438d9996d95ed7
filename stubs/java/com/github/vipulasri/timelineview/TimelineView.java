package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the unserved library com.github.vipulasri:timelineview. It has only what the app
 * calls (the layout constructor and initLine) and draws a vertical timeline: a round marker in the
 * middle, a line from the top edge to the marker and a line from the marker to the bottom edge.
 */
public class TimelineView extends View {
    /** The first row: no line above the marker. */
    private static final int START = 1;
    /** The last row: no line below the marker. */
    private static final int END = 2;
    /** The only row: no line at all. */
    private static final int ONLYONE = 3;

    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawStartLine = true;
    private boolean drawEndLine = true;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        markerPaint.setColor(0xFF3F51B5);
        linePaint.setColor(0xFF9E9E9E);
        linePaint.setStrokeWidth(2 * density);
    }

    /**
     * Picks the lines for a row's line type: START drops the line above the marker, END the line
     * below it, ONLYONE both; any other type keeps both.
     */
    public void initLine(int viewType) {
        drawStartLine = viewType != START && viewType != ONLYONE;
        drawEndLine = viewType != END && viewType != ONLYONE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        if (drawStartLine) {
            canvas.drawLine(cx, 0, cx, cy - radius, linePaint);
        }
        if (drawEndLine) {
            canvas.drawLine(cx, cy + radius, cx, getHeight(), linePaint);
        }
        canvas.drawCircle(cx, cy, radius, markerPaint);
    }
}
