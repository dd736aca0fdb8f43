package speex.zenbevo.waninspeex.impl;

import java.util.Arrays;

/**
 * 陣列工具
 */
public class Util {
    /**
     * a followed by b; a null a counts as empty.
     */
    public static byte[] mergeArray(byte[] a, byte[] b) {
        if (a == null)
            return b.clone();
        byte[] merged = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, merged, a.length, b.length);
        return merged;
    }

    public static short[] mergeArray(short[] a, short[] b) {
        short[] merged = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, merged, a.length, b.length);
        return merged;
    }

    /**
     * length items of a from start, fewer where a ends.
     */
    public static short[] cutArray(short[] a, int start, int length) {
        return Arrays.copyOfRange(a, start, Math.min(a.length, start + length));
    }
}
