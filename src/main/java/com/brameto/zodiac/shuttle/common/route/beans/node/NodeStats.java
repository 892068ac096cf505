/*
 * Unsynchronized per-node counters: tryTimes counts claim attempts since its last reset while
 * totalTryTimes only grows, and accessTimes counts successful claims.
 */
package com.brameto.zodiac.shuttle.common.route.beans.node;

import lombok.Getter;

@Getter
public class NodeStats {
    private long tryTimes;
    private long totalTryTimes;
    private long averageTryTimes;
    private long accessTimes;
    private long averageAccessTimes;
    private long avoidTimes;
    private long averageAvoidTimes;
    public void addTryTimes(long times){
        this.tryTimes += times;
        this.totalTryTimes += times;
    }
    public void resetTryTimes(){
        this.tryTimes = 0L;
    }
    public void incAccessTimes(){
        this.accessTimes ++;
    }
    public void addAvoidTimes(long times){
        this.avoidTimes += times;
    }
    public void resetAvoidTimes(){
        this.avoidTimes = 0L;
    }
}
