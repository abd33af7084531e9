package unnamed;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * xUtils's ViewUtils under the names the screens use: fills each @BindView field of the object, its
 * own superclasses' included (not the framework's), with the view of that id in the root, null
 * when the root has none.
 */
public class ViewInjector {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(View view) {
        inject(view, view);
    }

    public static void inject(Object handler, View root) {
        for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("androidx.") && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, root.findViewById(bind.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static void injectActivity(Activity activity) {
        inject(activity);
    }

    public static void injectView(View view) {
        inject(view);
    }

    public static void injectView(Object handler, View root) {
        inject(handler, root);
    }

    public static void injectWithRoot(Object handler, View root) {
        inject(handler, root);
    }

    public static void injectFragment(Object handler, View root) {
        inject(handler, root);
    }

    public static void bind(View view) {
        inject(view);
    }
}
