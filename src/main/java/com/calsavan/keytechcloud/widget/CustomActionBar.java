/*
 * Builds a title bar by inflating a layout into this LinearLayout, then offers setters that show
 * and fill its left button, title, right button, right text, bottom line and root background. Each
 * setter that shows a child also makes it visible before setting its content. Click handling goes
 * through two overloads of setOnClickListener that take the bar's own listener interfaces and
 * attach to the child views.
 */
package com.calsavan.keytechcloud.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calsavan.keytechcloud.utils.DensityUtils;
import com.calsavan.keytechcloud.R;

public class CustomActionBar extends LinearLayout {
    private ImageButton leftButton;
    private TextView titleView;
    private ImageButton rightButton;
    private TextView rightTextView;
    private ConstraintLayout rootLayout;
    private View bottomLine;

    /**
     * Both constructors inflate with this bar as the parent, so the layout's views become children
     * of the bar, and both give the bar a white background.
     */
    public CustomActionBar(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_actionbar_layout, this);
        leftButton = view.findViewById(R.id.leftBtn);
        titleView = view.findViewById(R.id.titleTV);
        rightButton = view.findViewById(R.id.rightBtn);
        rightTextView = view.findViewById(R.id.rightTV);
        rootLayout = view.findViewById(R.id.cl_actionbar_root);
        bottomLine = view.findViewById(R.id.line);
        this.setBackgroundColor(getResources().getColor(R.color.white));
    }

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_actionbar_layout, this);
        leftButton = view.findViewById(R.id.leftBtn);
        titleView = view.findViewById(R.id.titleTV);
        rightButton = view.findViewById(R.id.rightBtn);
        rightTextView = view.findViewById(R.id.rightTV);
        rootLayout = view.findViewById(R.id.cl_actionbar_root);
        bottomLine = view.findViewById(R.id.line);
        this.setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void setLeftViewImg(int resID) {
        leftButton.setVisibility(View.VISIBLE);
        // resID must be a drawable resource; the button is made visible before its image is set.
        leftButton.setImageDrawable(getResources().getDrawable(resID));
    }

    public void setTitleView(CharSequence title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleTextBold() {
        TextPaint tp = titleView.getPaint();
        tp.setFakeBoldText(true);
    }

    public void setLeftButtonSize(int width, int height) {
        ViewGroup.LayoutParams params = leftButton.getLayoutParams();
        // Both sizes must be non-zero to apply; if either is 0 the button falls back to wrap
        // content. Sizes are in dp, so 24 by 24 at density 3 becomes 72 by 72 px.
        if (width != 0 && height != 0) {
            params.width = DensityUtils.dp2px(getContext(), width);
            params.height = DensityUtils.dp2px(getContext(), height);
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        leftButton.setLayoutParams(params);
        // The button is measured right away so its width is known before the next layout pass.
        DensityUtils.measureView(leftButton);
        int w = leftButton.getMeasuredWidth();
        ConstraintLayout.LayoutParams newParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        // The title's right margin is set to the button's measured width, for example 72 px; the
        // cast requires the title to sit in a ConstraintLayout.
        newParams.setMargins(0, 0, w, 0);
        titleView.setLayoutParams(newParams);
    }

    public void setRightViewImg(int resID, int margin) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rightButton.getLayoutParams();
        // margin is in dp and sets only the right margin; the other three margins are reset to 0.
        params.setMargins(0, 0, DensityUtils.dp2px(getContext(), margin), 0);
        rightButton.setLayoutParams(params);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageDrawable(getResources().getDrawable(resID));
    }

    /**
     * Callers can change the button directly; a click listener set here replaces the one attached
     * by setOnClickListener.
     */
    public ImageButton getRightImgButton() {
        return rightButton;
    }

    public void setRightTV(String rightText) {
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(rightText);
    }

    public void setBottomLineVisible(boolean visibility) {
        bottomLine.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setRootBackGroundColor(@ColorInt int color) {
        rootLayout.setBackgroundColor(color);
    }

    // 点击事件
    public interface ActionClickListener {
        void onLeftClick();

        void onRightClick();

        void onRightTextClick();
    }

    /**
     * Overloads rather than overrides View.setOnClickListener: it attaches to the three child
     * views, not to the bar itself.
     */
    public void setOnClickListener(final ActionClickListener listener) {
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick();
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick();
            }
        });
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightTextClick();
            }
        });
    }

    public interface LeftClickListener {
        void leftViewClick();
    }

    /**
     * Replaces only the left button's listener, so calling it after the ActionClickListener
     * overload leaves the right-side handlers in place.
     */
    public void setOnClickListener(final LeftClickListener listener) {
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.leftViewClick();
            }
        });
    }
}
