/*
 * Stand-in for androidx.annotation.CallSuper: androidx is not served here.
 * A marker only; it marks an override that must call super (the _ViewBinding unbind()).
 */
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface CallSuper {
}
