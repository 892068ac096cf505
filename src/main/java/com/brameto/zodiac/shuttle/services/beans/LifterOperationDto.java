/*
 * Pairs a lifter name with an integer operation code in a Lombok bean.
 */
package com.brameto.zodiac.shuttle.services.beans;

import lombok.Data;

@Data
public class LifterOperationDto {

    private String lifterName;// 电梯名称

    private int operation;// 操作类型
}
