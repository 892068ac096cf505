/*
 * Maps one robot task to a row of table tb_robot_task. MyBatis-Plus reads and writes it, actable
 * builds the column definitions from the @Column annotations, and Jackson and Spring turn it into
 * JSON and request parameters. Lombok generates getters, setters that return this for chaining, a
 * builder, both constructors, and equals, hashCode and toString over every field. All fields are
 * wrapper types, so any of them can be null in Java even where the column has a default.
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
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.Accessors;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 机器人任务
 *
 */
@lombok.Setter
@lombok.Getter
@Accessors(chain = true)
@Schema(
    name = "机器人任务",
    description = "机器人任务"
)
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
@EqualsAndHashCode
@TableName("tb_robot_task")
@Table(name = "tb_robot_task")
public class RobotTaskEntity implements Serializable {
    /**
     * Fixed version for Java serialization, so the serialized form stays compatible as long as the
     * value is left unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * MyBatis-Plus fills a null id with a generated UUID string on insert, which fits within the
     * 36-character key column.
     */
    @TableId(type = IdType.ASSIGN_UUID)
    @Column(comment = "主键", type = MySqlTypeConstant.VARCHAR, length = 36, isKey = true)
    private String id;

    /**
     * The empty-string default applies only when an insert leaves the column out, as MyBatis-Plus
     * does by default for null fields.
     */
    @Column(comment = "任务号", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "任务号")
    private String taskNo;

    @Column(comment = "任务描述", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "任务描述")
    private String taskDesc;

    /**
     * The column default is 0, but the Integer field stays null until it is set or loaded.
     */
    @Column(comment = "任务状态", type = MySqlTypeConstant.INT, defaultValue = "0")
    @Schema(description = "任务状态")
    private Integer taskStatus;

    @Column(comment = "任务类型", type = MySqlTypeConstant.INT, defaultValue = "0")
    @Schema(description = "任务类型")
    private Integer taskType;

    @Column(comment = "机器人号", type = MySqlTypeConstant.INT, defaultValue = "0")
    @Schema(description = "机器人号")
    private Integer robotNo;

    @Column(comment = "起始节点", type = MySqlTypeConstant.VARCHAR, length = 40, defaultValue = "")
    @Schema(description = "起始节点")
    private String startNodeName;

    @Column(comment = "目的节点", type = MySqlTypeConstant.VARCHAR, length = 40, defaultValue = "")
    @Schema(description = "目的节点")
    private String destNodeName;

    @Column(comment = "目的层号", type = MySqlTypeConstant.VARCHAR, length = 40, defaultValue = "")
    @Schema(description = "目的层号")
    private String destFloor;

    @Column(comment = "属性1", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "属性1")
    private String taskAttr1;

    @Column(comment = "属性2", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "属性2")
    private String taskAttr2;

    @Column(comment = "属性3", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "属性3")
    private String taskAttr3;

    /**
     * BIGINT columns map to Long, so values outside the int range are kept.
     */
    @Column(comment = "属性值1", type = MySqlTypeConstant.BIGINT, defaultValue = "0")
    @Schema(description = "属性值1")
    private Long taskValue1;

    @Column(comment = "属性值2", type = MySqlTypeConstant.BIGINT, defaultValue = "0")
    @Schema(description = "属性值2")
    private Long taskValue2;

    /**
     * Stored as VARCHAR text, unlike the two BIGINT values above it.
     */
    @Column(comment = "属性值2", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "属性值2")
    private String taskValue3;

    @Column(comment = "接收时间", type = MySqlTypeConstant.DATETIME)
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Schema(description = "接收时间")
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
