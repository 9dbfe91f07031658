/*
 * Stands in for ShareSDK (cn.sharesdk), which no registry here serves: lets the app fit the shared
 * content to each platform.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
