package com.mivorio.dev620048.app682639;

/**
 * An item held in an ItemStore.
 */
public interface StoreItem {
}
