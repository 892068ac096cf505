package com.brameto.zodiac.core.constant;

/**
 * @Description: 通用变量
 */
public interface CommonConstant {

    /**
     * 请求协议，http
     */
    String STR_HTTP = "http";

    /**
     * 状态码 500
     */
    String SC_INTERNAL_SERVER_ERROR_500 = "500";

    /**
     * 状态码 404
     */
    String SC_INTERNAL_NOT_FOUND_404 = "404";

    /**
     * 状态码 成功
     */
    String SC_OK_200 = "ok";

    /**
     * 升序
     */
    String ORDER_TYPE_ASC = "ASC";

    /**
     * 降序
     */
    String ORDER_TYPE_DESC = "DESC";

    /**
     * 字典翻译文本后缀
     */
    String DICT_TEXT_SUFFIX = "_dictText";
}
