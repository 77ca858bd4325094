// Stand-in for kotlin-reflect's KotlinType (not on this build).
package kotlin.reflect.jvm.internal.impl.types;

public interface KotlinType {
}
