/*
 * Wraps one delegate object of varying type behind a class that implements a lock, a
 * function-descriptor copy builder, a view binding and a vibrator interface. Each constructor
 * fixes a numeric role in classId and builds or stores the matching delegate: a connection pool, a
 * vibrator manager, a layout, a map or set, or a cached thread pool. Every interface method casts
 * the delegate to the type it needs and forwards the call, so calling a method that does not fit
 * the role throws ClassCastException. The copy-builder setters store nothing and return this, so
 * build only hands back the delegate. The vibration methods branch on role 9 to use a
 * VibratorManager, otherwise a single Vibrator.
 */
package okhttp3

import android.os.CombinedVibration
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ReceiverParameterDescriptorImpl
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.storage.SimpleLock
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.error.ErrorFunctionDescriptor
import okhttp3.internal.`Util$$ExternalSyntheticLambda1`
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.RealConnectionPool
import okhttp3.internal.http2.`ErrorCode$EnumUnboxingLocalUtility`
import org.yuzu.yuzu_emu.`YuzuApplication$$ExternalSyntheticApiModelOutline3`
import org.yuzu.yuzu_emu.features.input.YuzuVibrator

open class ConnectionPool : SimpleLock, FunctionDescriptor.CopyBuilder, ViewBinding, YuzuVibrator {

    /**
     * The wrapped object; its runtime type depends on classId and is checked only when a method
     * casts it.
     */
    @JvmField
    val delegate: Any

    /** Selects which role this instance plays and how [delegate] is interpreted. */
    @JvmField
    val classId: Int

    /**
     * Stores the pair unchecked; the caller must pass a delegate that fits every method later
     * called for role classId.
     */
    constructor(classId: Int, delegate: Any) {
        this.classId = classId
        this.delegate = delegate
    }

    /** ErrorFunctionDescriptor */
    override fun build(): FunctionDescriptor {
        // Whatever the setters were given, the result is the delegate itself, which must be an
        // ErrorFunctionDescriptor.
        return delegate as ErrorFunctionDescriptor
    }

    /** LinearLayoutCompat */
    override fun getRoot(): View {
        return (delegate as LinearLayoutCompat)
    }

    /**
     * Blocks until the current thread holds the delegate lock; ReentrantLock counts nested holds,
     * so each call needs a matching unlock.
     */
    override fun lock() {
        (delegate as ReentrantLock).lock()
    }

    /**
     * Like every setter below, changes no state and returns the same instance so calls can be
     * chained.
     */
    override fun putUserData(): FunctionDescriptor.CopyBuilder {
        return this
    }

    override fun setAdditionalAnnotations(additionalAnnotations: Annotations): FunctionDescriptor.CopyBuilder {
        return this
    }

    override fun setCopyOverrides(): FunctionDescriptor.CopyBuilder {
        return this
    }

    override fun setDispatchReceiverParameter(receiverParameter: ReceiverParameterDescriptorImpl?): FunctionDescriptor.CopyBuilder {
        return this
    }

    override fun setHiddenForResolutionEverywhereBesideSupercalls(): FunctionDescriptor.CopyBuilder {
        return this
    }

    override fun setHiddenToOvercomeSignatureClash(): FunctionDescriptor.CopyBuilder {
        return this
    }

    override fun setKind(kind: Int): FunctionDescriptor.CopyBuilder {
        // Unlike the other setters, hands the value and its parameter name to m_2 before
        // returning; the value is still not stored.
        `ErrorCode$EnumUnboxingLocalUtility`.m_2(kind, "kind")
        return this
    }

    override fun setModality(modality: Int): FunctionDescriptor.CopyBuilder {
        `ErrorCode$EnumUnboxingLocalUtility`.m_2(modality, "modality")
        return this
    }

    override fun setName(name: Name): FunctionDescriptor.CopyBuilder {
        return this
    }

    override fun setOwner(owner: ClassDescriptor): FunctionDescriptor.CopyBuilder {
        return this
    }

    override fun setPreserveSourceElement(): FunctionDescriptor.CopyBuilder {
        return this
    }

    override fun setReturnType(type: KotlinType): FunctionDescriptor.CopyBuilder {
        return this
    }

    override fun setSignatureChange(): FunctionDescriptor.CopyBuilder {
        return this
    }

    override fun setTypeParameters(): FunctionDescriptor.CopyBuilder {
        return this
    }

    override fun setValueParameters(list: MutableList<out ValueParameterDescriptor>?): FunctionDescriptor.CopyBuilder {
        return this
    }

    override fun setVisibility(visibility: DescriptorVisibility): FunctionDescriptor.CopyBuilder {
        return this
    }

    override fun supportsVibration(): Boolean {
        // Any role other than 9 needs a Vibrator delegate, which only the two-argument constructor
        // can supply.
        return when (classId) {
            9 -> {
                // Support means the manager lists at least one vibrator id; an empty id array
                // gives false.
                !(delegate as VibratorManager).vibratorIds.isEmpty()
            }
            else -> {
                (delegate as Vibrator).hasVibrator()
            }
        }
    }

    /**
     * ReentrantLock throws IllegalMonitorStateException here if the current thread does not hold
     * the lock.
     */
    override fun unlock() {
        (delegate as ReentrantLock).unlock()
    }

    /** Maps the intensity to an amplitude in 1..255; nothing is played when it is zero or less. */
    override fun vibrate(intensity: Float) {
        // Role 9 plays the effect on all of the manager's vibrators at once through a parallel
        // CombinedVibration; other roles play it on one Vibrator.
        when (classId) {
            9 -> {
                // For example, 0.5 gives 127, 0.001 gives 0 and is raised to 1, and 2.0 gives 510
                // and is capped at 255; NaN fails intensity > 0, so nothing plays.
                val effect = if (intensity > 0) `YuzuApplication$$ExternalSyntheticApiModelOutline3`.m(
                    (intensity * 255.0).toInt().coerceIn(1, 255)
                ) else null
                if (effect != null) {
                    (delegate as VibratorManager).vibrate(CombinedVibration.createParallel(effect))
                }
            }
            else -> {
                // Same amplitude mapping and zero-or-less cut-off as the role 9 branch.
                val effect = if (intensity > 0) `YuzuApplication$$ExternalSyntheticApiModelOutline3`.m(
                    (intensity * 255.0).toInt().coerceIn(1, 255)
                ) else null
                if (effect != null) {
                    (delegate as Vibrator).vibrate(effect)
                }
            }
        }
    }

    /** RealConnectionPool */
    constructor(keepAliveDuration: Long) {
        classId = 0
        // The pool runs on the shared TaskRunner.INSTANCE, and keepAliveDuration is passed on
        // unchanged.
        delegate = RealConnectionPool(TaskRunner.INSTANCE, keepAliveDuration)
    }

    /** VibratorManager */
    constructor(delegate: VibratorManager) {
        // Role 9 selects the VibratorManager branches of supportsVibration and vibrate.
        classId = 9
        this.delegate = delegate
    }

    /** LinearLayoutCompat, RecyclerView */
    constructor(delegate: LinearLayoutCompat, view: RecyclerView) {
        // Role 8 serves getRoot, which returns this layout as the binding root.
        classId = 8
        this.delegate = delegate
    }

    /** 4 -> ConcurrentHashMap<Any, Any>(), 6 -> LinkedHashSet<Any>(), _ -> HashSet<Any>() */
    constructor(classId: Int) {
        this.classId = classId
        // Role 4 gets a map built for concurrent access, and role 6 a set that keeps insertion
        // order. Any other value, even one that other constructors use such as 9, gets an
        // unordered HashSet, so the vibrator and lock methods would then fail their casts.
        delegate = when (classId) {
            4 -> {
                ConcurrentHashMap<Any, Any>()
            }
            6 -> {
                LinkedHashSet<Any>()
            }
            else -> {
                HashSet<Any>()
            }
        }
    }

    /**
     * Cached thread pool: no core threads, unbounded maximum, 60 s idle keep-alive
     * and a direct hand-off [SynchronousQueue].
     */
    constructor(threadFactory: `Util$$ExternalSyntheticLambda1`) {
        classId = 5
        // Because a SynchronousQueue holds nothing, each task goes straight to an idle thread or
        // starts a new one. With no core threads, threads that stay idle for 60 s end, so the pool
        // can shrink to zero.
        delegate = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory)
    }

}
