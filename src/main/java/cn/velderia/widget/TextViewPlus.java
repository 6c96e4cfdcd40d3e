/*
 * Adds nothing to AppCompatTextView; its three constructors let layouts inflate it with or without
 * a default style attribute, and icons come from the standard compound drawables.
 */
package cn.velderia.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 带图标的文字按钮（图标由 drawableTop/drawableLeft 等给出）
 */
public class TextViewPlus extends AppCompatTextView {

    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
