package com.hjq.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *    desc   : Stand-in for EasyHttp's HttpRename (written from this app's callers):
 *             a field of an IRequestApi so marked is sent under the given parameter name
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpRename {

    String value();
}
