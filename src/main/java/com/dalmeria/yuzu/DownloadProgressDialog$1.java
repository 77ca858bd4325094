/*
 * Handles clicks on the two buttons of a DownloadProgressDialog: classId 0 means cancel, and any
 * other value means retry. Both buttons reach the SplashActivity through the SplashActivity$2
 * stored as the owner of the dialog's cancelListener, so neither acts on the activity unless that
 * listener is set.
 */
package com.dalmeria.yuzu;

import android.app.Dialog;
import android.view.View;

public final class DownloadProgressDialog$1 implements View.OnClickListener {
    public final int classId;
    public final DownloadProgressDialog dialog;

    public DownloadProgressDialog$1(DownloadProgressDialog downloadProgressDialog, int classId) {
        this.classId = classId;
        this.dialog = downloadProgressDialog;
    }

    @Override
    public final void onClick(View view) {
        DownloadProgressDialog downloadProgressDialog = this.dialog;
        switch (this.classId) {
            case 0:
                // Cancel: stop the download and leave the splash screen
                if (downloadProgressDialog.cancelListener != null) {
                    // cancelListener must wrap a SplashActivity$2 in owner, or this cast
                    // throws ClassCastException.
                    SplashActivity splashActivity = ((SplashActivity$2) downloadProgressDialog.cancelListener.owner).activity;
                    // Turns off the helper's downloading flag and drops the activity's reference
                    // to it before the activity finishes.
                    DownloadHelper downloadHelper = splashActivity.mDownloadHelper;
                    if (downloadHelper != null) {
                        downloadHelper.mDownloading = false;
                        splashActivity.mDownloadHelper = null;
                    }
                    splashActivity.finish();
                }
                // The dialog is dismissed even when no cancelListener is set; isShowing stops
                // dismiss() from running on a dialog that is already closed.
                Dialog dialog = downloadProgressDialog.dialog;
                if (dialog != null && downloadProgressDialog.isShowing) {
                    dialog.dismiss();
                    downloadProgressDialog.isShowing = false;
                }
                return;
            default:
                // Retry: restart the download on a background thread
                if (downloadProgressDialog.cancelListener != null) {
                    SplashActivity$2 downloadTask = (SplashActivity$2) downloadProgressDialog.cancelListener.owner;
                    // A new SplashActivity$2 in mode 1 reuses the original task's activity, URL
                    // and target file, and it runs on a new thread instead of the UI thread that
                    // delivers clicks.
                    new Thread(new SplashActivity$2(downloadTask.activity, downloadTask.url, downloadTask.saveFile, 1)).start();
                }
                return;
        }
    }
}
