/*
 * Runs one of two jobs picked by classId: 0 builds the download progress dialog in code and shows
 * it, and any other value starts the download again with the activity's shared DownloadHelper.
 * Case 0 creates views, so it has to run on the UI thread. The retry case calls the blocking
 * download, so it belongs on a background thread, and it posts its retry-button change back to the
 * UI thread. The dialog is stored in mDownloadProgressDialog, which the download listener reads,
 * so it must exist before the first progress callback.
 */
package com.dalmeria.yuzu;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import coil.memory.MemoryCacheService;

import com.ccsw.mngl.R;

import java.io.File;

/** classId 0 builds and shows the download dialog on the UI thread; 1 retries the download. */
public final class SplashActivity$2 implements Runnable {
    public final int classId;
    public final SplashActivity activity;
    public final File saveFile;
    public final String url;

    public SplashActivity$2(SplashActivity splashActivity, String url, File saveFile, int classId) {
        this.activity = splashActivity;
        this.url = url;
        this.saveFile = saveFile;
        this.classId = classId;
    }

    @Override
    public final void run() {
        SplashActivity splashActivity = this.activity;
        switch (this.classId) {
            case 0:
                DownloadProgressDialog dialog = new DownloadProgressDialog();
                dialog.context = splashActivity;

                LinearLayout linearLayout = new LinearLayout(dialog.context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                // Padding is 24 dp on three sides and 16 dp at the bottom, converted with the
                // screen density.
                linearLayout.setPadding(dialog.dpToPx(24), dialog.dpToPx(24), dialog.dpToPx(24), dialog.dpToPx(16));

                dialog.titleText = dialog.createTextView(18, -13421773, "正在下载游戏资源", true);
                linearLayout.addView(dialog.titleText);

                // The horizontal style gives a determinate bar, and with max 100 it takes the
                // whole-number percent the listener computes.
                dialog.progressBar = new ProgressBar(dialog.context, null, android.R.attr.progressBarStyleHorizontal);
                dialog.progressBar.setMax(100);
                linearLayout.addView(dialog.progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                dialog.progressText = dialog.createTextView(14, -13421773, "0%", false);
                linearLayout.addView(dialog.progressText);
                dialog.sizeText = dialog.createTextView(14, -13421773, "", false);
                linearLayout.addView(dialog.sizeText);
                dialog.speedText = dialog.createTextView(14, -13421773, "", false);
                linearLayout.addView(dialog.speedText);

                LinearLayout buttonLayout = new LinearLayout(dialog.context);
                buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
                // The button row is 35 dp tall. Each button gets width 0 and weight 1, so the
                // visible buttons split the row equally, and cancel fills it while retry is GONE.
                linearLayout.addView(buttonLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dialog.dpToPx(35)));

                dialog.cancelButton = dialog.createTextView(14, Color.parseColor("#999999"), "取消", false);
                dialog.cancelButton.setBackgroundColor(Color.parseColor("#E8E8E8"));
                dialog.cancelButton.setGravity(Gravity.CENTER);
                // Both buttons share the DownloadProgressDialog$1 listener class and are told
                // apart by its second argument.
                dialog.cancelButton.setOnClickListener(new DownloadProgressDialog$1(dialog, 0));
                buttonLayout.addView(dialog.cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

                // Hidden until a download fails.
                dialog.reTryButton = dialog.createTextView(14, Color.WHITE, "重试", false);
                dialog.reTryButton.setBackgroundColor(-2337982);
                dialog.reTryButton.setGravity(Gravity.CENTER);
                dialog.reTryButton.setVisibility(View.GONE);
                dialog.reTryButton.setOnClickListener(new DownloadProgressDialog$1(dialog, 1));
                buttonLayout.addView(dialog.reTryButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

                AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context, R.style.dialog_alert);
                builder.setView(linearLayout);
                // The dialog is not cancelable, so back presses and outside taps leave it open.
                builder.setCancelable(false);
                dialog.dialog = builder.create();
                dialog.cancelListener = new MemoryCacheService(7, this);
                // The dialog is stored before show, so UI-thread callbacks that run after this
                // find it.
                splashActivity.mDownloadProgressDialog = dialog;
                dialog.dialog.show();
                // isShowing tracks the shown state for the dismiss check in the download listener.
                dialog.isShowing = true;
                return;
            default:
                // Retry with the same DownloadHelper, dialog, url and file.
                DownloadHelper downloadHelper = splashActivity.mDownloadHelper;
                // mDownloadHelper can be null, as after a cancel, and then the retry does nothing.
                if (downloadHelper != null) {
                    // Hidden again until this try fails too.
                    splashActivity.runOnUiThread(() -> splashActivity.mDownloadProgressDialog.reTryButton.setVisibility(View.GONE));
                    // This call blocks until the transfer ends, fails or is cancelled. It resumes
                    // from saveFile's current length through a Range request.
                    downloadHelper.download(this.saveFile, this.url);
                }
                return;
        }
    }
}
