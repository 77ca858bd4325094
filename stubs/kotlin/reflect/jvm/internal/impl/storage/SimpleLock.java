// Stand-in for kotlin-reflect's SimpleLock (not on this build).
package kotlin.reflect.jvm.internal.impl.storage;

public interface SimpleLock {
    void lock();

    void unlock();
}
