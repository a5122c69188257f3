// Stand-in for the SeparatedEditText library (not served by any registry).
package com.kenny.separatededittext;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/** A code field of six characters (shown as one plain field, not six cells). */
public class SeparatedEditText extends EditText {
    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
    }

    public SeparatedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
    }
}
