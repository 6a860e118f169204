/*
 * Stand-in for the hidden platform interface com.android.internal.util.Predicate, which Android
 * dropped after Fresco 0.10.0 was built against it. Fresco's image pipeline implements it.
 */
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}
