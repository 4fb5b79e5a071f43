/*
 * Its single enum constant creates one ObserversManager when the enum loads and returns that same
 * instance on every call.
 */
package com.telratra.common.tools;

enum ObserversManagerHolder {
	Instance;

	private ObserversManager observersManager = new ObserversManager();

	final ObserversManager getObserversManager() {
		return observersManager;
	}
}
