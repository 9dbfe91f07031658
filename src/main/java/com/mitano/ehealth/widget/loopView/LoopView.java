/*
 * The wheel position is kept as two numbers, positon and totalScrollY. Every drawing, snapping and
 * selection step turns pixels into rows through itemHeight(). Touches go from onTouchEvent to a
 * GestureDetector. Drags change totalScrollY directly, while flings and taps start a new
 * java.util.Timer whose task runs every 10 ms on the timer thread. That task gets this view and
 * the timer, and it shares the package-private fields with the view. onScrollStopped rounds the
 * scroll to whole rows and posts message 3000 to the handler.
 */
package com.mitano.ehealth.widget.loopView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Wheel picker: the item in the middle row is the selected one. Dragging scrolls the wheel, a
 * fling keeps it turning (LoopTimerTask), a tap on another row turns it there (MyTimerTask); when
 * it stops it snaps to the nearest item and tells the LoopListener. Without looping the wheel stops
 * at the first and last items.
 */
public class LoopView extends View {

    /** Rows drawn: the selected one and three on each side. */
    private static final int VISIBLE_ITEMS = 7;

    final Handler handler;
    /**
     * True by default, so index() wraps past either end. setNotLoop turns wrapping off and makes
     * clamp() bound the scroll.
     */
    boolean isLoop = true;
    /** Pixels scrolled since positon was centred; positive moves toward later items. */
    int totalScrollY;
    /** Index of the item centred when totalScrollY is 0. */
    int positon;
    /**
     * Row height is this times textHeight, so 2.0 makes each row twice as tall as the text.
     */
    float lineSpacingMultiplier = 2.0f;
    /**
     * Pixel height of the sample text at the current size. It is at least 1, so itemHeight() is
     * never zero when code divides by it.
     */
    int textHeight;
    List<String> arrayList = new ArrayList<>();

    private LoopListener listener;
    /**
     * Black for the row between the divider lines, gray for every other row. linePaint draws the
     * two dividers.
     */
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final GestureDetector gestureDetector;
    /**
     * Null when no fling or tap animation is running. onTouchEvent reads this to decide whether to
     * snap at once.
     */
    private Timer timer;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new MessageHandler(this);
        selectedPaint.setColor(Color.BLACK);
        otherPaint.setColor(Color.GRAY);
        linePaint.setColor(Color.LTGRAY);
        // Centre alignment makes the x given to drawText the middle of the text, so rows are
        // centred on getWidth()/2.
        for (Paint p : new Paint[]{selectedPaint, otherPaint}) {
            p.setTextAlign(Paint.Align.CENTER);
        }
        // Sets the default 16 sp size, and with it textHeight, which onMeasure and onDraw depend
        // on.
        setTextSize(16);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Any new touch stops a running fling or tap animation, so the wheel halts under
                // the finger.
                cancelTimer();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y. Moving the finger up by 30 px
                // adds 30, which brings later items toward the middle.
                totalScrollY += (int) distanceY;
                clamp();
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // startTimer drops any earlier timer, so only one animation task runs at a time.
                startTimer();
                timer.schedule(new LoopTimerTask(LoopView.this, velocityY, timer), 0, 10);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Counts rows from the middle to the tap. With height 280 and rows of 40, a tap at
                // y 230 gives round(2.25) = 2, the item two after the selected one.
                int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight());
                int target = getSelectedIndex(LoopView.this) + rows;
                if (!isLoop) {
                    // Without looping, the target is held within 0..size-1. An empty list gives 0.
                    target = Math.max(0, Math.min(arrayList.size() - 1, target));
                }
                startTimer();
                timer.schedule(new MyTimerTask(LoopView.this, target, timer), 0, 10);
                return true;
            }
        });
    }

    public void setNotLoop() {
        isLoop = false;
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    public void setArrayList(List<String> list) {
        // Stops any animation, keeps positon inside the new list (0 for an empty one), and drops
        // the old offset so the wheel rests on an item.
        cancelTimer();
        arrayList = list;
        if (positon >= list.size()) {
            positon = Math.max(0, list.size() - 1);
        }
        totalScrollY = 0;
        invalidate();
    }

    public void setPosition(int position) {
        cancelTimer();
        // Cancels any animation and clears the offset, so positon alone decides the selected item.
        positon = position;
        totalScrollY = 0;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        selectedPaint.setTextSize(px);
        otherPaint.setTextSize(px);
        Rect bounds = new Rect();
        // Measures a two-character sample to get the text height at the new size.
        selectedPaint.getTextBounds("星期", 0, 2, bounds);
        textHeight = Math.max(1, bounds.height());
        // Row height changes the measured height, so layout has to run again as well as a redraw.
        requestLayout();
        invalidate();
    }

    private float itemHeight() {
        return lineSpacingMultiplier * textHeight;
    }

    /**
     * Maps a raw row number to a list index. With looping it wraps: with 5 items, -1 gives ((-1 %
     * 5) + 5) % 5 = 4. Without looping, out-of-range rows give -1, and so does every row of an
     * empty list.
     */
    private int index(int i) {
        int size = arrayList.size();
        if (size == 0) {
            return -1;
        }
        if (isLoop) {
            return ((i % size) + size) % size;
        }
        return i < 0 || i >= size ? -1 : i;
    }

    /** The item nearest to the middle row. */
    static int getSelectedIndex(LoopView loopView) {
        // Rounds the scroll to whole rows. positon 2, scroll 130 and rows of 40 give 2 +
        // round(3.25) = 5, which is 0 in a looping list of 5 items. A -1 from index() becomes 0.
        int i = loopView.index(loopView.positon + Math.round(loopView.totalScrollY / loopView.itemHeight()));
        return Math.max(0, i);
    }

    /** Snaps the wheel to the nearest item, then reports it. */
    static void onScrollStopped(LoopView loopView) {
        float itemHeight = loopView.itemHeight();
        // Snaps to the nearest whole row: a scroll of 130 with rows of 40 becomes round(3.25) * 40
        // = 120.
        loopView.totalScrollY = (int) (Math.round(loopView.totalScrollY / itemHeight) * itemHeight);
        loopView.clamp();
        loopView.invalidate();
        loopView.handler.sendEmptyMessage(3000);
    }

    void notifyItemSelected() {
        // Nothing is reported when there is no listener or the list is empty.
        if (listener != null && !arrayList.isEmpty()) {
            listener.onItemSelect(getSelectedIndex(this));
        }
    }

    private void clamp() {
        if (isLoop || arrayList.isEmpty()) {
            return;
        }
        // min puts the first item in the middle and max puts the last item there. With 5 items,
        // positon 2 and rows of 40, the scroll may range from -80 to 80.
        int min = (int) (-positon * itemHeight());
        int max = (int) ((arrayList.size() - 1 - positon) * itemHeight());
        totalScrollY = Math.max(min, Math.min(max, totalScrollY));
    }

    private void startTimer() {
        // Cancels first, so this view has at most one live timer.
        cancelTimer();
        timer = new Timer();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // onFling and onSingleTapUp run inside the detector call above and set timer. A plain drag
        // leaves timer null and snaps here; an animated release is left to its task.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && timer == null) {
            onScrollStopped(this);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Seven rows tall. With rows of 40 px the wanted height is 280, which resolveSize limits
        // to what the parent allows.
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so no task keeps driving a view that has left the window.
        cancelTimer();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Splits the scroll into whole rows plus a remainder in [0, itemHeight). A scroll of -50
        // with rows of 40 gives change floor(-1.25) = -2 and offset -50 + 80 = 30.
        int change = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - change * itemHeight;
        // k runs from -4 to 4, one row past each visible edge, so rows sliding in are drawn before
        // they come into view.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int i = index(positon + change + k);
            if (i < 0) {
                continue;
            }
            float rowCenter = centerY + k * itemHeight - offset;
            // Only the row whose centre lies within half a row of the middle is drawn in black.
            boolean selected = Math.abs(rowCenter - centerY) < itemHeight / 2;
            // drawText takes a baseline, so adding half the text height puts the text's centre on
            // the row's centre.
            canvas.drawText(arrayList.get(i), centerX, rowCenter + textHeight / 2f,
                    selected ? selectedPaint : otherPaint);
        }
        // The two lines sit half a row above and below the middle, framing the selected row.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
    }
}
