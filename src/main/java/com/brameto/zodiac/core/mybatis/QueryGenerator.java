/*
 * Turns a filled-in entity into a MyBatis-Plus equality query, using the entity's table metadata
 * to map each property to its column. The entity class must be known to TableInfoHelper.
 */
package com.brameto.zodiac.core.mybatis;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;

import java.util.Map;

/**
 * 查询条件生成器
 */
public class QueryGenerator {

    /**
     * Builds an equality condition for each non-null field of the entity. The request parameters
     * are not read.
     */
    public static <T> QueryWrapper<T> initQueryWrapper(T searchObj, Map<String, String[]> parameterMap) {
        QueryWrapper<T> queryWrapper = new QueryWrapper<>();
        TableInfo tableInfo = TableInfoHelper.getTableInfo(searchObj.getClass());
        // MyBatis-Plus keeps the primary key out of getFieldList, so the key is checked here on
        // its own; a table with no key property skips this step.
        if (tableInfo.getKeyProperty() != null) {
            Object key = BeanUtil.getFieldValue(searchObj, tableInfo.getKeyProperty());
            // eq adds nothing when its condition is false. An entity with only name set gives just
            // name = value, and an empty entity gives no conditions at all, which matches every
            // row.
            queryWrapper.eq(key != null, tableInfo.getKeyColumn(), key);
        }
        for (TableFieldInfo field : tableInfo.getFieldList()) {
            Object value = BeanUtil.getFieldValue(searchObj, field.getProperty());
            queryWrapper.eq(value != null, field.getColumn(), value);
        }
        return queryWrapper;
    }
}
