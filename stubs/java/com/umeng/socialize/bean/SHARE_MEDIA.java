// Stand-in for Umeng share's SHARE_MEDIA: the platforms to share to.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    /**
     * Only three platforms here; Umeng lists many more.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ;

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this);
    }
}
