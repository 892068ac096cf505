/*
 * Pair of task id and status, both strings, filled through the all-args constructor.
 */
package com.brameto.zodiac.wms.service.beans;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class TaskStatusDto {

	private String taskId;

	private String status;
}
