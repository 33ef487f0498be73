/*
 * Stores and fetches StoreItem entries by integer position.
 */
package com.mivorio.dev620048.app682639;

public interface ItemStore {
    StoreItem get(int position);

    void put(int position, StoreItem item);
}
