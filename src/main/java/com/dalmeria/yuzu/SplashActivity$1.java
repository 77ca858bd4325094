package com.dalmeria.yuzu;

import android.view.View;

import java.io.File;

/** The download listener: shows progress in the dialog, and goes on or offers retry. */
public final class SplashActivity$1 {
    public final SplashActivity this$0;
    public final long val$fileSize;
    public final File val$saveFile;

    public SplashActivity$1(SplashActivity splashActivity, File saveFile, long fileSize) {
        this.this$0 = splashActivity;
        this.val$saveFile = saveFile;
        this.val$fileSize = fileSize;
    }

    public void onProgress(long downloaded, long speed) {
        this.this$0.runOnUiThread(() -> {
            DownloadProgressDialog dialog = this.this$0.mDownloadProgressDialog;
            int percent = (int) (downloaded * 100 / this.val$fileSize);
            dialog.progressBar.setProgress(percent);
            dialog.progressText.setText(percent + "%");
            dialog.sizeText.setText(DownloadProgressDialog.formatFileSize(dialog, downloaded) + " / "
                    + DownloadProgressDialog.formatFileSize(dialog, this.val$fileSize));
            dialog.speedText.setText(DownloadProgressDialog.formatFileSize(dialog, speed) + "/s");
        });
    }

    public void onSuccess() {
        this.this$0.runOnUiThread(() -> {
            DownloadProgressDialog dialog = this.this$0.mDownloadProgressDialog;
            if (dialog.dialog != null && dialog.isShowing) {
                dialog.dialog.dismiss();
                dialog.isShowing = false;
            }
            this.this$0.downloadSuccess(this.val$saveFile);
        });
    }

    public void onFailed() {
        this.this$0.runOnUiThread(() -> this.this$0.mDownloadProgressDialog.reTryButton.setVisibility(View.VISIBLE));
    }
}
