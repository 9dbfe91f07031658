/*
 * Stands in for ShareSDK's one-key share panel (cn.sharesdk), which no registry here serves. It
 * shares nothing: show() only tells the user, in a toast, that sharing is not available.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {

    private ShareContentCustomizeCallback customizeCallback;

    /** Kept for the callers: there is no sign-in to skip. */
    public void disableSSOWhenAuthorize() {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        Toast.makeText(context, "暂不支持分享", Toast.LENGTH_SHORT).show();
    }
}
