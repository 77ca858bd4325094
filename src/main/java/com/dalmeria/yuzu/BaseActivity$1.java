/*
 * Runs one of several splash-screen steps for a SplashActivity, chosen by the classId given when
 * the task is built. Case 0 unzips, case 2 opens MainActivity and closes the splash, and any other
 * value builds and shows a custom tip dialog that cannot be cancelled. Case 1 records whether an
 * "abctip" asset exists and then reads the "game_info" asset. Without that asset, the code calls
 * Dimension.init and moves to the unzip step. With it, the asset is decoded into a download URL
 * and an expected size, and then an existing game directory, a complete save file or a new
 * download decides what happens next.
 */
package com.dalmeria.yuzu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import coil.memory.MemoryCacheService;
import coil.size.Dimension;

import com.ccsw.mngl.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.yuzu.yuzu_emu.ui.main.MainActivity;

public final class BaseActivity$1 implements Runnable {
    /**
     * Selects which branch of run() executes; every value other than 0, 1 and 2 falls through to
     * the tip dialog.
     */
    public final int classId;
    public final SplashActivity activity;

    public BaseActivity$1(SplashActivity splashActivity, int classId) {
        this.classId = classId;
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        SplashActivity splashActivity = this.activity;
        switch (this.classId) {
            case 0:
                splashActivity.unzip();
                return;
            case 1:
                boolean hasTip = false;
                try {
                    // This only checks that the asset can be opened; a missing asset throws
                    // IOException and leaves hasTip false.
                    splashActivity.getAssets().open("abctip").close();
                    hasTip = true;
                } catch (IOException e) {
                }
                splashActivity.mHasTip = hasTip;
                String url = null;

                String gameInfo = null;
                InputStream inputStream = null;
                try {
                    inputStream = splashActivity.getAssets().open("game_info");
                    // An exception anywhere in opening or reading leaves gameInfo null, which
                    // sends control to the Dimension.init branch at the end.
                    byte[] bytes = new byte[inputStream.available()];
                    inputStream.read(bytes);

                    gameInfo = new String(bytes);

                } catch (Exception e) {

                } finally {
                    // The stream is closed in finally so it is released whether or not reading
                    // succeeded; errors from close are ignored.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {

                        }
                    }
                }

                if (!TextUtils.isEmpty(gameInfo)) {
                    File gameDir = new File(splashActivity.getExternalFilesDir(""), "game");
                    // A non-empty game directory means content is already in place, so the
                    // download is skipped and the next unzip step runs directly.
                    if (gameDir.exists() && gameDir.listFiles().length > 0) {
                        splashActivity.doUnzipNext();
                        return;
                    }

                    // Characters 6..8 are padding; the rest decodes to "url;size"
                    String urlAndSize = Dimension.base64Decode(gameInfo.substring(0, 6) + gameInfo.substring(9));

                    long fileSize;
                    // Exactly two fields are expected; for example "u;1024" gives url "u" and
                    // fileSize 1024. A missing or extra ';' gives an empty url and size 0, and a
                    // non-numeric size gives size 0.
                    String[] split = urlAndSize.split(";");
                    if (split != null && split.length == 2) {
                        url = split[0];
                        try {
                            fileSize = Long.parseLong(split[1]);
                        } catch (Exception e) {
                            fileSize = 0;
                        }
                    } else {
                        url = "";
                        fileSize = 0;
                    }

                    // An empty URL or a size that is not positive ends the step quietly, without
                    // calling doUnzipNext or showing anything.
                    if (TextUtils.isEmpty(url) || fileSize <= 0) {
                        return;
                    }

                    File saveFile = new File(splashActivity.getExternalFilesDir(""), "game_save.zip");
                    boolean needDownload;
                    // A file whose length equals fileSize counts as complete. With fileSize 1000,
                    // a length of 1000 skips the download. A length of 1200 deletes the file and
                    // downloads again. A length of 800 keeps the file and still downloads.
                    if (saveFile.exists()) {
                        boolean sizeMismatch = saveFile.length() != fileSize;
                        if (saveFile.length() > fileSize) {
                            saveFile.delete();
                        }
                        needDownload = sizeMismatch;
                    } else {
                        needDownload = true;
                    }
                    if (needDownload) {
                        // The helper is marked as downloading and stored on the activity before
                        // the transfer starts, so the cancel button in DownloadProgressDialog$1
                        // can clear both the flag and the field.
                        DownloadHelper downloadHelper = new DownloadHelper();
                        downloadHelper.mDownloading = true;
                        splashActivity.mDownloadHelper = downloadHelper;
                        downloadHelper.mDownloadListener = new SplashActivity$1(splashActivity, saveFile, fileSize);
                        // Mode 0 of SplashActivity$2 is posted to the UI thread, while download()
                        // itself runs on whichever thread executes this task.
                        splashActivity.runOnUiThread(new SplashActivity$2(splashActivity, url, saveFile, 0));
                        splashActivity.mDownloadHelper.download(saveFile, url);
                    } else {
                        // The saved file already has the expected size, so it goes straight to
                        // downloadSuccess.
                        splashActivity.downloadSuccess(saveFile);
                    }
                } else {
                    // With no readable game_info, Dimension.init is called with "game.zip" and
                    // "files" before the unzip step.
                    Dimension.init(splashActivity, "game.zip", "files");
                    splashActivity.doUnzipNext();
                }
                return;
            case 2:
                // Opens the main screen and finishes the splash so it does not stay on the back
                // stack.
                splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
                splashActivity.finish();
                return;
            default:
                // The dialog is built by hand: a rounded white vertical card holding a centred
                // title, a one-line message and a row of two equal-width buttons.
                final TipDialog tipDialog = new TipDialog();
                tipDialog.isShowing = false;
                tipDialog.context = splashActivity;

                LinearLayout linearLayout = new LinearLayout(tipDialog.context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                // Padding and margins go through dpToPx so that spacing scales with screen
                // density.
                linearLayout.setPadding(tipDialog.dpToPx(24), tipDialog.dpToPx(24), tipDialog.dpToPx(24), tipDialog.dpToPx(16));

                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.WHITE);
                background.setCornerRadius(tipDialog.dpToPx(8));
                linearLayout.setBackground(background);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                SpannableString titleSpannable = new SpannableString("温馨提示");
                TextView titleView = tipDialog.createTextView(titleSpannable, 18, true, -13421773);
                titleView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(tipDialog.dpToPx(300), LinearLayout.LayoutParams.WRAP_CONTENT);
                titleParams.bottomMargin = tipDialog.dpToPx(16);
                linearLayout.addView(titleView, titleParams);

                String contentText = Dimension.base64Decode("6K+l5ri45oiP55Sx6Jmr6Jmr5Yqp5omLVVDkuLvnp7vmpI0=");

                SpannableStringBuilder contentSpannable = new SpannableStringBuilder();
                contentSpannable.append(contentText);

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
                // Colours the characters at indices 4 to 7 of the decoded message, so the message
                // must be at least 8 characters long or setSpan throws. Both ends are exclusive,
                // so text inserted at either edge is not coloured.
                contentSpannable.setSpan(colorSpan, 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                TextView contentView = tipDialog.createTextView(contentSpannable, 16, false, -13421773);
                // A single line with an end ellipsis means a message wider than the card is cut
                // off instead of wrapping.
                contentView.setSingleLine();

                contentView.setEllipsize(TextUtils.TruncateAt.END);
                contentView.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                contentParams.bottomMargin = tipDialog.dpToPx(8);
                linearLayout.addView(contentView, contentParams);

                LinearLayout buttonLayout = new LinearLayout(tipDialog.context);
                buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tipDialog.dpToPx(35));
                buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                buttonLayoutParams.topMargin = tipDialog.dpToPx(16);
                linearLayout.addView(buttonLayout, buttonLayoutParams);

                TextView cancelButton = tipDialog.createTextView(new SpannableString("知道了"), 14, false, -2337982);
                GradientDrawable cancelBackground = new GradientDrawable();
                cancelBackground.setColor(Color.parseColor("#E8E8E8"));
                cancelBackground.setCornerRadius(tipDialog.dpToPx(13));
                cancelButton.setBackground(cancelBackground);
                cancelButton.setTextColor(Color.parseColor("#999999"));
                cancelButton.setGravity(Gravity.CENTER);
                // Both buttons share TipDialog$1 and are told apart by the 0 or 1 passed here.
                cancelButton.setOnClickListener(new TipDialog$1(tipDialog, 0));
                // Both buttons have width 0 and weight 1, so they split the row evenly once the
                // confirm button's 15dp left margin is taken out.
                LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                cancelParams.weight = 1.0f;
                buttonLayout.addView(cancelButton, cancelParams);

                TextView confirmButton = tipDialog.createTextView(new SpannableString(Dimension.base64Decode("5Y676Jmr6Jmr5a6Y572R")), 14, false, -2337982);
                GradientDrawable confirmBackground = new GradientDrawable();
                confirmBackground.setColor(-2337982);
                confirmBackground.setCornerRadius(tipDialog.dpToPx(13));
                confirmButton.setBackground(confirmBackground);
                confirmButton.setTextColor(Color.WHITE);
                confirmButton.setGravity(Gravity.CENTER);
                confirmButton.setOnClickListener(new TipDialog$1(tipDialog, 1));
                LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                confirmParams.weight = 1.0f;
                confirmParams.leftMargin = tipDialog.dpToPx(15);
                buttonLayout.addView(confirmButton, confirmParams);

                AlertDialog.Builder builder = new AlertDialog.Builder(tipDialog.context, R.style.dialog_alert);
                builder.setView(linearLayout);
                // Because the dialog is not cancelable, the back key and taps outside the card do
                // not close it.
                builder.setCancelable(false);
                tipDialog.dialog = builder.create();

                Window window = tipDialog.dialog.getWindow();
                if (window != null) {
                    // A transparent window background lets the card's rounded corners show instead
                    // of the default dialog frame.
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    WindowManager windowManager = (WindowManager) tipDialog.context.getSystemService(Context.WINDOW_SERVICE);
                    // The width is 80% of the display width, or 80% of 1080 pixels when no
                    // WindowManager is returned; for example, a width of 1080 gives 864 pixels.
                    layoutParams.width = (int) ((windowManager != null ? windowManager.getDefaultDisplay().getWidth() : 1080) * 0.8);
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(layoutParams);
                }

                // cancelListener is built from 8 and this task, so the dialog keeps a reference
                // back to this Runnable and through it to the activity.
                tipDialog.cancelListener = new MemoryCacheService(8, this);
                // isShowing is set only after show() and stops the same dialog from being shown
                // twice.
                if (tipDialog.dialog != null && !tipDialog.isShowing) {
                    tipDialog.dialog.show();
                    tipDialog.isShowing = true;
                }
                return;
        }
    }
}
