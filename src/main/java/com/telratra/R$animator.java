/*
 * Holds the single animator resource ID, a compile-time constant for the platform's animator
 * loading calls.
 */
package com.telratra;

public final class R$animator {
    public static final int info=0x7f050000;
}
