/*
 * Title bar view that inflates its own layout, reads the title and button images from XML
 * attributes, and pads its top by the status bar height. Clicks on the two image buttons go to the
 * single OnViewClick set with setOnViewClick, and setImg hides any button whose image id is 0.
 */
package com.common.widget.titleView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;

/**
 * 标题栏：居中标题，左右各一个图片按钮
 * 属性 titleViewText、titleViewLeftImg、titleViewRightImg；没有图片的按钮不显示
 */
public class TitleView extends RelativeLayout {

    private final ImageView mLeftImg;
    private final TextView mTitleText;
    private final ImageView mRightImg;
    private OnViewClick mOnViewClick;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true adds the layout's children to this view, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        mLeftImg = findViewById(R.id.title_view_left);
        mTitleText = findViewById(R.id.title_view_text);
        mRightImg = findViewById(R.id.title_view_right);
        // A background given in XML wins; the primary colour is only the fallback.
        if (getBackground() == null) {
            setBackgroundResource(R.color.colorPrimary);
        }
        // CommonActivity lays every screen out under a transparent status bar
        // (StatusBarUtil.setTranslucentStatus); the title bar's colour fills that strip.
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is not found, and then no padding is added.
        if (statusBarId != 0) {
            setPadding(0, getResources().getDimensionPixelSize(statusBarId), 0, 0);
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        mTitleText.setText(a.getString(R.styleable.TitleView_titleViewText));
        setImg(mLeftImg, a.getResourceId(R.styleable.TitleView_titleViewLeftImg, 0));
        setImg(mRightImg, a.getResourceId(R.styleable.TitleView_titleViewRightImg, 0));
        // Every attribute is read before recycle, which must come last.
        a.recycle();

        mLeftImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive with no OnViewClick set do nothing.
                if (mOnViewClick != null) {
                    mOnViewClick.OnLeftClick(v);
                }
            }
        });
        mRightImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnViewClick != null) {
                    mOnViewClick.OnRightClick(v);
                }
            }
        });
    }

    /**
     * An id of 0 hides the button; any other id sets the image and makes the button visible again,
     * so a button hidden earlier can be brought back.
     */
    private static void setImg(ImageView imageView, int resId) {
        if (resId == 0) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setImageResource(resId);
            imageView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置右侧按钮图片；0 隐藏右侧按钮
     */
    public void setRightImgId(int resId) {
        setImg(mRightImg, resId);
    }

    /**
     * One listener only; a later call replaces it.
     */
    public void setOnViewClick(OnViewClick onViewClick) {
        this.mOnViewClick = onViewClick;
    }
}
