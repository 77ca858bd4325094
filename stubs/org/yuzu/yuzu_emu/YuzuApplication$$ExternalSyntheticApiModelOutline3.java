// Stand-in for the emulator's API outline (the emulator is a host that is not rebuilt): a one-shot
// vibration of the given amplitude.
package org.yuzu.yuzu_emu;

import android.os.VibrationEffect;

public final class YuzuApplication$$ExternalSyntheticApiModelOutline3 {
    public static VibrationEffect m(int amplitude) {
        return VibrationEffect.createOneShot(100L, amplitude);
    }
}
