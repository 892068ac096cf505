/*
 * Dispatches commands by name to Spring beans that carry the Command annotation, using a
 * name-to-command map that is filled lazily. executeCmd loads the map while it is empty, then
 * looks the command up and runs it. An unknown name becomes error code 1001, and an exception
 * thrown by the command becomes 1002.
 */
package com.brameto.zodiac.core.command;

import cn.hutool.core.collection.CollectionUtil;

import com.brameto.zodiac.core.utils.SpringContextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 命令创建器
 *
 * <li>目的是解耦web层的反射过程，让新增命令更加简单</li>
 */
public class CommandCreator {
    private final static Logger log = LoggerFactory.getLogger(CommandCreator.class);

    /**
     * Keyed by each command's getName(); a later bean with the same name replaces the earlier
     * entry.
     */
    private final ConcurrentHashMap<String, ICommand> commandList = new ConcurrentHashMap<>();

    public CommandCreator() {
    }

    /**
     * Beans that carry the annotation but do not implement ICommand are skipped.
     */
    public void load() {
        Map<String, Object> ret = SpringContextUtils.getBeansWithAnnotation(Command.class);

        if (!ret.isEmpty()) {
            ret.forEach((key, value) -> {
                if (value instanceof ICommand) {
                    ICommand command = (ICommand) value;
                    commandList.put(command.getName(), command);
                }
            });
        }
    }

    /**
     * 执行命令
     *
     * @param commandName 命令代码
     * @param params      输入参数
     * @return 执行结果
     */
    public RC executeCmd(String commandName, Object params) {
        // While no command is registered, for example when no annotated bean exists, every call
        // repeats the bean scan.
        if (CollectionUtil.isEmpty(commandList)) {
            load();
        }
        ICommand command = commandList.getOrDefault(commandName, null);
        if (command == null) {
            return RC.error(1001);
        }
        try {
            RC result = command.run(params);
            // A false success flag is only logged at debug level; the result is still returned to
            // the caller unchanged.
            if (!result.success) {
                log.debug("Command Executed Failed : " + command.getName());
            }
            return result;
        } catch (Exception e) {
            log.error("Command Executed error: " + e.getMessage());
            return RC.error(1002);
        }
    }

}
