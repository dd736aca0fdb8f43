/*
 * Two int constants, ASSURE_USE and USE, kept with an annotation that exists only at source level.
 */
package tw.callevex.billing.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface ConsumeState {
    int ASSURE_USE = 0;
    int USE = 1;
}
