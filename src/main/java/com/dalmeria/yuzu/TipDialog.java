/*
 * Holds the tip dialog's state (its context, AlertDialog, shown flag and cancelListener), plus
 * helpers that build styled TextViews and convert dp to pixels. context must be set before either
 * helper is called, since both read it.
 */
package com.dalmeria.yuzu;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import coil.memory.MemoryCacheService;

/** Built and shown by BaseActivity$1's default case. */
public final class TipDialog {
    public MemoryCacheService cancelListener;
    public Context context;
    public AlertDialog dialog;
    public boolean isShowing;

    public final TextView createTextView(CharSequence text, int textSize, boolean bold, int textColor) {
        TextView textView = new TextView(this.context);
        textView.setText(text);
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        if (bold) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
        return textView;
    }

    public final int dpToPx(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel; at density 1.5, 35 dp is 52.5
        // and becomes 53 rather than 52.
        return (int) ((this.context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }
}
