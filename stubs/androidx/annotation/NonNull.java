/*
 * Stand-in for androidx.annotation.NonNull: androidx is not served here.
 * A marker only; it marks a value that is never null (Kotlin reads it by this name as a not-null type).
 */
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
