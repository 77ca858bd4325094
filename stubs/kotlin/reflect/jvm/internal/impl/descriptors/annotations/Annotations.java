// Stand-in for kotlin-reflect's Annotations (kotlin-reflect is not on this build): a type ConnectionPool names.
package kotlin.reflect.jvm.internal.impl.descriptors.annotations;

public interface Annotations {
}
