package com.dalmeria.yuzu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app: mvn -q test -Dtest=Start [-Dassets=DIR]. Surefire's default patterns skip it.
 * Runs the splash until it finishes, a dialog waits or its threads stop, and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private boolean waiting;

    @Test
    public void start() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String last = "";
        while (true) {
            String seen = describe(activity);
            if (!seen.equals(last)) {
                System.out.println(seen);
                last = seen;
            }
            if (activity.isFinishing() || this.waiting || (!running() && shadowOf(Looper.getMainLooper()).isIdle())) {
                break;
            }
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        Path dir = activity.getExternalFilesDir("").toPath();
        try (Stream<Path> files = Files.walk(dir)) {
            files.filter(Files::isRegularFile).forEach(f -> System.out.println("file: " + dir.relativize(f) + " (" + f.toFile().length() + " bytes)"));
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("opened: " + (next == null ? "nothing" : next.getComponent().getClassName()));
    }

    /** The texts of the dialog shown last; waiting is set when it waits for a click. */
    private String describe(SplashActivity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        DownloadProgressDialog download = activity.mDownloadProgressDialog;
        if (download != null && dialog == download.dialog) {
            this.waiting = download.isShowing && download.reTryButton.getVisibility() == View.VISIBLE;
            return "dialog: " + download.titleText.getText() + " | " + download.progressText.getText() + " | "
                    + download.sizeText.getText() + " | " + download.speedText.getText() + " | ["
                    + download.cancelButton.getText() + "]" + (this.waiting ? " [" + download.reTryButton.getText() + "]" : "");
        }
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        // The tip dialog: its title and its plain button; the other texts stay hidden.
        this.waiting = true;
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        return "dialog: " + ((TextView) content.getChildAt(0)).getText() + " | ["
                + ((TextView) ((ViewGroup) content.getChildAt(2)).getChildAt(0)).getText() + "] ...";
    }

    /** Whether a thread the splash started is still at work. */
    private static boolean running() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("Thread-"));
    }
}
