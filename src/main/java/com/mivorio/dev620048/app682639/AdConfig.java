/*
 * Holds one lazily created AdConfig instance and a single placement kind.
 */
package com.mivorio.dev620048.app682639;

public final class AdConfig {

    static final class Holder {
        public static final AdConfig instance = new AdConfig();
    }

    enum Placement {
        CONTENT
    }

    private AdConfig() {
    }
}
