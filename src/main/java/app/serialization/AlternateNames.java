/*
 * Runtime-retained annotation carrying extra names that reflection can read.
 */
package app.serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(
        RetentionPolicy.RUNTIME
)
public @interface AlternateNames {
    String[] names();
}
