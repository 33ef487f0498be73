/*
 * A fixed-capacity array of items addressed by position. The array is allocated on the first put
 * within capacity, and size tracks one past the highest position ever given a non-null item.
 */
package com.mivorio.dev620048.app682639;

import java.util.Arrays;

public final class SparseItemList implements ItemStore {
    /**
     * Set once. Puts at or beyond it are ignored, and the array never grows.
     */
    private int capacity;
    private StoreItem[] items;
    private int size;

    public SparseItemList() {
        this(10);
    }

    public SparseItemList(int itemCount) {
        this.capacity = itemCount;
    }

    @Override
    public final StoreItem get(int position) {
        if (position < 0 || position >= this.size || this.items == null) {
            return null;
        }
        return this.items[position];
    }

    @Override
    public final void put(int position, StoreItem item) {
        if (position >= 0 && position < this.capacity) {
            if (this.items == null) {
                this.items = new StoreItem[this.capacity];
            }
            this.items[position] = item;
            // Example with capacity 10: put(3, x) sets size to 4, so get(2) returns null and
            // get(4) returns null as out of range, while put(10, x) is ignored. Putting null never
            // shrinks size.
            if (item != null && position >= this.size) {
                this.size = position + 1;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!getClass().equals(obj.getClass())) {
            return false;
        }
        SparseItemList sparseItemList = (SparseItemList) obj;
        // A list never written to has a null array, so it is unequal to one whose array holds only
        // nulls.
        return EqualityUtils.equal(this.size, sparseItemList.size) && Arrays.equals(this.items, sparseItemList.items);
    }

    @Override
    public final int hashCode() {
        return HashCodeUtils.hash(HashCodeUtils.hash(23, this.size), this.items);
    }

    @Override
    public final String toString() {
        String result = getClass().getName() + "{";
        // Only positions below size are printed. The array is non-null here because size grows
        // only after allocation.
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                result = result + ", ";
            }
            if (this.items[i] == null) {
                result = result + i + ":null";
            } else {
                result = result + i + ":" + this.items[i].toString();
            }
        }
        return result + "}";
    }
}
