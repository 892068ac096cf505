package com.brameto.zodiac.device.service.beans;

import java.util.List;

import lombok.Data;

@Data
public class RdsRouteListDto {
    private String requestUUID;// 唯一ID;
    private int taskId;// 令次id;
    private int robotNo;//机器人ID;
    private String commitTime;// 调用时间
    private List<Node> routes;// 坐标列表
// 路径点：路径点到右边线的距离（右边线为车头向前，x坐标的右边），单位为mm
// 第四个参数rds微调：  不同机型的信息如下: 右边线距离取值（0,100,150,200）（1300,1500,1800,2000）  0： 不移动 1: 左移
//所有移动指令只指向前4位，后4位全是0，按照要求，后面四个 0000

    @Data
    public static class Node {
        /**
         * Only nodes whose nodeZ equals the rgv's current floor are sent. A null nodeZ fails the
         * whole route command.
         */
        private Integer nodeX;
        private Integer nodeY;
        private Integer nodeZ;
        private Integer oper;
    }
}
