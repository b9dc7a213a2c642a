/*
 * Builds a title bar in code as a horizontal row of three TextViews: a close label on the left, a
 * centered title that takes all the leftover width, and a button on the right. Callers take the
 * close and right views to attach click listeners, then use setTitle and setRightButton to fill
 * them and show or hide the side views.
 */
package com.dornenex.sdk.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.sdk.utils.CPResourceUtil;

/**
 * 标题栏：关闭按钮、标题、右侧按钮
 */
public class TitleView extends LinearLayout {
    private final TextView close;
    private final TextView title;
    private final TextView tvRight;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        close = addText("关闭", 0);
        title = addText("", 1);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        tvRight = addText("", 0);
    }

    private TextView addText(String text, int weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        // The padding is in raw pixels, not dp.
        view.setPadding(24, 24, 24, 24);
        // Weight 0 means wrap content. Any other weight gets zero width so that the weight alone
        // sizes the view, and this is how the title fills the space between the two side labels.
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public View getClose() {
        return close;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public void setTitle(String text, int colorId, boolean showClose, boolean showRight) {
        title.setText(text);
        // colorId must be a color resource id, not a color value.
        title.setTextColor(getResources().getColor(colorId, null));
        close.setVisibility(showClose ? VISIBLE : GONE);
        tvRight.setVisibility(showRight ? VISIBLE : GONE);
    }

    public void setRightButton(String text, String drawableName) {
        tvRight.setText(text);
        tvRight.setCompoundDrawablesWithIntrinsicBounds(CPResourceUtil.getDrawableId(drawableName), 0, 0, 0);
    }
}
