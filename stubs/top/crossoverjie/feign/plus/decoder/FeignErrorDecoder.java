/*
 * Stand-in for feign-plus, which Maven Central does not serve: zodiac's own replacement, written
 * from its callers, handing on to OpenFeign.
 */
package top.crossoverjie.feign.plus.decoder;

/**
 * Turns a non-2xx reply into the exception that the client call throws.
 */
@FunctionalInterface
public interface FeignErrorDecoder {

    Exception decode(String methodName, String response, String body);
}
