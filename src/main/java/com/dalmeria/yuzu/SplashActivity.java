package com.dalmeria.yuzu;

import android.app.Activity;
import android.os.Bundle;

import coil.size.Dimension;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Readies the game on a background thread (BaseActivity$1), then opens the emulator. */
public class SplashActivity extends Activity {
    public DownloadHelper mDownloadHelper;
    public DownloadProgressDialog mDownloadProgressDialog;
    public boolean mHasTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Thread(new BaseActivity$1(this, 1)).start();
    }

    public void downloadSuccess(File saveFile) {
        new Thread(new BaseActivity$1(this, 0)).start();
    }

    /** Extracts game_save.zip into getExternalFilesDir("")/game, then goes on. */
    public void unzip() {
        try (InputStream inputStream = new FileInputStream(new File(getExternalFilesDir(""), "game_save.zip"))) {
            Dimension.unzip(inputStream, new File(getExternalFilesDir(""), "game"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        doUnzipNext();
    }

    /** Opens MainActivity (classId 2), or first the tip dialog (an unknown classId) with abctip. */
    public void doUnzipNext() {
        runOnUiThread(new BaseActivity$1(this, this.mHasTip ? 3 : 2));
    }
}
