/*
 * Runs SplashActivity under Robolectric through its startup paths: packaged game, fresh download,
 * an extracted folder already present, a saved zip of full, shorter or longer size, a size of 0,
 * cancel, failure with retry, and the tip dialog. launch writes existing files and a temporary
 * asset zip before setup. serve starts a loopback HTTP server that records each Range header in
 * ranges. await pumps the main looper while the activity's background threads work. failures and
 * stall are set before serve is called, and @After stops any server.
 */
package com.dalmeria.yuzu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.yuzu.yuzu_emu.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * GAME is a small zip with a directory entry and one file, so extracting it into "game" yields
     * game/game/data.txt.
     */
    private static final byte[] GAME = zip("game/", "game/data.txt");
    /**
     * OFFLINE points at port 1 on localhost in the same url;size shape that serve returns, so
     * tests using it rely on no download being attempted.
     */
    private static final String OFFLINE = "http://localhost:1/game_save.zip;" + GAME.length;
    private HttpServer server;
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    /**
     * The number of first requests answered with 500.
     */
    private int failures;
    private CountDownLatch stall;
    private File dir;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void packagedGameIsExtractedThenMainActivityOpens() throws Exception {
        SplashActivity activity = launch(null, false, null);
        assertOpensMain(activity, "files/game.txt");
    }

    @Test
    public void downloadShowsProgressThenExtractsAndOpensMain() throws Exception {
        SplashActivity activity = launch(serve(), false, null);
        assertOpensMain(activity, "game/game/data.txt");
        DownloadProgressDialog dialog = activity.mDownloadProgressDialog;
        assertEquals(dialog.dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.dialog.isShowing());
        // The whole size was received, so the last update reads 100% and the size text shows the
        // same formatted total on both sides.
        assertEquals("100%", dialog.progressText.getText().toString());
        String size = DownloadProgressDialog.formatFileSize(dialog, GAME.length);
        assertEquals(size + " / " + size, dialog.sizeText.getText().toString());
        assertTrue(dialog.speedText.getText().toString().endsWith("/s"));
    }

    @Test
    public void extractedGameSkipsTheDownload() throws Exception {
        SplashActivity activity = launch(OFFLINE, false, "game/old.txt");
        assertOpensMain(activity, "game/old.txt");
        assertNull(activity.mDownloadProgressDialog);
    }

    @Test
    public void savedZipOfTheFullSizeIsOnlyExtracted() throws Exception {
        SplashActivity activity = launch(OFFLINE, false, "game_save.zip");
        assertOpensMain(activity, "game/game/data.txt");
        assertNull(activity.mDownloadProgressDialog);
    }

    @Test
    public void shorterSavedZipIsResumed() throws Exception {
        // "game_save.zip:-40" saves only the first GAME.length - 40 bytes, so exactly one request
        // asks for the rest from that offset.
        SplashActivity activity = launch(serve(), false, "game_save.zip:-40");
        assertOpensMain(activity, "game/game/data.txt");
        assertEquals(List.of("bytes=" + (GAME.length - 40) + "-"), ranges);
    }

    @Test
    public void longerSavedZipIsDeletedAndDownloadedAgain() throws Exception {
        SplashActivity activity = launch(serve(), false, "game_save.zip:40");
        assertOpensMain(activity, "game/game/data.txt");
        // A saved file 40 bytes too long gets a request with no Range header, which String.valueOf
        // records as "null".
        assertEquals(List.of("null"), ranges);
    }

    @Test
    public void gameInfoWithoutSizeStopsQuietly() throws Exception {
        // The size after ';' is replaced with 0, and the test expects no dialog, no request and no
        // finish.
        SplashActivity activity = launch(serve().replaceAll(";.*", ";0"), false, null);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ranges.isEmpty());
    }

    @Test
    public void cancelStopsTheTransferAndFinishes() throws Exception {
        stall = new CountDownLatch(1);
        SplashActivity activity = launch(serve(), false, null);
        // stall holds the server after the first 20 bytes, so progress is above 0 while the
        // transfer is still open when cancel is clicked.
        await(() -> activity.mDownloadProgressDialog != null && activity.mDownloadProgressDialog.progressBar.getProgress() > 0);
        activity.mDownloadProgressDialog.cancelButton.performClick();
        assertTrue(activity.isFinishing());
        assertNull(activity.mDownloadHelper);
        assertFalse(activity.mDownloadProgressDialog.dialog.isShowing());
        // Releasing the server lets the held response end. The checks that follow confirm the
        // stopped download neither opens MainActivity nor extracts anything.
        stall.countDown();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(dir, "game").exists());
    }

    @Test
    public void retryAfterAFailedDownloadCompletes() throws Exception {
        // The first request gets 500, which reveals the retry button. The click sends a second
        // request, hence two entries in ranges.
        failures = 1;
        SplashActivity activity = launch(serve(), false, null);
        await(() -> activity.mDownloadProgressDialog != null
                && activity.mDownloadProgressDialog.reTryButton.getVisibility() == View.VISIBLE);
        activity.mDownloadProgressDialog.reTryButton.performClick();
        assertOpensMain(activity, "game/game/data.txt");
        assertEquals(2, ranges.size());
        assertEquals(View.GONE, activity.mDownloadProgressDialog.reTryButton.getVisibility());
    }

    @Test
    public void tipDialogWaitsThenItsButtonGoesOn() throws Exception {
        SplashActivity activity = launch(null, true, null);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // android.R.id.custom holds the view given to setView. Its child 2 is taken as the button
        // row, and the row's first child is clicked.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((ViewGroup) content.getChildAt(2)).getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        assertOpensMain(activity, "files/game.txt");
    }

    @Test
    public void formatFileSizePicksTheUnit() {
        // Zero formats as "0B" with no space, while 1536 bytes gives "1.5 KB".
        assertEquals("0B", DownloadProgressDialog.formatFileSize(null, 0));
        assertEquals("1.5 KB", DownloadProgressDialog.formatFileSize(null, 1536));
    }

    /** saved is a file made in the external files dir first; "game_save.zip:N" makes it N bytes longer. */
    private SplashActivity launch(String gameInfo, boolean tip, String saved) throws IOException {
        // The activity is built but not yet created, so files and assets can be placed before
        // onCreate starts the background thread.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        dir = controller.get().getExternalFilesDir("");
        if (saved != null) {
            String[] file = saved.split(":");
            // Without ":N" the saved file is GAME itself. Otherwise a buffer N bytes longer or
            // shorter holds as much of GAME as fits; ":40" gives GAME.length + 40 bytes ending in
            // 40 zeros.
            byte[] bytes = file.length == 1 ? GAME : new byte[GAME.length + Integer.parseInt(file[1])];
            System.arraycopy(GAME, 0, bytes, 0, Math.min(GAME.length, bytes.length));
            new File(dir, file[0]).getParentFile().mkdirs();
            Files.write(new File(dir, file[0]).toPath(), bytes);
        }
        File assets = File.createTempFile("assets", ".zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(assets))) {
            if (gameInfo != null) {
                // game_info is written in Base64 with the text "pad" inserted after its sixth
                // character.
                String info = Base64.getEncoder().encodeToString(gameInfo.getBytes());
                zip.putNextEntry(new ZipEntry("assets/game_info"));
                zip.write((info.substring(0, 6) + "pad" + info.substring(6)).getBytes());
            }
            // Only the presence of the abctip entry is used here, so it is written empty.
            if (tip) {
                zip.putNextEntry(new ZipEntry("assets/abctip"));
            }
        }
        // The temporary zip is added as an extra asset path so getAssets() finds the entries under
        // assets/.
        controller.get().getAssets().addAssetPath(assets.getPath());
        return controller.setup().get();
    }

    /** Serves GAME with Range support, gives its game_info; the first failures requests get 500; stall holds the rest. */
    private String serve() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/game_save.zip", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            // ranges already holds this request, so with failures = 1 only the first request gets
            // 500.
            if (ranges.size() <= failures) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            // The offset is read from "bytes=N-" by skipping the six-character prefix and the
            // trailing dash; "bytes=100-" gives 100.
            int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
            // A Range request gets 206 and the remaining length; a request without one gets 200
            // and the whole zip.
            exchange.sendResponseHeaders(range == null ? 200 : 206, GAME.length - from);
            try (OutputStream body = exchange.getResponseBody()) {
                // The first 20 bytes are flushed before any stall so the client sees progress;
                // this needs at least 20 bytes after from.
                body.write(GAME, from, 20);
                body.flush();
                if (stall != null) {
                    stall.await();
                }
                body.write(GAME, from + 20, GAME.length - from - 20);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        });
        server.start();
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/game_save.zip;" + GAME.length;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds, then the final assert fails if the
        // condition still does not hold.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void assertOpensMain(SplashActivity activity, String extracted) throws InterruptedException {
        await(activity::isFinishing);
        assertTrue(new File(dir, extracted).exists());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static byte[] zip(String... names) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return bytes.toByteArray();
    }
}
