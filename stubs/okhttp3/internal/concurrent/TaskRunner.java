// Stand-in for okhttp's internal TaskRunner (not on this build): only its INSTANCE is used.
package okhttp3.internal.concurrent;

public final class TaskRunner {
    public static final TaskRunner INSTANCE = new TaskRunner();
}
