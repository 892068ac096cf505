package com.brameto.zodiac.device.service.beans;

import lombok.Data;

/**
 * Used as both request and result of the rgvDeviceState query; on success the same instance comes
 * back as the response data.
 */
@Data
public class RdsRgvDevStateDto {
    private String requestUUID;// 唯一ID;
    private int robotNo;
    private String currNodeNo; //rgv device current node
    private int rdsDevStatus; // -1： 掉线,0：在线(结合机器人身体状态的机器人可用度)
    private int hasPallet; // 0：空闲，1：搬运中(机器人是否载货)
    private int palletStatus; //rgv pallet status: 1: on-pallet; 0:off-pallet
    private int reserveStatus;// 机器人预约状态 reserve status：0：正常
    private int direction;//robot running direction 0:unavailable;1：only x positive
    //2：only x negative; 3：only y positive;4：only y negative; 5:x & y both direction
    private int battery;//机器人剩余电池电量(0-100)
}
