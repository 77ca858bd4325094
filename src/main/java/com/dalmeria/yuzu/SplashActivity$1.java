/*
 * Receives DownloadHelper's callbacks on the download thread and posts each one to the UI thread,
 * where it updates or closes the activity's mDownloadProgressDialog. Success dismisses the dialog
 * before handing saveFile to the activity. Failure only reveals the retry button and leaves the
 * partial file for the next attempt.
 */
package com.dalmeria.yuzu;

import android.view.View;

import java.io.File;

/** The download listener: shows progress in the dialog, and goes on or offers retry. */
public final class SplashActivity$1 {
    public final SplashActivity activity;
    public final long fileSize;
    public final File saveFile;

    public SplashActivity$1(SplashActivity splashActivity, File saveFile, long fileSize) {
        this.activity = splashActivity;
        this.saveFile = saveFile;
        this.fileSize = fileSize;
    }

    public void onProgress(long downloaded, long speed) {
        this.activity.runOnUiThread(() -> {
            DownloadProgressDialog dialog = this.activity.mDownloadProgressDialog;
            // Percent is measured against the expected fileSize passed in, which must be non-zero
            // here; 512 of 2048 bytes gives 25. The product is long, so large files do not
            // overflow before the division.
            int percent = (int) (downloaded * 100 / this.fileSize);
            dialog.progressBar.setProgress(percent);
            dialog.progressText.setText(percent + "%");
            dialog.sizeText.setText(DownloadProgressDialog.formatFileSize(dialog, downloaded) + " / "
                    + DownloadProgressDialog.formatFileSize(dialog, this.fileSize));
            dialog.speedText.setText(DownloadProgressDialog.formatFileSize(dialog, speed) + "/s");
        });
    }

    public void onSuccess() {
        this.activity.runOnUiThread(() -> {
            DownloadProgressDialog dialog = this.activity.mDownloadProgressDialog;
            // isShowing is cleared together with the dismiss, so a later check does not dismiss
            // the dialog a second time.
            if (dialog.dialog != null && dialog.isShowing) {
                dialog.dialog.dismiss();
                dialog.isShowing = false;
            }
            this.activity.downloadSuccess(this.saveFile);
        });
    }

    public void onFailed() {
        this.activity.runOnUiThread(() -> this.activity.mDownloadProgressDialog.reTryButton.setVisibility(View.VISIBLE));
    }
}
