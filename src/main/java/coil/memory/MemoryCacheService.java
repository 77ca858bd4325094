package coil.memory;

/**
 * Pairs a role id with the object that plays it; the dialogs keep one as cancelListener and cast
 * owner back to the Runnable that built them.
 */
public final class MemoryCacheService {
    public final int classId;
    public final Object owner;

    public MemoryCacheService(int classId, Object owner) {
        this.classId = classId;
        this.owner = owner;
    }
}
