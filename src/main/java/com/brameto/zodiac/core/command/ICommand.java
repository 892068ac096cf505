package com.brameto.zodiac.core.command;

/**
 * 命令接口
 *
 * <li>命令接口定义了命令模式所必需的功能</li>
 */
public interface ICommand {
    /**
     * 注册命令名称
     *
     * @return 英文名称
     */
    String getName();

    /**
     * 执行命令动作
     *
     * @param params 输入参数类型可在实现中转换
     * @return 执行结果 define by RC
     */
    RC run(Object params);
}
