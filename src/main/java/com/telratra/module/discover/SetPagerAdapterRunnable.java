/*
 * Posted by DiscoverHeathTypeHandler after all category fragments are built, it attaches the
 * activity's fragment pager adapter to the pager.
 */
package com.telratra.module.discover;

class SetPagerAdapterRunnable implements Runnable {
	final DiscoverHeathTypeHandler typeHandler;

	SetPagerAdapterRunnable(DiscoverHeathTypeHandler typeHandler) {
		this.typeHandler = typeHandler;
	}

	@Override
	public void run() {
		// If either the pager or the adapter is null, nothing is set.
		if(typeHandler.activity.pager != null && typeHandler.activity.fragmentPagerAdapter != null){
			typeHandler.activity.pager
			.setAdapter(typeHandler.activity.fragmentPagerAdapter);
		}
		
	}
}
