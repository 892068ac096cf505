/*
 * Maps one robot configuration row of tb_robot_info for MyBatis-Plus, while the actable @Table and
 * @Column annotations give each column's MySQL type, length and default for table generation.
 * Lombok supplies getters, setters that return this for chaining, a builder, and equals/hashCode
 * over this class's own fields only. On insert, MyBatis-Plus fills id with a UUID string because
 * of ASSIGN_UUID, and a UUID fits the 36-character key column. Both dates are read from request
 * parameters in the form yyyy-MM-dd HH:mm:ss. In JSON, createTime is written in that pattern at
 * GMT+8, while @JsonIgnore keeps updateTime out of JSON in both directions.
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

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * <p>
 * 机器人配置
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
@Accessors(chain = true)
@TableName("tb_robot_info")
@Table(name = "tb_robot_info")
@Schema(name = "机器人配置", description = "机器人配置")
public class RobotInfoEntity implements Serializable {

    /**
     * The ID is fixed so that Java serialization does not compute one from the class structure,
     * which would change whenever a field is added or removed and make older serialized copies
     * fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @TableId(type = IdType.ASSIGN_UUID)
    @Column(comment = "主键", type = MySqlTypeConstant.VARCHAR, length = 36, isKey = true)
    private String id;

    /**
     * 机器人编号
     */
    @Column(comment = "机器人编号", type = MySqlTypeConstant.INT)
    @Schema(description = "机器人编号")
    private Integer robotNo;

    /**
     * 机器人名称
     */
    @Column(comment = "机器人名称", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "机器人名称")
    private String robotName;

    /**
     * 机器人URL
     */
    @Column(comment = "机器人URL", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "机器人URL")
    private String robotUrl;

    /**
     * 机器人类型
     */
    @Column(comment = "机器人类型", type = MySqlTypeConstant.INT, defaultValue = "0")
    @Schema(description = "机器人类型")
    private Integer robotType;

    /**
     * 机器人状态
     */
    @Column(comment = "机器人状态", type = MySqlTypeConstant.INT, defaultValue = "0")
    @Schema(description = "机器人状态")
    private Integer robotStatus;

    /**
     * 机器人启用
     */
    @Column(comment = "机器人启用", type = MySqlTypeConstant.INT, defaultValue = "0")
    @Schema(description = "机器人启用")
    private Integer robotEnabled;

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
