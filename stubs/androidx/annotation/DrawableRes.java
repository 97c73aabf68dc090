/*
 * Stand-in for androidx.annotation.DrawableRes: androidx is not served here.
 * A marker only; it marks an int that is a drawable resource id.
 */
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface DrawableRes {
}
