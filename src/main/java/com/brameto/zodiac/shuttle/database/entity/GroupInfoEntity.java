/*
 * Maps one row of the tb_group_info table for MyBatis-Plus, while the actable column annotations
 * set each column's SQL type, length and default. Lombok supplies accessors, chainable setters
 * that return the instance, a builder and a package-private all-field constructor. The Schema and
 * Jackson annotations shape how a group appears in the API.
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

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.experimental.Accessors;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 分组信息实体类
 */
@Data
@Accessors(chain = true)
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@TableName(value = "tb_group_info")
@Table(name = "tb_group_info")
@Schema(name = "分组配置",description="分组配置")
public class GroupInfoEntity implements Serializable {

    /**
     * Kept fixed so that serialized instances stay readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @TableId(type = IdType.ASSIGN_UUID)
    @Column(comment = "主键", type = MySqlTypeConstant.VARCHAR,length = 36, isKey = true)
    private String id;

    /**
     * 分组编号
     */
    @Column(comment = "分组编号", type = MySqlTypeConstant.INT,isNull = false)
    @Schema(description = "分组编号")
    private Integer groupNo;

    /**
     * 分组名称
     */
    @Column(comment = "分组名称", type = MySqlTypeConstant.VARCHAR,length = 100,defaultValue = "")
    @Schema(description = "分组名称")
    private String groupName;

    /**
     * 组别描述
     */
    @Column(comment = "分组描述", type = MySqlTypeConstant.VARCHAR,length = 100,defaultValue = "")
    @Schema(description = "分组描述")
    private String groupDesc;

    /**
     * As a primitive boolean this is never null and is false in a newly built instance, while the
     * column default of 1 applies only to inserts that leave the column out; Lombok names its
     * getter isEnable.
     */
    @Column(comment = "是否启用", type = MySqlTypeConstant.TINYINT,length = 1,defaultValue = "1")
    @Schema(description = "是否启用")
    private boolean enable;

    /**
     * Written to JSON as yyyy-MM-dd HH:mm:ss at GMT+8, and parsed from request parameters in the
     * same pattern.
     */
    @Column(comment = "创建时间", type = MySqlTypeConstant.DATETIME)
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
    @Schema(description = "创建时间")
    private Date createTime;

    /**
     * JsonIgnore keeps this out of JSON in both directions, so only the database mapping and
     * parameter binding carry it.
     */
    @JsonIgnore
    @Column(comment = "更新时间", type = MySqlTypeConstant.DATETIME)
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
    @Schema(description = "更新时间")
    private Date updateTime;
}
