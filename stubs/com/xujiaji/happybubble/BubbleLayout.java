// Stand-in for happy-bubble 1.x (com.xujiaji.happybubble.BubbleLayout): a frame that draws a
// rounded speech bubble (colour, shadow, corner radius) with a pointed "look" on one side, and
// keeps its child inside the bubble body. No static state.
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    /** The side the look (the pointer) sits on. */
    public enum Look {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Look look = Look.BOTTOM;
    private int lookPosition = -1;
    private int lookWidth;
    private int lookLength;
    private int bubbleRadius;
    private int bubbleColor = Color.WHITE;
    private int shadowColor = Color.GRAY;
    private int shadowRadius;
    private int bubblePadding;

    /**
     * This stub has only a Context constructor, so it cannot be inflated from XML; the library's
     * BubbleLayout can also be declared in a layout file and configured there through attributes
     * such as the look side and bubble colour.
     */
    public BubbleLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        lookWidth = Util.dpToPx(context, 17);
        lookLength = Util.dpToPx(context, 17);
        bubbleRadius = Util.dpToPx(context, 7);
        shadowRadius = Util.dpToPx(context, 3);
        bubblePadding = Util.dpToPx(context, 8);
        initPadding();
    }

    private void initPadding() {
        int p = bubblePadding + shadowRadius;
        switch (look) {
            case LEFT:
                setPadding(p + lookLength, p, p, p);
                break;
            case TOP:
                setPadding(p, p + lookLength, p, p);
                break;
            case RIGHT:
                setPadding(p, p, p + lookLength, p);
                break;
            default:
                setPadding(p, p, p, p + lookLength);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float s = shadowRadius;
        RectF body = new RectF(s, s, w - s, h - s);
        switch (look) {
            case LEFT:
                body.left += lookLength;
                break;
            case TOP:
                body.top += lookLength;
                break;
            case RIGHT:
                body.right -= lookLength;
                break;
            default:
                body.bottom -= lookLength;
                break;
        }
        path.reset();
        path.addRoundRect(body, bubbleRadius, bubbleRadius, Path.Direction.CW);
        boolean vertical = look == Look.TOP || look == Look.BOTTOM;
        float span = vertical ? body.width() : body.height();
        float center = lookPosition >= 0 ? lookPosition + lookWidth / 2f : span / 2f;
        center = Math.max(bubbleRadius + lookWidth / 2f, Math.min(span - bubbleRadius - lookWidth / 2f, center));
        Path tip = new Path();
        switch (look) {
            case LEFT:
                tip.moveTo(body.left, body.top + center - lookWidth / 2f);
                tip.lineTo(body.left - lookLength, body.top + center);
                tip.lineTo(body.left, body.top + center + lookWidth / 2f);
                break;
            case TOP:
                tip.moveTo(body.left + center - lookWidth / 2f, body.top);
                tip.lineTo(body.left + center, body.top - lookLength);
                tip.lineTo(body.left + center + lookWidth / 2f, body.top);
                break;
            case RIGHT:
                tip.moveTo(body.right, body.top + center - lookWidth / 2f);
                tip.lineTo(body.right + lookLength, body.top + center);
                tip.lineTo(body.right, body.top + center + lookWidth / 2f);
                break;
            default:
                tip.moveTo(body.left + center - lookWidth / 2f, body.bottom);
                tip.lineTo(body.left + center, body.bottom + lookLength);
                tip.lineTo(body.left + center + lookWidth / 2f, body.bottom);
                break;
        }
        tip.close();
        path.addPath(tip);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bubbleColor);
        paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        canvas.drawPath(path, paint);
    }

    public void setLook(Look look) {
        this.look = look;
        initPadding();
        invalidate();
    }

    /** Offset of the look along its side, from the body's start; -1 centres it. */
    public void setLookPosition(int lookPosition) {
        this.lookPosition = lookPosition;
        invalidate();
    }

    public void setLookWidth(int lookWidth) {
        this.lookWidth = lookWidth;
        invalidate();
    }

    public int getLookWidth() {
        return lookWidth;
    }

    public void setLookLength(int lookLength) {
        this.lookLength = lookLength;
        initPadding();
        invalidate();
    }

    public void setBubbleRadius(int bubbleRadius) {
        this.bubbleRadius = bubbleRadius;
        invalidate();
    }

    public void setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
        invalidate();
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }
}
