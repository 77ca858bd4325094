/*
 * Handles a click on either tip-dialog button the same way. It closes the dialog if it is showing.
 * Then, when a cancelListener is set, it runs BaseActivity$1 with classId 2 for the activity held
 * by the listener's owner. The owner must be a BaseActivity$1, or the cast fails.
 */
package com.dalmeria.yuzu;

import android.view.View;

/** Both buttons (classId 0 and 1) dismiss the tip and go on to MainActivity. */
public final class TipDialog$1 implements View.OnClickListener {
    public final int classId;
    public final TipDialog tipDialog;

    public TipDialog$1(TipDialog tipDialog, int classId) {
        this.classId = classId;
        this.tipDialog = tipDialog;
    }

    @Override
    public final void onClick(View view) {
        TipDialog tipDialog = this.tipDialog;
        if (tipDialog.dialog != null && tipDialog.isShowing) {
            tipDialog.dialog.dismiss();
            tipDialog.isShowing = false;
        }
        if (tipDialog.cancelListener != null) {
            // run is called directly on the click's UI thread instead of being posted.
            new BaseActivity$1(((BaseActivity$1) tipDialog.cancelListener.owner).activity, 2).run();
        }
    }
}
