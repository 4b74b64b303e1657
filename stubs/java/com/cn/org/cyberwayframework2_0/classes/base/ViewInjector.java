// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;

import java.lang.reflect.Field;

/** The annotation work shared by AppBaseActivity and AppBaseFragment. */
final class ViewInjector {
    private ViewInjector() {
    }

    /**
     * Inflates the @Layout of the class, below its @Head layout when it has one (both in a vertical
     * LinearLayout, the content taking the rest of the height). Null when there is no @Layout.
     */
    static View inflate(Class<?> cls, LayoutInflater inflater, ViewGroup container) {
        Layout layout = cls.getAnnotation(Layout.class);
        if (layout == null) {
            return null;
        }
        Head head = cls.getAnnotation(Head.class);
        if (head == null) {
            return inflater.inflate(layout.value(), container, false);
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(inflater.inflate(head.value(), root, false));
        View content = inflater.inflate(layout.value(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    /**
     * Sets every @Id field of the class and its superclasses up to stop to the view found under
     * root, and gives each @Click view the listener.
     */
    static void bind(Object target, Class<?> stop, View root, View.OnClickListener listener) {
        for (Class<?> c = target.getClass(); c != null && c != stop; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Id id = field.getAnnotation(Id.class);
                if (id == null) {
                    continue;
                }
                View view = root == null ? null : root.findViewById(id.value());
                field.setAccessible(true);
                try {
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("cannot bind " + c.getName() + "." + field.getName(), e);
                }
                if (view != null && field.getAnnotation(Click.class) != null) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }
}
