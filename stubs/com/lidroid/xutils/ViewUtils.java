// Stand-in for xUtils' ViewUtils (not served by Maven Central): binds every @ViewInject field of
// the target's class and its superclasses to the view found under that id in the given root.
package com.lidroid.xutils;

import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    private ViewUtils() {
    }

    /** Binds the @ViewInject fields of target to views found in root; ids not found stay unbound. */
    public static void inject(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getName().startsWith("android.")) {
                break;
            }
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot bind " + field, e);
                } catch (IllegalArgumentException e) {
                    throw new IllegalStateException("view " + view.getClass().getName() + " does not fit " + field, e);
                }
            }
        }
    }
}
