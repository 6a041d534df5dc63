// Stand-in for xUtils' @ViewInject (xUtils is not served by Maven Central): marks a field that
// ViewUtils.inject binds to the view with the given id.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /** id of the view to bind */
    int value();
}
