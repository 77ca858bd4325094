// Stand-in for the emulator's YuzuVibrator (the emulator is a host that is not rebuilt).
package org.yuzu.yuzu_emu.features.input;

public interface YuzuVibrator {
    boolean supportsVibration();

    void vibrate(float intensity);
}
