/*
 * Reports whether bit value 8 is set in a flags integer.
 */
package com.mivorio.dev620048.app682639;

public final class Flags {
    public static boolean hasFlagEight(int flags) {
        return (flags & 8) != 0;
    }
}
