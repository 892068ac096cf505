/*
 * Maps one row of table tb_event_motion, a record of a robot's movement for a task: which robot,
 * which nodes it moves between, on which rack level and how often it was scheduled. MyBatis-Plus
 * uses @TableName and @TableId to read and write rows, while the actable @Table and @Column
 * annotations give the column types, lengths and defaults used to build the table. Lombok
 * generates accessors, a builder and both constructors, and with chain accessors each setter
 * returns the entity so calls can be strung together. Both timestamps use the pattern yyyy-MM-dd
 * HH:mm:ss in GMT+8, and updateTime is left out of JSON output.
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

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * robot行驶记录
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Accessors(chain = true)
@Schema(name = "robot行驶记录", description = "robot行驶记录")
@TableName("tb_event_motion")
@Table(name = "tb_event_motion")
public class EventMotionEntity implements Serializable {

    /**
     * Kept fixed so serialized entities stay readable after the class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    /**
     * MyBatis-Plus fills this key with a UUID string at insert when it is null; the 36-character
     * column fits a UUID even with hyphens.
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

    @Column(comment = "任务号", type = MySqlTypeConstant.VARCHAR, length = 40, defaultValue = "")
    @Schema(description = "任务号")
    private String taskNo;

    @Column(comment = "任务名称", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "任务名称")
    private String taskName;

    @Column(comment = "任务类型", type = MySqlTypeConstant.VARCHAR, length = 20, defaultValue = "")
    @Schema(description = "任务类型")
    private String taskDefine;

    /**
     * The column default of 0 applies only when an insert leaves this column out; a null field
     * written explicitly stores NULL.
     */
    @Column(comment = "任务优先级", type = MySqlTypeConstant.INT, defaultValue = "0")
    @Schema(description = "任务优先级")
    private Integer taskPriority;

    /**
     * Stored as text of up to 20 characters rather than a boolean, so comparisons must match the
     * exact stored string.
     */
    @Column(comment = "是否负载", type = MySqlTypeConstant.VARCHAR, length = 20, defaultValue = "")
    @Schema(description = "是否负载")
    private String hasPack;

    @Column(comment = "机器人号", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "机器人号")
    private String robotNo;

    /**
     * Held as text of up to 40 characters, like the node fields below.
     */
    @Column(comment = "立库层号", type = MySqlTypeConstant.VARCHAR, length = 40, defaultValue = "")
    @Schema(description = "立库层号")
    private String groupNo;

    @Column(comment = "当前节点", type = MySqlTypeConstant.VARCHAR, length = 40, defaultValue = "")
    @Schema(description = "当前节点")
    private String currNode;

    @Column(comment = "目的节点", type = MySqlTypeConstant.VARCHAR, length = 40, defaultValue = "")
    @Schema(description = "目的节点")
    private String destNode;

    /**
     * The table default is 0.
     */
    @Column(comment = "调度次数", type = MySqlTypeConstant.INT, defaultValue = "0")
    @Schema(description = "调度次数")
    private Integer scheduleCnt;

    /**
     * 创建时间
     */
    @Column(comment = "创建时间", type = MySqlTypeConstant.DATETIME)
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Schema(description = "创建时间")
    private Date createTime;

    /**
     * 更新时间
     */
    @JsonIgnore
    @Column(comment = "更新时间", type = MySqlTypeConstant.DATETIME)
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Schema(description = "更新时间")
    private Date updateTime;

}
