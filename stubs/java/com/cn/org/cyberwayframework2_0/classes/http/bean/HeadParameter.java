// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.http.bean;

public class HeadParameter {
    public String key;
    public String value;
}
