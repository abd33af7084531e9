// Stands in for xUtils 2's ViewUtils: fills @ViewInject fields by looking their ids up in a view tree.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {
    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(View view) {
        inject(view, view);
    }

    /**
     * Each annotated field of the handler's class and of its own superclasses (not the framework's)
     * gets root.findViewById of its id, null when the tree has no such view.
     */
    public static void inject(Object handler, View root) {
        for (Class<?> c = handler.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Only @ViewInject fields are filled here, while xUtils's ViewUtils also handles
                // @ResInject and @PreferenceInject fields and event annotations such as @OnClick.
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, root.findViewById(inject.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static boolean isFramework(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }
}
