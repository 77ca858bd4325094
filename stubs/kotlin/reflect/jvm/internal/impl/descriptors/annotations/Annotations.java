// Stand-in for kotlin-reflect's Annotations (not on this build).
package kotlin.reflect.jvm.internal.impl.descriptors.annotations;

public interface Annotations {
}
