/*
 * Feign logging hook that logs a request, response or exception at debug level only when the
 * called client method carries FeignLog with the matching flag enabled. On first use it scans
 * every bean annotated with FeignPlusClient, reads the declared methods of the first interface the
 * bean implements, and maps each method name to its FeignLog. Each hook takes the method name out
 * of the target string and looks it up in that map. Methods without the annotation are never
 * logged.
 */
package com.brameto.zodiac.core.feign;

import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

import com.brameto.zodiac.core.utils.SpringContextUtils;

import feign.FeignException;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import top.crossoverjie.feign.plus.log.DefaultLogInterceptor;
import top.crossoverjie.feign.plus.register.FeignPlusClient;

/**
 * feign 日志拦截器，按接口方法上的 FeignLog 注解决定记录哪些日志
 */
@Component
public class CustomFeignInterceptor extends DefaultLogInterceptor {

    private static final Logger log = LoggerFactory.getLogger(CustomFeignInterceptor.class);


    /**
     * Keyed by bare method name, so same-named methods on different clients share one entry and
     * the last one scanned wins. It stays null until checkMethodMap first runs.
     */
    private ConcurrentHashMap<String, FeignLog> methodList;

    public CustomFeignInterceptor() {
    }

    private void loadMethodList() {
        Map<String, Object> ret = SpringContextUtils.getBeansWithAnnotation(FeignPlusClient.class);
        for (Object o : ret.values()) {
            // Only the first interface implemented by the bean's runtime class is inspected for
            // FeignLog methods.
            Class<?> clz = o.getClass().getInterfaces()[0];
            if (clz != null) {
                Method[] methods = clz.getDeclaredMethods();
                for (Method method : methods) {
                    if (method.isAnnotationPresent(FeignLog.class)) {
                        FeignLog feignLog = method.getAnnotation(FeignLog.class);
                        methodList.put(method.getName(), feignLog);
                    }
                }
            }
        }
    }

    /**
     * The map is created and filled on the first request, response or exception call; other
     * threads wait until it is filled.
     */
    private synchronized void checkMethodMap() {
        if (methodList == null) {
            methodList = new ConcurrentHashMap<>();
            loadMethodList();
        }
    }

    /**
     * Takes the text between '#' and '(': for example, "DeviceApi#query(String)" gives "query".
     */
    private String extractMethodName(String input) {
        return StrUtil.subBetween(input, "#", "(");
    }

    @Override
    public void request(String target,String url, String body) {
        checkMethodMap();
        target = extractMethodName(target);
        FeignLog log = methodList.get(target);
        if (log != null && log.request()) {
            if (body != null) {
                //body去除换行
                body = body.trim();
                // Trimming first and then removing CRLF, LF and CR keeps a multi-line body on one
                // log line.
                body = ReUtil.replaceAll(body, "\\r\\n|\\n|\\r", "");
            }
            CustomFeignInterceptor.log.debug("feign targetMethod={}, request url={}, body={}", target, url, body);
        }
    }

    @Override
    public void exception(String target,String url, FeignException feignException) {
        checkMethodMap();
        target = extractMethodName(target);
        FeignLog log = methodList.get(target);
        if (log != null && log.exception()) {
            CustomFeignInterceptor.log.debug("feign targetMethod={}, exception url={}, body={}", target, url, feignException.getMessage());
        }
    }

    @Override
    public void response(String target,String url, Object response) {
        checkMethodMap();
        target = extractMethodName(target);
        FeignLog log = methodList.get(target);
        if (log != null && log.response()) {
            CustomFeignInterceptor.log.debug("feign targetMethod={}, response url={}, body={}", target, url, response.toString());
        }
    }
}
