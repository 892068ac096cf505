/*
 * A persistence record for a warehouse task event, mapped by MyBatis-Plus to table tb_event_task;
 * the actable @Column annotations give each column's SQL type, length and default for building the
 * schema. Lombok generates the accessors, equals/hashCode and a no-argument constructor. Jackson
 * and Spring formatting annotations control how the date fields appear in JSON and how they bind
 * from request parameters.
 */
package com.brameto.zodiac.shuttle.database.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import org.springframework.format.annotation.DateTimeFormat;

@Data
@NoArgsConstructor
@Accessors(chain = true)
@Schema(name = "wms任务", description = "wms任务")
@TableName(value = "tb_event_task")
@Table(name = "tb_event_task")
public class EventTaskEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * When id is null on insert, MyBatis-Plus fills it with a generated UUID string. The
     * 36-character column is long enough for a UUID with or without dashes.
     */
    @TableId(type = IdType.ASSIGN_UUID)
    @Column(comment = "主键", type = MySqlTypeConstant.VARCHAR, length = 36, isKey = true)
    private String id;

    @Column(comment = "事件名称", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "事件名称")
    private String eventName;

    @Column(comment = "事件描述", type = MySqlTypeConstant.VARCHAR, length = 255, defaultValue = "")
    @Schema(description = "事件描述")
    private String eventDesc;

    @Column(comment = "WMS任务号", type = MySqlTypeConstant.VARCHAR, length = 40, defaultValue = "")
    @Schema(description = "WMS任务号")
    private String taskNo;

    @Column(comment = "任务名称", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "任务名称")
    private String taskName;

    @Column(comment = "任务类型", type = MySqlTypeConstant.VARCHAR, length = 20, defaultValue = "")
    @Schema(description = "任务类型")
    private String taskDefine;

    /**
     * Integer is used rather than int, so an unset priority stays null in Java. The column default
     * of 0 applies only when the insert leaves the column out.
     */
    @Column(comment = "任务优先级", type = MySqlTypeConstant.INT, defaultValue = "0")
    @Schema(description = "任务优先级")
    private Integer taskPriority;

    @Column(comment = "是否负载", type = MySqlTypeConstant.VARCHAR, length = 20, defaultValue = "")
    @Schema(description = "是否负载")
    private String hasPack;

    @Column(comment = "机器人号", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "机器人号")
    private String robotNo;

    @Column(comment = "立库层号", type = MySqlTypeConstant.VARCHAR, length = 40, defaultValue = "")
    @Schema(description = "立库层号")
    private String groupNo;

    @Column(comment = "当前节点", type = MySqlTypeConstant.VARCHAR, length = 40, defaultValue = "")
    @Schema(description = "当前节点")
    private String currNode;

    @Column(comment = "目标节点", type = MySqlTypeConstant.VARCHAR, length = 40, defaultValue = "")
    @Schema(description = "目标节点")
    private String destNode;

    @Column(comment = "空闲时间", type = MySqlTypeConstant.DATETIME)
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Schema(description = "空闲时间")
    private Date idleTime;

    @Column(comment = "接收任务时间", type = MySqlTypeConstant.DATETIME)
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Schema(description = "接收任务时间")
    private Date takenTime;

    @Column(comment = "创建时间", type = MySqlTypeConstant.DATETIME)
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Schema(description = "创建时间")
    private Date createTime;

    @JsonIgnore
    @Column(comment = "更新时间", type = MySqlTypeConstant.DATETIME)
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Schema(description = "更新时间")
    private Date updateTime;

}
