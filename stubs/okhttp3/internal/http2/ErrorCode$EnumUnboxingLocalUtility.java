// Stand-in for the R8 enum unboxing helper (not on this build): an unboxed enum 0 is null.
package okhttp3.internal.http2;

public final class ErrorCode$EnumUnboxingLocalUtility {
    public static void m_2(int i, String name) {
        if (i == 0) {
            throw new NullPointerException(name);
        }
    }
}
