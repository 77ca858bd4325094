// Stand-in for kotlin-reflect's FunctionDescriptor (not on this build), with
// CopyBuilder in the shape ConnectionPool overrides.
package kotlin.reflect.jvm.internal.impl.descriptors;

import java.util.List;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ReceiverParameterDescriptorImpl;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

/**
 * CopyBuilder here takes int kind and modality, and putUserData, setCopyOverrides and
 * setTypeParameters take no arguments; in kotlin-reflect these take enums, a key-value pair, a
 * boolean and a list.
 */
public interface FunctionDescriptor {
    interface CopyBuilder {
        FunctionDescriptor build();
        CopyBuilder putUserData();
        CopyBuilder setAdditionalAnnotations(Annotations additionalAnnotations);
        CopyBuilder setCopyOverrides();
        CopyBuilder setDispatchReceiverParameter(ReceiverParameterDescriptorImpl receiverParameter);
        CopyBuilder setHiddenForResolutionEverywhereBesideSupercalls();
        CopyBuilder setHiddenToOvercomeSignatureClash();
        CopyBuilder setKind(int kind);
        CopyBuilder setModality(int modality);
        CopyBuilder setName(Name name);
        CopyBuilder setOwner(ClassDescriptor owner);
        CopyBuilder setPreserveSourceElement();
        CopyBuilder setReturnType(KotlinType type);
        CopyBuilder setSignatureChange();
        CopyBuilder setTypeParameters();
        CopyBuilder setValueParameters(List<? extends ValueParameterDescriptor> list);
        CopyBuilder setVisibility(DescriptorVisibility visibility);
    }
}
