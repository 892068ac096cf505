/*
 * Describes one row of the tb_node_info table, a node with a group number, name, X/Y/Z integer
 * coordinates, tag, type, status, enable flag and the last robot to arrive there. MyBatis-Plus
 * maps the class through @TableName and fills id with a generated UUID string on insert, while the
 * actable @Table/@Column annotations give column types, lengths, nullability and defaults for the
 * schema. Lombok generates accessors, chained setters that return this, and a builder. Dates go
 * out as JSON and come in as request parameters in the "yyyy-MM-dd HH:mm:ss" pattern, with JSON in
 * GMT+8, and updateTime is left out of JSON by @JsonIgnore.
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
 * 节点信息表 实体类
 */
@Schema(name = "节点配置", description = "节点配置")
@Data
@Builder
@Accessors(chain = true)
@TableName("tb_node_info")
@Table(name = "tb_node_info")
public class NodeInfoEntity implements Serializable {
    /**
     * The fixed value keeps Java serialization from computing an ID from the class shape, so
     * editing fields does not by itself make older serialized instances fail to deserialize with
     * InvalidClassException; bump it only when old streams should be rejected.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @TableId(type = IdType.ASSIGN_UUID)
    @Column(comment = "主键", type = MySqlTypeConstant.VARCHAR, length = 36, isKey = true)
    private String id;

    /**
     * 分组编号
     */
    @Column(comment = "分组编号", type = MySqlTypeConstant.INT, isNull = false)
    @Schema(description = "分组编号")
    private Integer groupNo;

    /**
     * 节点名称
     */
    @Column(comment = "节点名称", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "节点名称")
    private String nodeName;

    /**
     * 节点X坐标
     */
    @Column(comment = "节点X坐标", type = MySqlTypeConstant.INT, defaultValue = "0")
    @Schema(description = "节点X坐标")
    private Integer nodeCox;

    /**
     * 节点Y坐标
     */
    @Column(comment = "节点Y坐标", type = MySqlTypeConstant.INT, defaultValue = "0")
    @Schema(description = "节点Y坐标")
    private Integer nodeCoy;

    /**
     * 节点Z坐标
     */
    @Column(comment = "节点Z坐标", type = MySqlTypeConstant.INT, defaultValue = "0")
    @Schema(description = "节点Z坐标")
    private Integer nodeCoz;

    /**
     * 节点标签
     */
    @Column(comment = "节点标签", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "节点标签")
    private String  nodeTag;

    /**
     * 节点类型
     */
    @Column(comment = "节点类型", type = MySqlTypeConstant.INT, defaultValue = "0")
    @Schema(description = "节点类型")
    private Integer nodeType;

    /**
     * 节点状态
     */
    @Column(comment = "节点状态", type = MySqlTypeConstant.INT, defaultValue = "0")
    @Schema(description = "节点状态")
    private Integer nodeStatus;

    /**
     * 是否启用
     */
    @Column(comment = "是否启用", type = MySqlTypeConstant.TINYINT, defaultValue = "0")
    @Schema(description = "是否启用")
    private boolean enable;

    /**
     * 到达机器人号
     */
    @Column(comment = "到达机器人号", type = MySqlTypeConstant.VARCHAR, length = 100, defaultValue = "")
    @Schema(description = "到达机器人号")
    private String     arrivedRobotNo;

    /**
     * 到达时间
     */
    @Column(comment = "到达时间", type = MySqlTypeConstant.DATETIME)
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Schema(description = "到达时间")
    private Date       arrivedTime;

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
