/*
 * Lists the states a player moves between.
 */
package com.mivorio.dev620048.app682639;

public final class PlayerState {

    enum State {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
