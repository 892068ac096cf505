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

import org.springframework.context.annotation.Import;

/**
 * Registers a client bean for each {@link FeignPlusClient} interface under the base packages.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import(FeignPlusClientsRegistrar.class)
public @interface EnableFeignPlusClients {

    String[] basePackages() default {};
}
