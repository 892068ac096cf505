package com.brameto.zodiac.shuttle.database.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.brameto.zodiac.shuttle.database.entity.EventTaskEntity;

import java.util.List;

/**
 * @Title IEventTaskService
 */
public interface IEventTaskService extends IService<EventTaskEntity> {

    /**
     * @Title selectEventTaskById
     * @Description 通过id查询对应数据
     * @param: id 主键Id
     * @return: com.brameto.zodiac.shuttle.database.entity.EventTaskEntity
     */
    public EventTaskEntity selectEventTaskById(String id);

    /**
     * @Title selectEventTaskList
     * @Description 查询列表
     * @param: entity
     * @return: java.util.List<com.brameto.zodiac.shuttle.database.entity.EventTaskEntity>
     */
    public List<EventTaskEntity> selectEventTaskList(EventTaskEntity entity);

    /**
     * @Title insertEventTask
     * @Description 新增
     * @param: entity
     * @return: boolean
     */
    public boolean insertEventTask(EventTaskEntity entity);

    /**
     * @Title updateEventTask
     * @Description 修改
     * @param: entity
     * @return: boolean
     */
    public boolean updateEventTask(EventTaskEntity entity);

    /**
     * @Title deleteEventTaskByIds
     * @Description 批量删除
     * @param: ids 需要删除的数据主键集合
     * @return: boolean
     */
    public boolean deleteEventTaskByIds(String[] ids);

    /**
     * @Title deleteEventTaskById
     * @Description 单个删除
     * @param: id 主键Id
     * @return: boolean
     */
    public boolean deleteEventTaskById(String id);
}
