/*
 * Turns touch events into an ordered list of grid cells. onTouchEvent feeds each touch point,
 * including batched history points, to addCellAt, which uses cellAt's hit test and the drawn table
 * to take each dot at most once and informs the listener. Lifting the finger sends the listener a
 * copy of the list, and a cancel clears it. onDraw paints the lines, a trailing line to the finger
 * and the dots from that same state. The display mode only picks the color; the owner sets it, and
 * each touch down resets it to Correct.
 */
package com.zenlelio.blackpink.pattern.lockscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A 3×3 grid of dots that a touch connects into a pattern. Each dot is taken once; lifting the
 * finger reports the dots in the order they were drawn.
 */
public class LockPatternView extends View {

    /** One dot of the grid, row and column 0–2. */
    public static class Cell {
        /**
         * The nine cells are made once, so Cell.of returns the same object for the same place and
         * cells can be compared by identity. A row or column outside 0 to 2 throws.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        private final int row, column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternCellAdded(List<Cell> pattern, MotionEvent motionEvent);

        void onPatternDetected(List<Cell> pattern);
    }

    private static final int CORRECT_COLOR = Color.rgb(79, 195, 247);
    private static final int WRONG_COLOR = Color.rgb(255, 82, 82);

    /**
     * Cells in drawing order; since drawn blocks repeats, the list holds at most nine.
     */
    private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
    /**
     * drawn[row][column] is true exactly for the cells in pattern. addCellAt fills both together
     * and resetPattern clears both together.
     */
    private final boolean[][] drawn = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean tactileFeedbackEnabled = true;
    /**
     * Set by the first dot taken in a gesture, so a touch that never reaches a dot leaves it false
     * and nothing is reported on lift.
     */
    private boolean inProgress;
    /**
     * Last touch point, used as the end of the trailing line while a drawing is in progress.
     */
    private float fingerX, fingerY;
    private OnPatternListener onPatternListener;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    public void setOnPatternListener(OnPatternListener listener) {
        onPatternListener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /** Removes the drawn pattern and reports it to the listener. */
    private void clearPattern() {
        resetPattern();
        if (onPatternListener != null) {
            onPatternListener.onPatternCleared();
        }
    }

    private void resetPattern() {
        pattern.clear();
        for (boolean[] row : drawn) {
            Arrays.fill(row, false);
        }
        // A Wrong color set after the last drawing therefore lasts until the next touch goes down.
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    private float centerX(int column) {
        // Centers split the full width and height into thirds; a width of 300 puts the columns at
        // 50, 150 and 250.
        return (column + 0.5f) * getWidth() / 3f;
    }

    private float centerY(int row) {
        return (row + 0.5f) * getHeight() / 3f;
    }

    /** The dot whose touch circle holds the point, or null between dots. */
    private Cell cellAt(float x, float y) {
        int column = (int) (x * 3 / getWidth());
        int row = (int) (y * 3 / getHeight());
        // Negative x and y are checked separately because the int cast turns small negative values
        // such as -0.5 into index 0. A point at or past the right or bottom edge gives index 3 and
        // is rejected.
        if (x < 0 || y < 0 || column > 2 || row > 2) {
            return null;
        }
        // A point counts only within 35% of a third of the shorter side. On 300 × 300 the radius
        // is 35: (80, 50) lies 30 from the center (50, 50) and takes the first cell, while (90,
        // 50) lies 40 away and takes none.
        float hitRadius = Math.min(getWidth(), getHeight()) / 3f * 0.35f;
        return Math.hypot(x - centerX(column), y - centerY(row)) <= hitRadius ? Cell.of(row, column) : null;
    }

    private void addCellAt(float x, float y, MotionEvent event) {
        Cell cell = cellAt(x, y);
        // Going back over a dot already taken adds nothing, which keeps each cell in the pattern
        // at most once.
        if (cell == null || drawn[cell.row][cell.column]) {
            return;
        }
        if (!inProgress) {
            inProgress = true;
            if (onPatternListener != null) {
                onPatternListener.onPatternStart();
            }
        }
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (onPatternListener != null) {
            // Both overloads get the live list, not a copy, so it keeps changing as drawing goes
            // on.
            onPatternListener.onPatternCellAdded(pattern);
            onPatternListener.onPatternCellAdded(pattern, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch first drops the previous drawing and its color.
                resetPattern();
                addCellAt(event.getX(), event.getY(), event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Points batched into one move event are checked in order, so a quick swipe still
                // takes the dots it crosses between events.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i), event);
                }
                addCellAt(event.getX(), event.getY(), event);
                break;
            case MotionEvent.ACTION_UP:
                // Only a gesture that took at least one dot is reported. The copy lets the
                // listener keep the cells after the next touch clears this list.
                if (inProgress) {
                    inProgress = false;
                    if (onPatternListener != null) {
                        onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // inProgress is reset before clearing so that onDraw stops drawing the trailing
                // line.
                inProgress = false;
                clearPattern();
                break;
            default:
                // Other actions are not handled and no redraw is asked for.
                return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellSize = Math.min(getWidth(), getHeight()) / 3f;
        int color = displayMode == DisplayMode.Wrong ? WRONG_COLOR : CORRECT_COLOR;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(cellSize * 0.08f);
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1), to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), paint);
        }
        // The trailing line runs from the last taken dot to the finger; inProgress is set only
        // when a dot is taken.
        if (inProgress) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), fingerX, fingerY, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                paint.setColor(drawn[row][column] ? color : Color.WHITE);
                canvas.drawCircle(centerX(column), centerY(row), cellSize * (drawn[row][column] ? 0.15f : 0.08f), paint);
            }
        }
    }
}
