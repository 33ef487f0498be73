package com.mivorio.dev620048.app682639;

import java.util.Arrays;

/**
 * Specialty Pool implementation that uses a fixed-size array to represent
 * a theoretically-infinite array of contiguous elements.
 */
public abstract class IndexedPool<E> {

    /*
     * The chunking feature grows the array by 8 elements at a time
     * when we have to swap out the array.
     */
    private final int chunkSize = 8;

    /*
     * This threshold controls where the index tracking is used or not.
     * When we have a contained number of elements to hold, we shouldn't
     * track the indices. But if we are dealing with a large theoretically-
     * infinite list, we should track the indices so that we can correctly
     * identify our elements.
     */
    private final int directThreshold = 32;

    /*
     * The array that is used to hold the elements (will be a fixed size)
     */
    private E[] elements;

    /*
     * The array that is used to hold the indices of the elements (must be resized with elements[])
     */
    private int[] positions;

    /*
     * The "desired" size of the pool (might be bigger than the underlying elements[])
     */
    private int size;

    /**
     * Create a new empty Pool
     */
    public IndexedPool() {
        super();
    }

    /**
     * Create a new element to be added to the pool
     *
     * @return The newly created element
     */
    protected abstract E create();

    /**
     * Check the current size of the pool and change it if necessary
     *
     * @param elementSize The desired capacity of the underlying array
     * @param maxSize The desired size of the pool
     */
    public final void ensureCapacity(int elementSize, int maxSize) {
        // If the array exists, make sure it is big enough
        if (elements != null && elementSize > elements.length) {
            // Rounds up to the next multiple of 8 strictly above elementSize, so 20 gives 24 and
            // 16 gives 24.
            int arraySize = chunkSize * ((elementSize / chunkSize) + 1);
            if (positions != null) {
                if (elements != null && elements.length >= positions.length) {
                    E[] newElements = newArray(arraySize);
                    int[] newPositions = new int[arraySize];
                    int i;
                    Arrays.fill(newPositions, -1);
                    for (i = 0; i < positions.length; i++) {
                        int position = positions[i];
                        if (position != -1) {
                            // Tracked elements are placed by position modulo the new length. If
                            // two positions land on the same slot, the later one wins and the
                            // earlier one is released.
                            int index = position % arraySize;
                            if (newElements[index] != null) {
                                release(newElements[index]);
                            }
                            newElements[index] = elements[i];
                            newPositions[index] = position;
                        } else if (elements[i] != null) {
                            release(elements[i]);
                        }
                    }
                    elements = newElements;
                    positions = newPositions;
                } else {
                    throw new IllegalStateException("positions.length > elements.length");
                }
            } else if (elements != null) {
                E[] newElements = newArray(arraySize);
                System.arraycopy(elements, 0, newElements, 0, elements.length);
                elements = newElements;
            }
        }

        // If the array doesn't exist, create it
        if (elements == null) {
            // Pools of up to 32 map each index to its own slot and keep no positions. Larger pools
            // start with max(elementSize, 8) slots and record which index each slot holds.
            if (maxSize <= directThreshold) {
                elements = newArray(maxSize);
                positions = null;
            } else {
                int arraySize = Math.max(elementSize, chunkSize);
                elements = newArray(arraySize);
                positions = new int[arraySize];
                Arrays.fill(positions, -1);
            }
        }
        // size may exceed the array length, in which case get wraps indices around the array.
        size = maxSize;
    }

    /**
     * This function is called whenever an element isn't needed anymore (i.e. when it
     * is replaced in the pool or the pool is cleared).
     *
     * @param elem The element to be released
     */
    protected abstract void release(E elem);

    /**
     * Allocate a new array of the correct class for the pool
     *
     * @param size The desired size of the array
     * @return The newly allocated array
     */
    protected abstract E[] newArray(int size);

    /**
     * Prepare the element slot for a specific index
     *
     * @param index The index of our item
     * @return Always null
     */
    public final E get(int index) {
        // Runs on every call so the array exists before use. When the array already exists at that
        // length, this only refreshes size.
        ensureCapacity(elements != null ? elements.length : chunkSize, size);
        if (elements != null) {
            // In the direct case, index must be below elements.length.
            if (elements.length >= size) {
                // handle case of no array swapping
                if (elements[index] == null) {
                    elements[index] = create();
                }
            } else {
                // handle the case of using a large array
                int elementIndex = index % elements.length;
                if (elements[elementIndex] != null) {
                    // Without positions, the owner of an occupied slot cannot be identified, so
                    // its element is always released. The element object stays in the slot and is
                    // reused.
                    if (positions == null || positions[elementIndex] != index) {
                        // Replacing this element with another
                        release(elements[elementIndex]);
                    }
                } else {
                    elements[elementIndex] = create();
                }
                if (positions != null) {
                    // Records which index now owns the slot.
                    positions[elementIndex] = index;
                }
            }
        }
        return null;
    }

    /**
     * Clear out all the elements in the pool. Hopefully there isn't anything else
     * hanging onto these objects or they won't get reclaimed
     */
    public final void clear() {
        for (E mElement : elements) {
            if (mElement != null) {
                release(mElement);
            }
        }
        if (positions != null) {
            // Released elements stay in the array; only the index tracking is reset.
            Arrays.fill(positions, -1);
        }
    }

    /**
     * Clear a subrange of elements based on the current indices
     *
     * @param start The start of the range to remove
     * @param count The number of elements to clear
     */
    public final void removeRange(int start, int count) {
        if (positions != null) {
            // Handle the variable index tracking case
            int end = start + count;
            for (int i = 0; i < elements.length; i++) {
                int pos = positions[i];
                if (pos >= start && pos < end) {
                    if (elements[i] != null) {
                        release(elements[i]);
                    }
                    positions[i] = -1;
                }
            }
        } else if (elements.length >= count) {
            // And handle the 1:1 position to elements[] case
            for (int i = start, end=Math.min(start + count, elements.length); i < end; i++) {
                // The loop range is clamped to the array length.
                if (elements[i] != null) {
                    release(elements[i]);
                }
            }
        } else {
            // Or the large block clear case
            clear();
        }
    }

    /**
     * Clear out the remaining elements of the pool. Hopefully there isn't anything else
     * hanging onto these objects or they won't get reclaimed
     */
    public final void removeFrom(int start) {
        if (elements != null) {
            // Releases everything from start to the end of the pool, which may lie past the array.
            removeRange(start, Math.max(size, elements.length) - start);
        }
    }
}
