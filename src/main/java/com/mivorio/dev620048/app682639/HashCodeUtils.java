package com.mivorio.dev620048.app682639;

import java.util.Arrays;

/**
 * Folds values into a hash code, seed first.
 */
final class HashCodeUtils {
    static int hash(int seed, int value) {
        return 37 * seed + value;
    }

    /** Hashes the array by its contents, as Arrays.equals compares it. */
    static int hash(int seed, Object[] values) {
        return hash(seed, Arrays.hashCode(values));
    }
}
