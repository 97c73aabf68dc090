/*
 * Stand-in for androidx.annotation.UiThread: androidx is not served here.
 * A marker only; it marks code that runs on the main thread (the _ViewBinding constructors).
 */
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface UiThread {
}
