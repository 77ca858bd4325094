package coil.memory;

/**
 * Pairs a role id with the object that plays it; the dialogs keep one as cancelListener and cast
 * imageLoader back to the Runnable that built them.
 */
public final class MemoryCacheService {
    public final int classId;
    public final Object imageLoader;

    public MemoryCacheService(int classId, Object imageLoader) {
        this.classId = classId;
        this.imageLoader = imageLoader;
    }
}
