/*
 * Holds one process-wide flag as a public static field; it is false each time the process starts.
 */
package com.telratra.common;

public class StaticGlobalVariable {
	/** Set when the user leaves the app with a double back press. */
	public static boolean	M_Process_STOP	= false;
}
