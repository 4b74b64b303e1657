/*
 * Decodes a fixed set of six entities through chained replacements; null gives an empty string.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

/**
 * Turns HTML-escaped markup sent by the server (&lt;p&gt;…) back into markup for a WebView.
 */
public class HTMLDecoder {

    public static String decode(String html) {
        if (html == null) {
            return "";
        }
        // &amp; is replaced last so that each entity is decoded only once: "&amp;lt;" becomes
        // "&lt;", not "<".
        return html.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
    }
}
