package com.telratra.module.heath;

/**
 * ReportListener for add report
 * 
 */
public interface OnAddReportListener {

	/**
	 * Notified after a report has been added.
	 */
	public void onAddReportComplete();
	
	/**
	 * Notified when a report should be generated.
	 */
	public void onGenerateReport();
}
