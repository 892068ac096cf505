/*
 * Stand-in for feign-plus, which Maven Central does not serve: zodiac's own replacement, written
 * from its callers, handing on to OpenFeign.
 */
package top.crossoverjie.feign.plus.register;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an interface as an HTTP client whose target is the resolved url + ":" + the resolved port.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
public @interface FeignPlusClient {

    String name() default "";

    String url();

    String port();
}
