/*
 * Maps one row of the tb_event_action table, which records an event together with the task, robot,
 * storage layer and current and destination nodes it concerns. MyBatis-Plus uses the table name
 * and id annotations for persistence, while the actable annotations describe each column's SQL
 * type, length, default and key flag. Jackson and Spring use the date annotations to read and
 * write the two timestamps as "yyyy-MM-dd HH:mm:ss", and Swagger reads the Schema annotations for
 * API docs.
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
 * Lombok generates getters, setters, equals, hashCode, toString, a builder and both constructors;
 * because of chain = true, each setter returns this, so calls can be chained. MyBatis-Plus fills
 * the id with a UUID string on insert when it is left empty (ASSIGN_UUID), and the 36-character
 * key column holds it. Most string columns default to an empty string and taskPriority defaults to
 * 0. updateTime is marked JsonIgnore, so it never appears in JSON output even though it carries a
 * JsonFormat.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Accessors(chain = true)
@Schema(name = "action记录",description = "action记录")
@TableName("tb_event_action")
@Table(name = "tb_event_action")
public class EventActionEntity implements Serializable {
    /**
     * Fixed serialization version; changing it makes instances serialized before the change fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @TableId(type = IdType.ASSIGN_UUID)
    @Column(comment = "主键",type = MySqlTypeConstant.VARCHAR,length = 36,isKey = true)
    private String id;

    /**
     * 事件名称
     */
    @Column(comment = "事件名称",type = MySqlTypeConstant.VARCHAR,length = 100,defaultValue = "")
    @Schema(description = "事件名称")
    private String eventName;

    /**
     * 事件描述
     */
    @Column(comment = "事件描述",type = MySqlTypeConstant.VARCHAR,length = 255,defaultValue = "")
    @Schema(description = "事件描述")
    private String eventDesc;

    /**
     * 任务号
     */
    @Column(comment = "任务号",type = MySqlTypeConstant.VARCHAR,length = 40,defaultValue = "")
    @Schema(description = "任务号")
    private String taskNo;

    /**
     * 任务名称
     */
    @Column(comment = "任务名称",type = MySqlTypeConstant.VARCHAR,length = 100,defaultValue = "")
    @Schema(description = "任务名称")
    private String taskName;

    /**
     * 任务类型
     */
    @Column(comment = "任务类型",type = MySqlTypeConstant.VARCHAR,length = 20,defaultValue = "")
    @Schema(description = "任务类型")
    private String taskDefine;

    /**
     * 任务优先级
     */
    @Column(comment = "任务优先级",type = MySqlTypeConstant.INT,defaultValue = "0")
    @Schema(description = "任务优先级")
    private Integer taskPriority;

    /**
     * 是否负载
     */
    @Column(comment = "是否负载",type = MySqlTypeConstant.VARCHAR,length = 20,defaultValue = "")
    @Schema(description = "是否负载")
    private String hasPack;

    /**
     * 机器人号
     */
    @Column(comment = "机器人号",type = MySqlTypeConstant.VARCHAR,length = 100,defaultValue = "")
    @Schema(description = "机器人号")
    private String robotNo;

    /**
     * 立库层号
     */
    @Column(comment = "立库层号",type = MySqlTypeConstant.VARCHAR,length = 40,defaultValue = "")
    @Schema(description = "立库层号")
    private String groupNo;


    /**
     * 当前节点
     */
    @Column(comment = "当前节点",type = MySqlTypeConstant.VARCHAR,length = 40,defaultValue = "")
    @Schema(description = "当前节点")
    private String currNode;

    /**
     * 目的节点
     */
    @Column(comment = "目的节点",type = MySqlTypeConstant.VARCHAR,length = 40,defaultValue = "")
    @Schema(description = "目的节点")
    private String destNode;

    /**
     * 创建时间
     */
    @Column(comment = "创建时间",type = MySqlTypeConstant.DATETIME)
    @JsonFormat(timezone = "GMT+8",pattern = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Schema(description = "创建时间")
    private Date createTime;

    /**
     * 更新时间
     */
    @JsonIgnore
    @Column(comment = "更新时间",type = MySqlTypeConstant.DATETIME)
    @JsonFormat(timezone = "GMT+8",pattern = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Schema(description = "更新时间")
    private Date updateTime;

}
