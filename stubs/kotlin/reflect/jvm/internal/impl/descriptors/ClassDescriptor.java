// Stand-in for kotlin-reflect's ClassDescriptor (not on this build).
package kotlin.reflect.jvm.internal.impl.descriptors;

public interface ClassDescriptor {
}
