// Stand-in for kotlin-reflect's ReceiverParameterDescriptorImpl (kotlin-reflect is not on this build): a type ConnectionPool names.
package kotlin.reflect.jvm.internal.impl.descriptors.impl;

public class ReceiverParameterDescriptorImpl {
}
