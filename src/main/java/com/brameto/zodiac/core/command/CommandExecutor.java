/*
 * Static entry point that forwards a named command to one shared CommandCreator and times the
 * call. It logs the command name, the success flag and the elapsed milliseconds when the caller
 * asks for it, or when the call takes longer than 3000 ms.
 */
package com.brameto.zodiac.core.command;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 命令的入口类
 *
 * <li>目的是转发命令请求到具体命令对象上</li>
 */
public class CommandExecutor {
    private static final Logger log = LoggerFactory.getLogger(CommandExecutor.class);

    /**
     * 所有命令的创建器
     */
    private static final CommandCreator creator = new CommandCreator();

    /**
     * 执行命令
     *
     * @param commandName 命令的注册名
     * @param params      输入参数
     * @param isLog       true - 每次执行都记录日志
     * @return 执行结果
     */
    public static RC executorCommand(String commandName, Object params, boolean isLog) {
        long beginTime = System.currentTimeMillis();
        RC result = creator.executeCmd(commandName, params);
        long endTime = System.currentTimeMillis();
        long diff = endTime - beginTime;
        // Slow calls are logged even without isLog: a diff of 3500 logs, but a diff of exactly
        // 3000 does not.
        if (isLog || diff > 3000) {
            log.info("[{}] 命令执行！ 结果：{}, 耗时：{} ms", commandName, result.success, diff);
        }
        return result;
    }

    private CommandExecutor() {
    }
}
