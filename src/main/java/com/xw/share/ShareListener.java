/*
 * Callback that ShareManager invokes before sending, so an implementation can change the
 * parameter.
 */
package com.xw.share;

import com.xw.share.platform.SharePlatform;

/**
 * 分享监听：在内容交给平台之前调用，可改写 parameter（如短信的文案）
 */
public interface ShareListener {

    void onShare(SharePlatform platform, ShareParameter parameter);
}
