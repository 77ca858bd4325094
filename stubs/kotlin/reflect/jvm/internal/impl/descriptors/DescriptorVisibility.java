// Stand-in for kotlin-reflect's DescriptorVisibility (not on this build).
package kotlin.reflect.jvm.internal.impl.descriptors;

public interface DescriptorVisibility {
}
