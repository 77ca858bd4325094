/*
 * Checks the roles that one ConnectionPool class takes on depending on the constructor used. It
 * acts as a vibration wrapper over a VibratorManager or a Vibrator, a lock delegate, a view
 * binding and a FunctionDescriptor copy builder. It also holds a map, sets, a RealConnectionPool
 * or a thread pool. Each test builds a pool around the delegate it needs and checks its calls
 * against that delegate or Robolectric's shadows. Vibration amplitudes are read back through
 * reflection from the segments ShadowVibrator records.
 */
package okhttp3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.CombinedVibration;
import android.os.VibrationAttributes;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.os.vibrator.StepSegment;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.ReentrantLock;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility;
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorFunctionDescriptor;
import okhttp3.internal.Util$$ExternalSyntheticLambda1;
import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.connection.RealConnectionPool;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class ConnectionPoolTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One shadowed Vibrator serves both vibration tests, including as the vibrator the fake
     * manager returns.
     */
    private final Vibrator vibrator = context.getSystemService(Vibrator.class);

    @Test
    public void vibratesThroughAVibratorManager() throws Exception {
        // The VibratorManager from the Robolectric context yields no support here, while the fake
        // below reports one vibrator id.
        assertFalse(new ConnectionPool(context.getSystemService(VibratorManager.class)).supportsVibration());
        VibratorManager manager = new VibratorManager() {
            public int[] getVibratorIds() {
                return new int[] {1};
            }

            public Vibrator getVibrator(int id) {
                return vibrator;
            }

            public Vibrator getDefaultVibrator() {
                return vibrator;
            }

            public void vibrate(int uid, String opPkg, CombinedVibration effect, String reason, VibrationAttributes attributes) {
                // The Mono effect is forwarded to the shared Vibrator so ShadowVibrator records
                // it; a combined effect of any other shape fails the cast.
                vibrator.vibrate(((CombinedVibration.Mono) effect).getEffect());
            }

            public void cancel() {
            }

            public void cancel(int usageFilter) {
            }
        };
        ConnectionPool pool = new ConnectionPool(manager);
        assertTrue(pool.supportsVibration());
        assertAmplitudes(pool);
    }

    @Test
    public void vibratesThroughAVibrator() throws Exception {
        // With role id 1 and a Vibrator, support follows the shadow's hasVibrator flag, which is
        // toggled below.
        ConnectionPool pool = new ConnectionPool(1, vibrator);
        shadowOf(vibrator).setHasVibrator(false);
        assertFalse(pool.supportsVibration());
        shadowOf(vibrator).setHasVibrator(true);
        assertTrue(pool.supportsVibration());
        assertAmplitudes(pool);
    }

    @Test
    public void locksAndUnlocksTheDelegate() {
        ReentrantLock lock = new ReentrantLock();
        ConnectionPool pool = new ConnectionPool(3, lock);
        pool.lock();
        assertTrue(lock.isHeldByCurrentThread());
        pool.unlock();
        assertFalse(lock.isLocked());
        // After the single lock is released, a further unlock reaches ReentrantLock, which throws
        // IllegalMonitorStateException.
        assertThrows(IllegalMonitorStateException.class, pool::unlock);
    }

    @Test
    public void viewBindingRootIsTheLayout() {
        LinearLayoutCompat layout = new LinearLayoutCompat(context);
        // getRoot returns the layout passed first, not the RecyclerView.
        assertSame(layout, new ConnectionPool(layout, new RecyclerView(context)).getRoot());
    }

    @Test
    public void copyBuilderChainsAndBuildsTheDelegate() {
        ErrorFunctionDescriptor descriptor = new ErrorFunctionDescriptor();
        ConnectionPool pool = new ConnectionPool(2, descriptor);
        // Every setter returns the pool itself, so the chain stays one object, and build yields
        // the wrapped descriptor.
        FunctionDescriptor.CopyBuilder builder = pool.putUserData().setAdditionalAnnotations(new Annotations() {})
                .setCopyOverrides().setDispatchReceiverParameter(null).setHiddenForResolutionEverywhereBesideSupercalls()
                .setHiddenToOvercomeSignatureClash().setKind(1).setModality(2).setName(new Name() {})
                .setOwner(new ClassDescriptor() {}).setPreserveSourceElement().setReturnType(new KotlinType() {})
                .setSignatureChange().setTypeParameters().setValueParameters(null).setVisibility(new DescriptorVisibility() {});
        assertSame(pool, builder);
        assertSame(descriptor, builder.build());
        // setKind and setModality accepted 1 and 2 above, but 0 throws a NullPointerException
        // whose message names the parameter.
        assertEquals("kind", assertThrows(NullPointerException.class, () -> pool.setKind(0)).getMessage());
        assertEquals("modality", assertThrows(NullPointerException.class, () -> pool.setModality(0)).getMessage());
    }

    @Test
    public void holdersFollowTheRole() throws Exception {
        // The role id alone picks the holder: 4 gives a ConcurrentHashMap, 6 a LinkedHashSet, and
        // 1 exactly a HashSet, since that check compares the class.
        assertTrue(new ConnectionPool(4).delegate instanceof ConcurrentHashMap);
        assertTrue(new ConnectionPool(6).delegate instanceof LinkedHashSet);
        assertEquals(HashSet.class, new ConnectionPool(1).delegate.getClass());
        // A long argument builds a RealConnectionPool on TaskRunner.INSTANCE with that keep-alive
        // value.
        RealConnectionPool connectionPool = (RealConnectionPool) new ConnectionPool(300L).delegate;
        assertSame(TaskRunner.INSTANCE, connectionPool.taskRunner);
        assertEquals(300L, connectionPool.keepAliveDuration);
        // The factory lambda names the executor's threads, which is checked by returning the name
        // from a task before the executor is shut down.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) new ConnectionPool(new Util$$ExternalSyntheticLambda1("OkHttp Test", true)).delegate;
        assertEquals("OkHttp Test", executor.submit(() -> Thread.currentThread().getName()).get());
        assertEquals(0, executor.getCorePoolSize());
        executor.shutdown();
    }

    /** 0.5 plays 127, tiny values 1, large ones 255; zero, negative and NaN play nothing. */
    private static void assertAmplitudes(ConnectionPool pool) throws Exception {
        float[] intensities = {0.5f, 0.001f, 2.0f, 0f, -1f, Float.NaN};
        // The last three expected values repeat 255 because those calls record nothing, so
        // lastAmplitude still sees the segment from the 2.0 call.
        int[] amplitudes = {127, 1, 255, 255, 255, 255};
        for (int i = 0; i < intensities.length; i++) {
            pool.vibrate(intensities[i]);
            assertEquals(amplitudes[i], lastAmplitude());
        }
    }

    private static int lastAmplitude() throws Exception {
        // vibrationEffectSegments is a private static field of ShadowVibrator, so it is read
        // reflectively with a null receiver.
        Field field = ShadowVibrator.class.getDeclaredField("vibrationEffectSegments");
        field.setAccessible(true);
        List<?> segments = (List<?>) field.get(null);
        // The segment stores amplitude as a float from 0 to 1, and scaling by 255 with rounding
        // recovers the int; 0.498 gives 127.
        return Math.round(((StepSegment) segments.get(segments.size() - 1)).getAmplitude() * 255);
    }
}
