// Stand-in for kotlin-reflect's Name (kotlin-reflect is not on this build): a type ConnectionPool names.
package kotlin.reflect.jvm.internal.impl.name;

public interface Name {
}
