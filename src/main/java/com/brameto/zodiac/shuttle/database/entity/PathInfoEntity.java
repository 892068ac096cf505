/*
 * Maps one row of table tb_path_info: a named path from a start node to an end node, with a group
 * number, tag, type, length, weight, enabled flag and timestamps. MyBatis-Plus reads the TableName
 * and TableId annotations for persistence, while the actable Table and Column annotations give the
 * MySQL column types, lengths and defaults used to build the table. Jackson and Spring annotations
 * control the date formats, and Lombok generates chained setters and a builder.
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
import lombok.experimental.Accessors;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * <p>
 * 路径配置实体类
 * </p>
 *
 */
@Schema(name = "路径配置", description = "路径配置")
@TableName("tb_path_info")
@Table(name = "tb_path_info")
@Data
@Builder
@Accessors(chain = true)
public class PathInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ASSIGN_UUID lets MyBatis-Plus generate a UUID string key on insert when id is left null.
     */
    @TableId(type = IdType.ASSIGN_UUID)
    @Column(comment = "主键", type = MySqlTypeConstant.VARCHAR, length = 36, isKey = true)
    private String id;

    @Column(comment = "路径名称", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "路径名称")
    private String pathName;

    /**
     * Unlike the other columns, this one is declared NOT NULL with no default, so every insert
     * must set it.
     */
    @Column(comment = "分组编号", type = MySqlTypeConstant.INT, isNull = false)
    @Schema(description = "分组编号")
    private Integer groupNo;

    @Column(comment = "起始节点", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "起始节点")
    private String startNodeName;

    @Column(comment = "终止节点", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "终止节点")
    private String endNodeName;

    @Column(comment = "路径标签", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "路径标签")
    private String pathTag;

    @Column(comment = "路径类型", type = MySqlTypeConstant.INT, defaultValue = "0")
    @Schema(description = "路径类型")
    private Integer pathType;

    @Column(comment = "路径长度", type = MySqlTypeConstant.BIGINT, defaultValue = "0")
    @Schema(description = "路径长度")
    private Long pathLen;

    /**
     * Path weight kept separately from pathLen, which allows a route cost that differs from its
     * length.
     */
    @Column(comment = "路径权重", type = MySqlTypeConstant.BIGINT, defaultValue = "0")
    @Schema(description = "路径权重")
    private Long dist;

    /**
     * Primitive boolean, so a value never set through the builder is false rather than null,
     * matching the column default 0.
     */
    @Column(comment = "是否启用", type = MySqlTypeConstant.TINYINT, defaultValue = "0")
    @Schema(description = "是否启用")
    private boolean enable;

    /**
     * JSON uses the same pattern in GMT+8, so this field is written as, for example, "2024-01-05
     * 09:30:00".
     */
    @Column(comment = "创建时间", type = MySqlTypeConstant.DATETIME)
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Schema(description = "创建时间")
    private Date createTime;

    /**
     * Excluded from JSON in both directions; only the DateTimeFormat pattern still applies, when
     * Spring binds request parameters.
     */
    @JsonIgnore
    @Column(comment = "更新时间", type = MySqlTypeConstant.DATETIME)
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Schema(description = "更新时间")
    private Date updateTime;

}
