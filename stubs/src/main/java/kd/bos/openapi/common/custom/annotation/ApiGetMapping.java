/* Stand-in for the platform's open-API annotation ApiGetMapping. */
package kd.bos.openapi.common.custom.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ApiGetMapping {
    String value();
}
