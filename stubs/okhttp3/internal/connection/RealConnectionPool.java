// Stand-in for okhttp's internal RealConnectionPool (not on this build): holds what it is made with.
package okhttp3.internal.connection;

import okhttp3.internal.concurrent.TaskRunner;

public final class RealConnectionPool {
    public final TaskRunner taskRunner;
    public final long keepAliveDuration;

    public RealConnectionPool(TaskRunner taskRunner, long keepAliveDuration) {
        this.taskRunner = taskRunner;
        this.keepAliveDuration = keepAliveDuration;
    }
}
