/*
 * Maps one row of the tb_event_route table, which links an event to a task, a robot and a path
 * between nodes, with a route weight and a node count. MyBatis-Plus binds the class to the table
 * through @TableName and, under IdType.ASSIGN_UUID, fills a null id with a UUID string on insert.
 * The actable @Table and @Column annotations describe the MySQL schema, giving each column its
 * type, length and an empty-string or zero default. Lombok generates getters, setters that return
 * this so calls can be chained, a builder and both constructors, so rows can be built fluently or
 * created by the mapper. Jackson writes createTime as yyyy-MM-dd HH:mm:ss in GMT+8, and Spring
 * parses incoming form values with the same pattern. updateTime is left out of JSON entirely.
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
 * <p>
    * 事件路由表
    * </p>
 *
 */
@Data
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
@Builder
@TableName("tb_event_route")
@Table(name = "tb_event_route")
@Schema(name = "Route信息", description = "Route信息")
public class EventRouteEntity implements Serializable{

/**
 * Java serialization checks this fixed value when it reads an object back, so changing it makes
 * bytes written under the old value fail to deserialize with InvalidClassException. Keeping it at
 * 1L lets fields be added without breaking copies already serialized under this value. Every field
 * is a String, Integer, Long or Date, and all of these are Serializable, so an instance can be
 * written whole.
 */
private static final long serialVersionUID=1L;

    /**
     * 主键
     */
    @TableId(type = IdType.ASSIGN_UUID)
    @Column(comment = "主键", type = MySqlTypeConstant.VARCHAR, length = 36, isKey = true)
    private String id;

    /**
     * 事件名称
     */
    @Schema(description = "事件名称")
    @Column(comment = "事件名称", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    private String eventName;

    /**
     * 事件描述
     */
    @Schema(description = "事件描述")
    @Column(comment = "事件描述", type = MySqlTypeConstant.VARCHAR, length = 255, defaultValue = "")
    private String eventDesc;

    /**
     * 任务号
     */
    @Schema(description = "任务号")
    @Column(comment = "任务号", type = MySqlTypeConstant.VARCHAR, length = 40, defaultValue = "")
    private String taskNo;

    /**
     * 任务名称
     */
    @Schema(description = "任务名称")
    @Column(comment = "任务名称", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    private String taskName;

    /**
     * 任务类型
     */
    @Schema(description = "任务类型")
    @Column(comment = "任务类型", type = MySqlTypeConstant.VARCHAR, length = 20, defaultValue = "")
    private String taskDefine;

    /**
     * 任务优先级
     */
    @Schema(description = "任务优先级")
    @Column(comment = "任务优先级", type = MySqlTypeConstant.INT, defaultValue = "0")
    private Integer taskPriority;

    /**
     * 是否负载
     */
    @Schema(description = "是否负载")
    @Column(comment = "是否负载", type = MySqlTypeConstant.VARCHAR, length = 20, defaultValue = "")
    private String hasPack;

    /**
     * 机器人号
     */
    @Schema(description = "机器人号")
    @Column(comment = "机器人号", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    private String robotNo;
    
    /**
     * 立库层号
     */
    @Schema(description = "立库层号")
    @Column(comment = "立库层号", type = MySqlTypeConstant.VARCHAR, length = 40, defaultValue = "")
    private String groupNo;

    /**
     * 当前节点
     */
    @Schema(description = "当前节点")
    @Column(comment = "当前节点", type = MySqlTypeConstant.VARCHAR, length = 40, defaultValue = "")
    private String currNode;

    /**
     * 目的节点
     */
    @Schema(description = "目的节点")
    @Column(comment = "目的节点", type = MySqlTypeConstant.VARCHAR, length = 40, defaultValue = "")
    private String destNode;

    /**
     * 路由权重
     */
    @Schema(description = "路由权重")
    @Column(comment = "路由权重", type = MySqlTypeConstant.INT, defaultValue = "0")
    private Long routeDist;

    /**
     * 节点数量
     */
    @Schema(description = "节点数量")
    @Column(comment = "节点数量", type = MySqlTypeConstant.INT, defaultValue = "0")
    private Integer nodeCount;

    /**
     * 创建时间
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Schema(description = "创建时间")
    @Column(comment = "创建时间", type = MySqlTypeConstant.DATETIME)
    private Date createTime;

    /**
     * 更新时间
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Schema(description = "更新时间")
    @Column(comment = "更新时间", type = MySqlTypeConstant.DATETIME)
    @JsonIgnore
    private Date updateTime;
}
