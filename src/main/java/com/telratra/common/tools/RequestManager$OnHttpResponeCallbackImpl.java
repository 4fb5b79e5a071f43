package com.telratra.common.tools;

import com.telratra.common.net.AppHttpResponse;

/**
 * Called with a response built from null when there is no network. requestCode is the code passed
 * to Request.
 */
public interface RequestManager$OnHttpResponeCallbackImpl {

    void onRespone(final String requestCode, final AppHttpResponse response);

}
