package com.telratra.common.tools;

/**
 * One entry of errorCode.json. STYLE holds the numeric display style as text.
 */
public final class ErrorCodeManager$Error {
	public final String ERRCODE;
	public final String ERRMSG;
	public final String ZH_MSG;
	public final String STYLE;

	public ErrorCodeManager$Error(String errcode, String errmsg, String zh_CNMsg, String style){
		ERRCODE = errcode;
		ERRMSG = errmsg;
		ZH_MSG = zh_CNMsg;
		STYLE = style;
	}
}
