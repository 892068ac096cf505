/*
 * Chooses which pending elevator task to run next, given the elevator's current floor.
 * calculateTask returns null for an empty list and the only task for a one-item list. Otherwise
 * updateDirection settles a travel direction and findPairedTask picks the task. The goingUp field
 * keeps that direction between calls on one instance, so a result depends on earlier calls. main
 * replays a fixed list, moving to each chosen task's target floor and removing that task until
 * none remain.
 */
package com.brameto.zodiac.shuttle.common.route.elevator.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.brameto.zodiac.shuttle.common.route.elevator.IElevatorStrategy;
import com.brameto.zodiac.shuttle.common.route.elevator.bean.ElevatorTask;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SingleElevatorStrategy implements IElevatorStrategy {

    private static final Logger log = LoggerFactory.getLogger(SingleElevatorStrategy.class);

    private int minFloor = 1;
    private int maxFloor = 5;

    private boolean goingUp = true;

    public SingleElevatorStrategy(int minFloor, int maxFloor) {
        this.minFloor = minFloor;
        this.maxFloor = maxFloor;
    }

    /**
     * Returns down at maxFloor and up at minFloor. Otherwise it keeps the given direction if any
     * task starts at or beyond currentFloor that way, and flips it if none does. For example, at
     * floor 3 going up with tasks starting at 1 and 2, no start is >= 3, so the result is down.
     * The parameter shadows the field, which changes only where calculateTask assigns the result.
     */
    private boolean updateDirection(int currentFloor, boolean goingUp, List<ElevatorTask> tasks) {
        if (currentFloor == maxFloor) return false;
        if (currentFloor == minFloor) return true;

        boolean hasTaskInCurrentDirection = false;
        for (ElevatorTask task : tasks) {
            if ((goingUp && task.getStartFloor() >= currentFloor) ||
                (!goingUp && task.getStartFloor() <= currentFloor)) {
                hasTaskInCurrentDirection = true;
                break;
            }
        }

        if (!hasTaskInCurrentDirection) {
            goingUp = !goingUp;
        }

        return goingUp;
    }

    /**
     * The first pass keeps the nearest task starting at or ahead of currentFloor whose own
     * isGoingUp matches the travel direction; strict < keeps the earlier task on equal distances.
     * If none qualifies, minDistance is still Integer.MAX_VALUE, so the second pass takes the
     * nearest task in either direction.
     */
    private ElevatorTask findPairedTask(int currentFloor, boolean goingUp, List<ElevatorTask> tasks) {
        ElevatorTask pairedTask = null;
        int minDistance = Integer.MAX_VALUE;

        // 首先尝试找到与当前方向匹配且方向相同的任务
        for (ElevatorTask task : tasks) {
            int distance = Math.abs(task.getStartFloor() - currentFloor);
            if ((goingUp && task.getStartFloor() >= currentFloor && task.isGoingUp()) ||
                (!goingUp && task.getStartFloor() <= currentFloor && !task.isGoingUp())) {
                if (distance < minDistance) {
                    minDistance = distance;
                    pairedTask = task;
                }
            }
        }

        // 如果没有找到匹配的任务，则找距离最近的任务
        if (pairedTask == null) {
            for (ElevatorTask task : tasks) {
                int distance = Math.abs(task.getStartFloor() - currentFloor);
                if (distance < minDistance) {
                    minDistance = distance;
                    pairedTask = task;
                }
            }
        }

        return pairedTask;
    }



    @Override
    public String getName() {
        return SingleElevatorStrategy.class.getSimpleName();
    }


    @Override
    public ElevatorTask calculateTask(List<ElevatorTask> tasks, int currentFloor) {
        if(CollectionUtil.isEmpty(tasks)) return null;
        if (tasks.size() == 1) {
            return tasks.get(0);
        }

        // Stored back into the field so the next call starts from this direction.
        goingUp = updateDirection(currentFloor, goingUp, tasks);

        return findPairedTask(currentFloor, goingUp, tasks);
    }



    /**
     * Each pass builds a fresh strategy, so goingUp starts true for every choice.
     */
    public static void main(String[] args) {
        List<ElevatorTask> tasks = new ArrayList<>();
        tasks.add(new ElevatorTask("101","123456",1, 4));
        tasks.add(new ElevatorTask("102","123456",3, 1));
        tasks.add(new ElevatorTask("103","123456",4, 5));
        tasks.add(new ElevatorTask("104","123456",1, 3));
        tasks.add(new ElevatorTask("105","123456",3, 1));
        tasks.add(new ElevatorTask("106","123456",2, 5));
        tasks.add(new ElevatorTask("107","123456",4, 1));

        int currentFloor = 1;

        while (!tasks.isEmpty()) {
            IElevatorStrategy elevatorStrategy = new SingleElevatorStrategy(1, 5);
            ElevatorTask optimalTask = elevatorStrategy.calculateTask(tasks, currentFloor);
            if (optimalTask != null) {
                System.out.println("执行任务：从楼层 " + optimalTask.getStartFloor() + " 到楼层 " + optimalTask.getTargetFloor() + ", RGV编号 " + optimalTask.getRgvId());
                // The next choice is made from this task's target floor.
                currentFloor = optimalTask.getTargetFloor();
                tasks.remove(optimalTask); // 移除已执行的任务
            } else {
                System.out.println("没有可执行的任务。");
            }
        }
        System.out.println("所有任务已执行完毕。");
    }
}
