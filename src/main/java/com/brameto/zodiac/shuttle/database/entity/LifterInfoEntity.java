/*
 * Maps one row of tb_lifter_info, a numbered unit with a name, URL, type, status, idle threshold,
 * enabled flag and two timestamps. MyBatis-Plus fills the string id with a generated UUID on
 * insert when it is unset. The actable column annotations fix each column's SQL type, length and
 * default. Lombok supplies accessors, chainable setters, a builder and a package-private all-field
 * constructor. The numeric fields are wrapper types, so a built instance leaves them null, and
 * their column defaults of 0 take effect only when an insert omits the column.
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
 * 机器人信息实体类
 */
@Data
@Accessors(chain = true)
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@TableName(value = "tb_lifter_info")
@Table(name = "tb_lifter_info")
@Schema(name = "机器人配置",description = "机器人配置")
public class LifterInfoEntity implements Serializable {

    /**
     * Kept fixed so that serialized instances stay compatible while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @TableId(type = IdType.ASSIGN_UUID)
    @Column(comment = "主键", type = MySqlTypeConstant.VARCHAR,length = 36, isKey = true)
    private String id;

    /**
     * 机器人编号
     */
    @Column(comment = "机器人编号", type = MySqlTypeConstant.INT,isNull = false)
    @Schema(description = "机器人编号")
    private Integer lifterNo;

    /**
     * 机器人名称
     */
    @Column(comment = "机器人名称", type = MySqlTypeConstant.VARCHAR,length = 100,defaultValue = "")
    @Schema(description = "机器人名称")
    private String lifterName;

    /**
     * 机器人url
     */
    @Column(comment = "机器人URL", type = MySqlTypeConstant.VARCHAR,length = 100,defaultValue = "")
    @Schema(description = "机器人URL")
    private String lifterUrl;

    /**
     * 机器人类型
     */
    @Column(comment = "机器人类型",type = MySqlTypeConstant.INT,defaultValue = "0")
    @Schema(description = "机器人类型")
    private Integer lifterType;

    /**
     * 机器人状态
     */
    @Column(comment = "机器人状态",type = MySqlTypeConstant.INT,defaultValue = "0")
    @Schema(description = "机器人状态")
    private Integer lifterStatus;

    /**
     * 机器人闲置阈值
     */
    @Column(comment = "空闲阈值",type = MySqlTypeConstant.BIGINT,defaultValue = "0")
    @Schema(description = "空闲阈值")
    private Long idleThreshold;

    /**
     * 机器人启用状态
     */
    @Column(comment = "机器人启用",type = MySqlTypeConstant.INT,defaultValue = "0")
    @Schema(description = "机器人启用")
    private Integer lifterEnabled;

    /**
     * Written to JSON as yyyy-MM-dd HH:mm:ss in GMT+8, and parsed from request parameters in that
     * same pattern.
     */
    @Column(comment = "创建时间", type = MySqlTypeConstant.DATETIME)
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
    @Schema(description = "创建时间")
    private Date createTime;

    /**
     * JsonIgnore hides this from JSON both ways, so API clients neither see nor set it, while the
     * database mapping and request parameter binding still use it.
     */
    @JsonIgnore
    @Column(comment = "更新时间", type = MySqlTypeConstant.DATETIME)
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
    @Schema(description = "更新时间")
    private Date updateTime;
}
