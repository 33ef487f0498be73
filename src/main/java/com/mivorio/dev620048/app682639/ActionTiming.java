package com.mivorio.dev620048.app682639;

/**
 * When InterstitialHelperBase runs the caller's action.
 */
final class ActionTiming {
    static final int IMMEDIATE = 0;
    static final int ON_LOADED = 1;
    static final int ON_DISMISSED = 2;
    static final int AFTER_SHOW = 3;
}
