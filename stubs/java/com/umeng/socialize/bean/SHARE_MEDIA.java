// Stand-in for Umeng share/login (com.umeng.socialize.bean): the platforms its callers name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
