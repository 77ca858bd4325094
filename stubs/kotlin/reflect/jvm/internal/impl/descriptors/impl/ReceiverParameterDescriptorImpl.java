// Stand-in for kotlin-reflect's ReceiverParameterDescriptorImpl (not on this build).
package kotlin.reflect.jvm.internal.impl.descriptors.impl;

public class ReceiverParameterDescriptorImpl {
}
