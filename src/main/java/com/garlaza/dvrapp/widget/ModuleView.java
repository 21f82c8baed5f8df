/*
 * Builds a clickable vertical column with a 32 dp icon above a 12 sp white label, both filled from
 * layout attributes when inflated. While the view is activated, the label turns the accent colour.
 * Both children copy this view's drawable state, so state-list drawables follow presses on the
 * whole button. The setters replace the icon or label after inflation.
 */
package com.garlaza.dvrapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaza.dvrapp.R;

/**
 * A button made of an icon over a label (app:moduleImg, app:moduleText). Activated shows the
 * label in the accent colour.
 */
public class ModuleView extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;

    public ModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        imageView = new ImageView(context);
        imageView.setId(R.id.module_img);
        // The icon copies this view's pressed and activated states, so a state-list drawable
        // reacts to a touch anywhere on the button, not only on the icon.
        imageView.setDuplicateParentStateEnabled(true);
        // Converts 32 dp to pixels at the screen density; at density 2.0 the icon becomes 64 by 64
        // px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        addView(imageView, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setId(R.id.module_text);
        textView.setDuplicateParentStateEnabled(true);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(Color.WHITE);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ModuleView);
        int img = a.getResourceId(R.styleable.ModuleView_moduleImg, 0);
        // A missing moduleImg reads as 0, which is skipped so the icon stays empty.
        if (img != 0) {
            imageView.setImageResource(img);
        }
        CharSequence text = a.getText(R.styleable.ModuleView_moduleText);
        if (text != null) {
            textView.setText(text);
        }
        // The TypedArray goes back to the system pool here and must not be read afterwards.
        a.recycle();
    }

    public void setImg(int resId) {
        imageView.setImageResource(resId);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        // White matches the colour the constructor sets, so deactivating restores the inflated
        // look.
        textView.setTextColor(activated ? getResources().getColor(R.color.colorAccent) : Color.WHITE);
    }
}
