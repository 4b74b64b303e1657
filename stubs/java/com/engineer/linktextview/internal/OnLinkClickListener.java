// Replacement of Linker (com.engineer.linktextview): told which link text was clicked.
package com.engineer.linktextview.internal;

import android.view.View;

public interface OnLinkClickListener {
    void onClick(View view, String content);
}
