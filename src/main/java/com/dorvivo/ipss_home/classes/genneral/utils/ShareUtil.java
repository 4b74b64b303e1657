/*
 * Both getShareAction overloads lead to share, which builds a plain-text ACTION_SEND intent and
 * opens the system chooser titled with the page title.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a page (title, text and link) through the system share sheet. The picture only decorates
 * the share card, so plain-text sharing leaves it out.
 */
public class ShareUtil {

    public static void getShareAction(Activity activity, String title, String imgUrl, String url, String content) {
        share(activity, title, url, content);
    }

    public static void getShareAction(Activity activity, String title, int imgRes, String url, String content) {
        share(activity, title, url, content);
    }

    private static void share(Activity activity, String title, String url, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The body is the content, or the title when the content is null or empty, then a newline
        // and the link: title "News", content "" and url "u" give "News\nu".
        intent.putExtra(Intent.EXTRA_TEXT, (StringUtil.isEmpty(content) ? title : content) + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
