/*
 * Null-tolerant equality: two nulls are equal, otherwise a.equals(b) decides.
 */
package com.mivorio.dev620048.app682639;

final class EqualityUtils {
    static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
