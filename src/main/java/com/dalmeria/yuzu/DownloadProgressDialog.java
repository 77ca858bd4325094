/*
 * Holds the views and state of a download progress dialog, with helpers for formatting byte
 * counts, creating styled text views and converting dp to pixels.
 */
package com.dalmeria.yuzu;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.ProgressBar;
import android.widget.TextView;

import coil.memory.MemoryCacheService;

public final class DownloadProgressDialog {
    public TextView cancelButton;
    public MemoryCacheService cancelListener;
    public Context context;
    public AlertDialog dialog;
    public boolean isShowing;
    public ProgressBar progressBar;
    public TextView progressText;
    public TextView reTryButton;
    public TextView sizeText;
    public TextView speedText;
    public TextView titleText;

    public static String formatFileSize(DownloadProgressDialog downloadProgressDialog, long size) {
        // Sizes of zero or below return "0B", which also keeps Math.log10 away from an argument
        // that is not positive.
        if (size <= 0) {
            return "0B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The unit index is the floor of the size's logarithm in base 1024; for example, 1536
        // bytes gives index 1 and "1.5 KB".
        int unitIndex = (int) (Math.log10(size) / Math.log10(1024.0d));
        return String.format("%.1f %s", size / Math.pow(1024.0d, unitIndex), units[unitIndex]);
    }

    /**
     * textSize uses the TextView's default unit, sp, and bold keeps the view's current typeface
     * family.
     */
    public final TextView createTextView(int textSize, int textColor, String text, boolean bold) {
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
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, density 1.5 and
        // 15dp give 22.5 + 0.5 = 23.
        return (int) ((this.context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }
}
