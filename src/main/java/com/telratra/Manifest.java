/*
 * Declares an empty final class with no members.
 */
package com.telratra;

public final class Manifest {
}
