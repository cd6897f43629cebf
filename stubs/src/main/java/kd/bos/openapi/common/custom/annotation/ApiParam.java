/* Stand-in for the platform's open-API annotation ApiParam. */
package kd.bos.openapi.common.custom.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ApiParam {
    String value();

    boolean required() default false;

    String example() default "";
}
