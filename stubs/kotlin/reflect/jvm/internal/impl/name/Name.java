// Stand-in for kotlin-reflect's Name (not on this build).
package kotlin.reflect.jvm.internal.impl.name;

public interface Name {
}
