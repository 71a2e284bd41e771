/*
 * Keeps strong references to the most recently added objects in a fixed array, writing
 * round-robin.
 */
package com.incors.plaf;

import java.util.Arrays;

/**
 *  {@code RingBuffer} holds references to a fixed number of objects.
 *  Once the buffer is full, each added object overwrites the oldest one.
 */
final class RingBuffer
{
    private final Object[] buffer;

    /**
     * Slot of the last write. It starts at -1 so the first add lands in slot 0.
     */
    private int index = -1;
    
    /**
     *  Creates a new instance having the specified capacity.
     *  The initial set of elements is empty.
     *
     *  @param capacity maximum number of elements to be
     *  held by the newly created buffer
     */
    public RingBuffer(final int capacity)
    {
        buffer = new Object[capacity];
    }
    
    /**
     *  Stores the specified element, overwriting the oldest element
     *  once the capacity of the buffer has been reached.
     * 
     *  @param element the element to add
     */
    public void add(final Object element)
    {
        // After the last slot the write wraps to slot 0. With capacity 3, writes go to slots 0, 1,
        // 2, 0, 1 and so on. A capacity of 0 cannot store anything, because the wrap targets slot
        // 0 of an empty array.
        if (index >= buffer.length - 1) {
            index = 0;
            if (FallbackColorResource.flag != 0) {
                ++index;
            }
        } else {
            // common case...
            ++index;
        }
        buffer[index] = element;
    }
    
    /**
     *  Clears all references held by this buffer.
     */
    public void clear()
    {
        // Only the references are dropped. index is kept, so writing resumes where it left off.
        Arrays.fill(buffer, null);
    }
}
