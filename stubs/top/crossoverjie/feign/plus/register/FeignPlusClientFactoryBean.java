/*
 * Stand-in for feign-plus, which Maven Central does not serve: zodiac's own replacement, written
 * from its callers, handing on to OpenFeign.
 */
package top.crossoverjie.feign.plus.register;

import com.fasterxml.jackson.databind.ObjectMapper;

import feign.Client;
import feign.Feign;
import feign.FeignException;
import feign.Request;
import feign.Response;
import feign.Retryer;
import feign.RetryableException;
import feign.Util;
import feign.codec.ErrorDecoder;
import feign.jackson.JacksonDecoder;
import feign.jackson.JacksonEncoder;
import feign.spring.SpringContract;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

import top.crossoverjie.feign.plus.decoder.FeignErrorDecoder;
import top.crossoverjie.feign.plus.log.DefaultLogInterceptor;

/**
 * Builds an OpenFeign client for one {@link FeignPlusClient} interface: JSON bodies both ways, a
 * JSON Content-Type unless the method sets one, the {@link DefaultLogInterceptor} bean (or the
 * default one) around each call, and the {@link FeignErrorDecoder} bean for non-2xx replies.
 */
public class FeignPlusClientFactoryBean<T> implements FactoryBean<T>, ApplicationContextAware {

    private final Class<T> type;

    private ApplicationContext context;

    public FeignPlusClientFactoryBean(Class<T> type) {
        this.type = type;
    }

    @Override
    public void setApplicationContext(ApplicationContext context) {
        this.context = context;
    }

    @Override
    public Class<?> getObjectType() {
        return type;
    }

    @Override
    public T getObject() {
        FeignPlusClient client = type.getAnnotation(FeignPlusClient.class);
        String target = context.getEnvironment().resolveRequiredPlaceholders(client.url()) + ":"
                + context.getEnvironment().resolveRequiredPlaceholders(client.port());
        ObjectMapper mapper = context.getBeanProvider(ObjectMapper.class).getIfAvailable(ObjectMapper::new);
        DefaultLogInterceptor interceptor = context.getBeanProvider(DefaultLogInterceptor.class)
                .getIfAvailable(DefaultLogInterceptor::new);
        FeignErrorDecoder errorDecoder = context.getBeanProvider(FeignErrorDecoder.class).getIfAvailable();
        return Feign.builder()
                .contract(new SpringContract())
                .encoder(new JacksonEncoder(mapper))
                .decoder(new JacksonDecoder(mapper))
                .requestInterceptor(template -> {
                    if (!template.headers().containsKey(HttpHeaders.CONTENT_TYPE)) {
                        template.header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE);
                    }
                })
                .errorDecoder(errorDecoder == null ? new ErrorDecoder.Default() : (methodKey, response) ->
                        errorDecoder.decode(methodKey, response.toString(), bodyOf(response)))
                .client(new LoggingClient(new Client.Default(null, null), interceptor))
                .retryer(Retryer.NEVER_RETRY)
                .target(type, target);
    }

    private static String bodyOf(Response response) {
        try {
            return response.body() == null ? null : Util.toString(response.body().asReader(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reports the request, the reply body and any failure of each call to the log interceptor.
     */
    private record LoggingClient(Client delegate, DefaultLogInterceptor interceptor) implements Client {

        @Override
        public Response execute(Request request, Request.Options options) throws IOException {
            String target = request.requestTemplate().methodMetadata().configKey();
            interceptor.request(target, request.url(),
                    request.body() == null ? null : new String(request.body(), StandardCharsets.UTF_8));
            Response response;
            try {
                response = delegate.execute(request, options);
            } catch (IOException e) {
                interceptor.exception(target, request.url(),
                        new RetryableException(-1, e.getMessage(), request.httpMethod(), e, (Long) null, request));
                throw e;
            }
            byte[] body = response.body() == null ? new byte[0] : Util.toByteArray(response.body().asInputStream());
            response = response.toBuilder().body(body).build();
            if (response.status() / 100 == 2) {
                interceptor.response(target, request.url(), new String(body, StandardCharsets.UTF_8));
            } else {
                interceptor.exception(target, request.url(), FeignException.errorStatus(target, response));
            }
            return response;
        }
    }
}
