// Stand-in for happy-bubble 1.x (com.xujiaji.happybubble.BubbleDialog): a Dialog that shows its
// content inside a BubbleLayout, placed beside the view that was clicked (above it for
// Position.TOP, and so on) with the bubble's look pointing at that view. No static state.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BubbleDialog extends Dialog {

    /** Where the bubble goes relative to the clicked view. */
    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private BubbleLayout mBubbleLayout;
    private View mAddView;
    private View mClickedView;
    private Position[] mPositions = {Position.TOP};

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    /** The view shown inside the bubble. */
    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T addContentView(View view) {
        mAddView = view;
        return (T) this;
    }

    /** Candidate positions, tried in order; the first one that fits on screen is used. */
    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T setPosition(Position... positions) {
        if (positions != null && positions.length > 0) {
            mPositions = positions;
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T setBubbleLayout(BubbleLayout bubbleLayout) {
        mBubbleLayout = bubbleLayout;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T setClickedView(View view) {
        mClickedView = view;
        return (T) this;
    }

    @Override
    public void show() {
        if (mBubbleLayout == null) {
            mBubbleLayout = new BubbleLayout(getContext());
        }
        if (mAddView != null && mAddView.getParent() == null) {
            mBubbleLayout.addView(mAddView);
        }
        if (mBubbleLayout.getParent() == null) {
            setContentView(mBubbleLayout);
        }
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window is never dimmed here; the library dims behind the bubble unless
            // setTransParentBackground is called.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            place(window);
        }
        super.show();
    }

    /** Measures the bubble and puts the window beside the clicked view, pointing at it. */
    private void place(Window window) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        Position position = mPositions[0];
        BubbleLayout.Look look = lookFor(position);
        mBubbleLayout.setLook(look);
        mBubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(screenW, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenH, View.MeasureSpec.AT_MOST));
        int w = mBubbleLayout.getMeasuredWidth();
        int h = mBubbleLayout.getMeasuredHeight();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP | Gravity.START;
        if (mClickedView == null) {
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            return;
        }
        int[] loc = new int[2];
        mClickedView.getLocationOnScreen(loc);
        int vx = loc[0];
        int vy = loc[1];
        int vw = mClickedView.getWidth();
        int vh = mClickedView.getHeight();
        // the first position the bubble fits in
        for (Position p : mPositions) {
            boolean fits;
            switch (p) {
                case TOP:
                    fits = vy - h >= 0;
                    break;
                case BOTTOM:
                    fits = vy + vh + h <= screenH;
                    break;
                case LEFT:
                    fits = vx - w >= 0;
                    break;
                default:
                    fits = vx + vw + w <= screenW;
                    break;
            }
            if (fits) {
                position = p;
                break;
            }
        }
        look = lookFor(position);
        mBubbleLayout.setLook(look);
        int x;
        int y;
        if (position == Position.TOP || position == Position.BOTTOM) {
            x = clamp(vx + vw / 2 - w / 2, 0, Math.max(0, screenW - w));
            y = position == Position.TOP ? vy - h : vy + vh;
            mBubbleLayout.setLookPosition(vx + vw / 2 - x - mBubbleLayout.getLookWidth() / 2);
        } else {
            y = clamp(vy + vh / 2 - h / 2, 0, Math.max(0, screenH - h));
            x = position == Position.LEFT ? vx - w : vx + vw;
            mBubbleLayout.setLookPosition(vy + vh / 2 - y - mBubbleLayout.getLookWidth() / 2);
        }
        params.x = x;
        params.y = y;
        window.setAttributes(params);
    }

    private static BubbleLayout.Look lookFor(Position position) {
        switch (position) {
            case TOP:
                return BubbleLayout.Look.BOTTOM;
            case BOTTOM:
                return BubbleLayout.Look.TOP;
            case LEFT:
                return BubbleLayout.Look.RIGHT;
            default:
                return BubbleLayout.Look.LEFT;
        }
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }
}
