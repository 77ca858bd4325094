// Stand-in for kotlin-reflect's ValueParameterDescriptor (kotlin-reflect is not on this build): a type ConnectionPool names.
package kotlin.reflect.jvm.internal.impl.descriptors;

public interface ValueParameterDescriptor {
}
