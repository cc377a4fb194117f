// Stand-in for Android's hidden com.android.internal.util.Predicate, which Fresco 0.9.0 calls and android-all 15
// no longer holds.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
