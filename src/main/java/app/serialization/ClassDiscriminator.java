/*
 * Runtime-retained annotation holding one discriminator string that reflection can read.
 */
package app.serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(
        RetentionPolicy.RUNTIME
)
public @interface ClassDiscriminator {
    String discriminator();
}
