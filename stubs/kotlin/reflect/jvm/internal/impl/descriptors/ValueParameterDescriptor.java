// Stand-in for kotlin-reflect's ValueParameterDescriptor (not on this build).
package kotlin.reflect.jvm.internal.impl.descriptors;

public interface ValueParameterDescriptor {
}
