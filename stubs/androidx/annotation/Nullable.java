/*
 * Stand-in for androidx.annotation.Nullable: androidx is not served here.
 * A marker only; it marks a value that may be null (Kotlin reads it by this name as a nullable type).
 */
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
