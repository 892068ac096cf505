/*
 * Pairs robot name, node name and floor with a NodeInfo; Lombok adds accessors and constructors,
 * and the all-field constructor takes its arguments in declaration order.
 */
package com.brameto.zodiac.shuttle.common.route.beans.group.bean;

import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 群组点位信息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GroupNodeDto {
  private String robotName;
  private String nodeName;
  private int floorNo;
  private NodeInfo nodeInfo;
}
