// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.base;

/**
 * Marker for an @HttpRespon bean: its type argument (X or List&lt;X&gt;) is what the answer is parsed
 * into. It must be the first interface the bean implements.
 */
public interface imBean<T> {
}
