package com.hjq.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *    desc   : Stand-in for EasyHttp's HttpIgnore (written from this app's callers):
 *             a field of an IRequestApi so marked is not sent as a request parameter
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpIgnore {
}
