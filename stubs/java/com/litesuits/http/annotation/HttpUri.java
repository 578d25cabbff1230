/* Stand-in for litesuits-http's annotation (not served): the request URI of a param model; "{name}" parts are
 * filled from the model's @HttpReplace fields. */
package com.litesuits.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface HttpUri {
    String value();
}
