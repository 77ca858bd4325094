// Stand-in for kotlin-reflect's ErrorFunctionDescriptor (not on this build).
package kotlin.reflect.jvm.internal.impl.types.error;

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;

public class ErrorFunctionDescriptor implements FunctionDescriptor {
}
