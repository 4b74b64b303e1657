// Replacement of Linker (com.engineer.linktextview): sets content on a TextView and makes every
// occurrence of each link text clickable, coloured and (optionally) underlined.
package com.engineer.linktextview;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.engineer.linktextview.internal.OnLinkClickListener;

import java.util.ArrayList;
import java.util.List;

public class Linker {

    public static class Builder {
        private String content = "";
        private TextView textView;
        private String[] links = new String[0];
        private int linkColor;
        private boolean underline = true;
        private final List<OnLinkClickListener> listeners = new ArrayList<>();

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder textView(TextView textView) {
            this.textView = textView;
            return this;
        }

        public Builder links(String[] links) {
            this.links = links;
            return this;
        }

        public Builder linkColor(int linkColor) {
            this.linkColor = linkColor;
            return this;
        }

        public Builder shouldShowUnderLine(boolean underline) {
            this.underline = underline;
            return this;
        }

        public Builder addOnLinkClickListener(OnLinkClickListener listener) {
            listeners.add(listener);
            return this;
        }

        public void apply() {
            SpannableString text = new SpannableString(content);
            for (final String link : links) {
                if (link == null || link.isEmpty()) {
                    continue;
                }
                for (int start = content.indexOf(link); start >= 0; start = content.indexOf(link, start + link.length())) {
                    text.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            for (OnLinkClickListener listener : listeners) {
                                listener.onClick(widget, link);
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint paint) {
                            paint.setColor(linkColor);
                            paint.setUnderlineText(underline);
                        }
                    }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
