/*
 * Toggle-style text view: each click flips its selected state, swaps between the selected and
 * unselected background drawables and text colours, and reports the new state to an optional
 * callback. The constructor applies the unselected look at the start, and setSelected keeps the
 * field and the look in step when the state is changed from code.
 */
package com.hk.talrelin.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.hk.talrelin.R;

public class SelectTextView extends AppCompatTextView {
    /**
     * Mirrors the view's selected state so that the click handler can flip it.
     */
    boolean                   selected;
    private OnSelectedCallBack onSelectedCallBack;

    public SelectTextView(Context context) {
        this(context, null);
    }

    public SelectTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setSelected(false);
        setOnClickListener((v) -> {
            selected = !selected;
            // Calls the View method directly and restyles right here, since the new value is
            // already in the field.
            super.setSelected(selected);
            setBackground(getResources().getDrawable(selected ? R.drawable.shape_layout_select_textview : R.drawable.shape_layout_select_textview_un));
            setTextColor(Color.parseColor(selected ? "#FFFFFF" : "#575757"));
            if (onSelectedCallBack != null) {
                onSelectedCallBack.onSelectedCallBack(selected);
            }
        });
    }

    public void setOnSelectedCallBack(OnSelectedCallBack onSelectedCallBack) {
        this.onSelectedCallBack = onSelectedCallBack;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        this.selected = selected;
        setBackground(getResources().getDrawable(selected ? R.drawable.shape_layout_select_textview : R.drawable.shape_layout_select_textview_un));
        setTextColor(Color.parseColor(selected ? "#FFFFFF" : "#575757"));
    }

    public interface OnSelectedCallBack {
        void onSelectedCallBack(boolean isSelect);
    }
}
