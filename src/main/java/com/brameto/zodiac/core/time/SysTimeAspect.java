/*
 * Times every method marked with @RecordTime and logs only calls that took more than three
 * seconds, using the method's signature name in the message.
 */
package com.brameto.zodiac.core.time;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class SysTimeAspect {
    private static final Logger log = LoggerFactory.getLogger(SysTimeAspect.class);

    /**
     * 只对标注注解的方法进行监听
     */
    @Pointcut("@annotation(com.brameto.zodiac.core.time.RecordTime)")
    public void pointCut() {
    }


    /**
     * If the target throws, the exception passes straight through and no timing is logged; a call
     * of exactly 3000 ms is also not logged, because the check is strictly greater than.
     */
    @Around("pointCut()")
    public Object around(ProceedingJoinPoint point) throws Throwable {
        // 执行前时间戳
        long beginTime = System.currentTimeMillis();
        // 执行方法
        Object result = point.proceed();
        // 执行后时间戳
        long endTime = System.currentTimeMillis();
        // 获取执行方法的耗时（ms）
        long diff = endTime - beginTime;
        // The cast holds because the pointcut matches only methods.
        MethodSignature signature = (MethodSignature) point.getSignature();
        Method method = signature.getMethod();
        // 获取方法上的自定义注解
        RecordTime recordTime = method.getAnnotation(RecordTime.class);
        // 开始记录耗时
        if (recordTime != null) {
            // 只记录耗时超过3秒的任务
            if (diff > 3000) {
                // 执行方法耗时超过3秒时输出到日志
                log.info("[" + signature.getName() + "] 方法执行！ 耗时：" + diff + " ms");
            }
        }
        // The target's result is returned unchanged.
        return result;
    }
}
