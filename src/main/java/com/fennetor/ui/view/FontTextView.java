/*
 * Text view that takes its typeface from a font name, given either in a layout attribute or set in
 * code, and loads it through TypefaceManger. Inflated instances read the attribute in their
 * constructor. The int overloads treat the number as a string resource that holds the font name.
 */
package com.fennetor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.eventraft.R;

public class FontTextView extends AppCompatTextView {

    /**
     * Built from code there are no attributes, so the default typeface stays until a setTypeface
     * overload is called.
     */
    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // The layout editor preview skips font loading and keeps the default typeface.
        if (isInEditMode()) {
            return;
        }
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.FontTextView);
        // Index 0 is the first attribute of the FontTextView styleable; when it is not set, the
        // default typeface is left alone.
        String fontName = styledAttributes.getString(0);
        if (fontName != null) {
            setTypeface(fontName);
        }
        // The TypedArray is recycled once read so the system can reuse it.
        styledAttributes.recycle();
    }

    public void setTypeface(String fontName) {
        setTypeface(TypefaceManger.getTypeface(fontName, getContext()));
    }

    public void setTypeface(String fontName, int fontStyle) {
        setTypeface(TypefaceManger.getTypeface(fontName, getContext()), fontStyle);
    }

    public void setTypeface(int fontResource) {
        setTypeface(TypefaceManger.getTypeface(getContext().getString(fontResource), getContext()));
    }

    /**
     * fontName here is a string resource id, resolved to the name before lookup; fontStyle goes to
     * TextView's style overload.
     */
    public void setTypeface(int fontName, int fontStyle) {
        setTypeface(TypefaceManger.getTypeface(getContext().getString(fontName), getContext()), fontStyle);
    }
}
