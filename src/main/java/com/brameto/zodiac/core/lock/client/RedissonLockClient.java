/*
 * Takes and releases Redisson locks by name: callers take a lock with tryLock and release it with
 * unlock under the same name. Each call fetches the RLock again from the client.
 */
package com.brameto.zodiac.core.lock.client;

import java.util.concurrent.TimeUnit;

import lombok.RequiredArgsConstructor;
import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.springframework.stereotype.Component;

/**
 * 分布式锁客户端
 */
@Component
@RequiredArgsConstructor
public class RedissonLockClient {

    private final RedissonClient redissonClient;

    public RLock getLock(String lockName) {
        return redissonClient.getLock(lockName);
    }

    /**
     * @param waitTime  等待时间（秒），-1 只尝试一次
     * @param leaseTime 持有时间（秒）
     */
    public boolean tryLock(String lockName, long waitTime, long leaseTime) {
        try {
            return getLock(lockName).tryLock(waitTime, leaseTime, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it, and reports the lock as not
            // taken.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Releases the lock only when this thread holds it.
     */
    public void unlock(String lockName) {
        RLock lock = getLock(lockName);
        // RLock.unlock throws when the thread does not own the lock, for example after its lease
        // has expired, so this check turns that case into a no-op.
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }
}
