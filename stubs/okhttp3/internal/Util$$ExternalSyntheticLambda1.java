// Stand-in for okhttp's Util thread factory lambda (not on this build): named threads
// with a daemon flag.
package okhttp3.internal;

import java.util.concurrent.ThreadFactory;

public final class Util$$ExternalSyntheticLambda1 implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    public Util$$ExternalSyntheticLambda1(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(daemon);
        return thread;
    }
}
