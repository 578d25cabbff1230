package com.milavan.kurama.patch;

/**
 * A loaded patch for one class: it says which methods it replaces and runs the replacement.
 */
public interface IPatch {

    boolean isNeedFix(String methodName, Object... args);

    /** self is the patched instance, or null for a static method. */
    Object execFixedMethod(String methodName, Object self, Object... args);
}
