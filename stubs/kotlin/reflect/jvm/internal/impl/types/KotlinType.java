// Stand-in for kotlin-reflect's KotlinType (kotlin-reflect is not on this build): a type ConnectionPool names.
package kotlin.reflect.jvm.internal.impl.types;

public interface KotlinType {
}
