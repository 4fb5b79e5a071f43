/*
 * Keeps one untyped ArrayList of listeners per event kind, reached through the shared instance
 * from ObserversManagerHolder. Components register an implementation of the matching interface.
 * The source of an event calls the matching notify method, which walks that list in registration
 * order and calls each listener on the caller's thread. Each list must receive objects only
 * through its own register method, because its notify loop casts every element to that interface.
 * The lists hold references until unregister is called, so listeners tied to a screen should
 * unregister when it goes away.
 */
package com.telratra.common.tools;

import com.telratra.common.downloader.Uploader;
import com.telratra.entity.Friend;
import com.telratra.module.discover.OnCollectionListener;
import com.telratra.module.heath.OnAddReportListener;
import com.telratra.module.user.NetWorkManagementActivity;
import com.telratra.module.user.OnAddFriendListener;
import com.telratra.module.user.OnLoginListener;
import com.telratra.module.user.OnMessageUnReadListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ObserversManager {

    /**
     * These lists have no locking. A listener that registers or unregisters on the same list from
     * inside its callback makes the iterator throw ConcurrentModificationException, and so does a
     * change from another thread during a notify.
     */
    private List mAddReportListeners = new ArrayList();
    private List mUploadListeners = new ArrayList();
    private List mAddFriendListeners = new ArrayList();

    private List mMessageUnReadListeners = new ArrayList();
    private List mNetSwitchChangeListeners = new ArrayList();
    private List mLoginListeners = new ArrayList();
    private List mLocationListeners = new ArrayList();
    private List mCollectedListeners = new ArrayList();

    public static ObserversManager getInstance() {
        return ObserversManagerHolder.Instance.getObserversManager();
    }

    /**
     * The callback takes no arguments, so no location data passes through here.
     */
    public void notifyLocationListener() {
        for (final Iterator iterator = mLocationListeners.iterator(); iterator.hasNext();) {
            final LocationManager.OnLocationListener listener = (LocationManager.OnLocationListener) iterator.next();
            listener.onReceiveLocation();
        }
    }

    /**
     * true calls onLogin on every listener and false calls onLogout; no listener gets both.
     */
    public void notifyLoginListener(final boolean isLogin) {
        for (final Iterator iterator = mLoginListeners.iterator(); iterator.hasNext();) {
            final OnLoginListener onLoginListener = (OnLoginListener) iterator.next();
            if (isLogin)
                onLoginListener.onLogin();
            else onLoginListener.onLogout();
        }
    }

    /**
     * Passes the new switch state unchanged to each listener in registration order.
     */
    public void notifyNetSwitchChanged(final boolean isOpen) {
        for (final Iterator iterator = mNetSwitchChangeListeners.iterator(); iterator.hasNext();) {
            final NetWorkManagementActivity.OnNetSwitchChangeListener listener =
                    (NetWorkManagementActivity.OnNetSwitchChangeListener) iterator.next();
            listener.onSwitchChange(isOpen);
        }
    }

    /**
     * Every listener receives the same Friend object, so a change made by one listener is seen by
     * the ones after it.
     */
    public void notifyOnAddFriendListenerChanged(final Friend friend) {
        for (final Iterator iterator = mAddFriendListeners.iterator(); iterator.hasNext();) {
            final OnAddFriendListener listener = (OnAddFriendListener) iterator.next();
            listener.onAddFriendComplete(friend);
        }
    }

    /**
     * isComplete true maps to onAddReportComplete and false maps to onGenerateReport.
     */
    public void notifyOnAddReportListenerChanged(final boolean isComplete) {
        for (final Iterator iterator = mAddReportListeners.iterator(); iterator.hasNext();) {
            final OnAddReportListener listener = (OnAddReportListener) iterator.next();
            if (isComplete)
                listener.onAddReportComplete();
            else listener.onGenerateReport();
        }
    }

    /**
     * isCollected and message are forwarded unchanged to every collection listener.
     */
    public void notifyOnCollectionListener(final boolean isCollected, final String message) {
        for (final Iterator iterator = mCollectedListeners.iterator(); iterator.hasNext();) {
            final OnCollectionListener listener = (OnCollectionListener) iterator.next();
            listener.onCollected(isCollected, message);
        }
    }

    /**
     * A signal with no data; each registered listener gets onMessageUnReadComplete once per call.
     */
    public void notifyOnMessageUnReadListenerChanged() {
        for (final Iterator iterator = mMessageUnReadListeners.iterator(); iterator.hasNext();) {
            final OnMessageUnReadListener listener = (OnMessageUnReadListener) iterator.next();
            listener.onMessageUnReadComplete();
        }
    }

    /**
     * The three upload notifications share mUploadListeners.
     */
    public void notifyUploadBegin(final int current, final int allCount,
            final boolean first) {
        // current, allCount and first are passed through without checks.
        for (final Iterator iterator = mUploadListeners.iterator(); iterator.hasNext();) {
            final Uploader.OnUploadListener listener = (Uploader.OnUploadListener) iterator.next();
            listener.onUploadBegin(current, allCount, first);
        }
    }

    public void notifyUploadDone(final int responseCode, final String documentId,
            final String userId, final String filePath, final int current, final int count, final boolean isLast) {
        // Forwards to onUploadEnd. isLast comes from the caller and is not derived from current
        // and count.
        for (final Iterator iterator = mUploadListeners.iterator(); iterator.hasNext();) {
            final Uploader.OnUploadListener listener = (Uploader.OnUploadListener) iterator.next();
            listener.onUploadEnd(responseCode, documentId, userId,
                    filePath, current, count, isLast);
        }
    }

    /**
     * percent is forwarded as given, with no range check.
     */
    public void notifyUploading(final int percent) {
        for (final Iterator iterator = mUploadListeners.iterator(); iterator.hasNext();) {
            final Uploader.OnUploadListener listener = (Uploader.OnUploadListener) iterator.next();
            listener.onUploading(percent);
        }

    }

    /**
     * Duplicates are rejected with contains, which uses equals, so registering the same listener
     * twice leaves one entry and one callback per event.
     */
    public void registerOnAddFriendListener(final OnAddFriendListener listener) {
        if (!mAddFriendListeners.contains(listener))
            mAddFriendListeners.add(listener);
    }

    public void registerOnAddReportListener(final OnAddReportListener listener) {
        if (!mAddReportListeners.contains(listener))
            mAddReportListeners.add(listener);
    }

    public void registerOnCollectionListener(final OnCollectionListener listener) {
        if (!mCollectedListeners.contains(listener))
            mCollectedListeners.add(listener);
    }

    /**
     * Location listeners here are the ones that notifyLocationListener calls when a location
     * arrives.
     */
    public void registerOnLocationListener(final LocationManager.OnLocationListener listener) {
        if (!mLocationListeners.contains(listener))
            mLocationListeners.add(listener);
    }

    public void registerOnLoginListener(final OnLoginListener listener) {
        if (!mLoginListeners.contains(listener))
            mLoginListeners.add(listener);
    }

    public void registerOnMessageUnReadListener(final OnMessageUnReadListener listener) {
        if (!mMessageUnReadListeners.contains(listener))
            mMessageUnReadListeners.add(listener);
    }

    public void registerOnNetSwitchChangeListener(final NetWorkManagementActivity.OnNetSwitchChangeListener listener) {
        if (!mNetSwitchChangeListeners.contains(listener))
            mNetSwitchChangeListeners.add(listener);
    }

    /**
     * Upload listeners receive begin, progress and done events alike, so one registration covers
     * all three.
     */
    public void registerOnUploadListener(final Uploader.OnUploadListener listener) {
        if (!mUploadListeners.contains(listener))
            mUploadListeners.add(listener);
    }

    /**
     * remove drops one entry that equals the listener. Removing a listener that was never
     * registered does nothing.
     */
    public void unRegisterOnAddFriendListener(final OnAddFriendListener listener) {
        mAddFriendListeners.remove(listener);
    }

    public void unRegisterOnAddReportListener(final OnAddReportListener listener) {
        mAddReportListeners.remove(listener);
    }

    public void unRegisterOnCollectionListener(final OnCollectionListener listener) {
        mCollectedListeners.remove(listener);
    }

    public void unRegisterOnLocationListener(final LocationManager.OnLocationListener listener) {
        mLocationListeners.remove(listener);
    }

    public void unRegisterOnLoginListener(final OnLoginListener listener) {
        mLoginListeners.remove(listener);
    }

    public void unRegisterOnMessageUnReadListener(final OnMessageUnReadListener listener) {
        mMessageUnReadListeners.remove(listener);
    }

    public void unRegisterOnNetSwitchChangeListener(final NetWorkManagementActivity.OnNetSwitchChangeListener listener) {
        mNetSwitchChangeListeners.remove(listener);
    }

    /**
     * After this, the listener gets none of the three upload events.
     */
    public void unRegisterOnUploadListener(final Uploader.OnUploadListener listener) {
        mUploadListeners.remove(listener);
    }
}
