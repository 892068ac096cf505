/*
 * Stand-in for feign-plus, which Maven Central does not serve: zodiac's own replacement, written
 * from its callers, handing on to OpenFeign.
 */
package top.crossoverjie.feign.plus.log;

import feign.FeignException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Called around each client call; target is the method key, e.g. "RgvApi#lifterTask(String,LifterTaskReq)".
 * A bean that extends this class replaces it.
 */
public class DefaultLogInterceptor {

    private static final Logger log = LoggerFactory.getLogger(DefaultLogInterceptor.class);

    public void request(String target, String url, String body) {
        log.debug("feign request {} url={} body={}", target, url, body);
    }

    public void response(String target, String url, Object response) {
        log.debug("feign response {} url={} body={}", target, url, response);
    }

    public void exception(String target, String url, FeignException feignException) {
        log.debug("feign exception {} url={} error={}", target, url, feignException.getMessage());
    }
}
