// Stand-in for the emulator's MainActivity (the emulator is a host that is not rebuilt): shows that
// it was opened.
package org.yuzu.yuzu_emu.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("MainActivity");
        setContentView(textView);
    }
}
