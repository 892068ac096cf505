/*
 * Describes one row of the tb_config_params table: a named parameter value with its type,
 * priority, optional robot number and group. MyBatis-Plus maps rows to this class through the
 * TableName, TableId and TableField annotations. The actable Column annotations give the column
 * types, lengths, defaults and nullability from which that library builds the MySQL table. Jackson
 * writes createTime as "yyyy-MM-dd HH:mm:ss" in GMT+8 and leaves updateTime out of JSON, while
 * Spring binds incoming date text with the same pattern. groupNo is a primitive int, so an unset
 * group reads as 0, never null.
 */
package com.brameto.zodiac.shuttle.database.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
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
import lombok.ToString;
import lombok.experimental.Accessors;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Lombok generates the accessors, equals, hashCode, toString and a builder; chain = true makes
 * each setter return this, so setter calls can be strung together.
 */
@Data
@Builder
@Accessors(chain = true)
@ToString
@Schema(name = "参数配置", description = "参数配置")
@TableName("tb_config_params")
@Table(name = "tb_config_params")
public class ConfigParamsEntity implements Serializable {

    /**
     * Fixed at 1 so serialized instances stay readable across builds while this value is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * With ASSIGN_UUID, MyBatis-Plus fills a null id with a UUID string on insert, which fits the
     * 36-character key column.
     */
    @TableId(type = IdType.ASSIGN_UUID)
    @Column(comment = "主键", type = MySqlTypeConstant.VARCHAR, length = 36, isKey = true)
    private String id;

    /**
     * 参数名
     */
    @TableField(value = "param_name", fill = FieldFill.INSERT)
    @Column(comment = "参数名", type = MySqlTypeConstant.VARCHAR, length = 45, isNull = false)
    @Schema(description = "参数名", requiredMode = Schema.RequiredMode.REQUIRED)
    private String paramName;

    /**
     * 参数值
     */
    @Column(comment = "参数值", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "参数值")
    private String paramValue;

    /**
     * 参数类型
     */
    @Column(comment = "参数类型", type = MySqlTypeConstant.INT, defaultValue = "0")
    @Schema(description = "参数类型")
    private Integer paramType;

    /**
     * 参数优先级
     */
    @Column(comment = "参数优先级", type = MySqlTypeConstant.INT)
    @Schema(description = "参数优先级")
    private Integer paramPriority;

    /**
     * 机器人编号
     */
    @Column(comment = "机器人号", type = MySqlTypeConstant.VARCHAR, length = 100)
    @Schema(description = "机器人号")
    private String robotNo;

    /**
     * 参数组编号
     */
    @Column(comment = "分组编号", type = MySqlTypeConstant.INT, length = 40)
    @Schema(description = "分组编号")
    private int groupNo;

    /**
     * 参数组名称
     */
    @Column(comment = "分组名称", type = MySqlTypeConstant.VARCHAR, length = 40)
    @Schema(description = "分组名称")
    private String groupName;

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
    @Column(comment = "更新时间", type = MySqlTypeConstant.DATETIME)
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonIgnore
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Schema(description = "更新时间")
    private Date updateTime;
}
