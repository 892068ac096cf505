/*
 * Maps rows of table tb_node_area, which records a node's name, its area name and area density
 * within a numbered group. MyBatis-Plus uses it for persistence, the table-creation annotations
 * define the column layout, and Swagger and Jackson use it for the API. Lombok generates
 * accessors, chained setters and a builder.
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
 * <p> 节点配置实体类
 * </p>
 */
@Data
@Accessors(chain = true)
@Builder
@Schema(name = "节点配置", description = "节点配置")
@TableName(value = "tb_node_area")
@Table(name = "tb_node_area")
public class NodeAreaEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * When left null on insert, MyBatis-Plus fills the key with a generated UUID string, which
     * fits the 36-character column.
     */
    @TableId(type = IdType.ASSIGN_UUID)
    @Column(comment = "主键", type = MySqlTypeConstant.VARCHAR, length = 36, isKey = true)
    private String id;

    /**
     * The group number is declared NOT NULL, so an insert must set it.
     */
    @Column(comment = "分组编号",type = MySqlTypeConstant.INT, isNull = false)
    @Schema(description = "分组编号")
    private Integer groupNo;

    @Column(comment = "节点名称",type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "节点名称")
    private String nodeName;

    /**
     * The column defaults to 0 when an insert leaves density out.
     */
    @Column(comment = "区域密度",type = MySqlTypeConstant.BIGINT, defaultValue = "0")
    @Schema(description = "区域密度")
    private Long areaDensity;

    @Column(comment = "区域名称",type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "区域名称")
    private String areaName;

    /**
     * JSON output renders the time in GMT+8, and request parameters bind with the same pattern.
     */
    @Column(comment = "创建时间", type = MySqlTypeConstant.DATETIME)
    @Schema(description = "创建时间")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    /**
     * Jackson skips this field on both output and input, but Spring can still bind it from request
     * parameters.
     */
    @Column(comment = "更新时间", type = MySqlTypeConstant.DATETIME)
    @Schema(description = "更新时间")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonIgnore
    private Date updateTime;
}
