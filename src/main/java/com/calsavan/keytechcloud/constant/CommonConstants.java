package com.calsavan.keytechcloud.constant;

/**
 * The state flags are Strings ("0", "1") while the options and levels are ints, so compare states
 * with equals rather than ==. OPTION_FIRST and LEVEL_ONE share the value 1.
 */
public class CommonConstants {

    /**
     * 启用状态  0:禁用
     */
    public static final String STATE_DISABLED = "0";

    /**
     * 启用状态  1:启用
     */
    public static final String STATE_ENABLED = "1";

    /**
     * 配置选项  0:无
     */
    public static final  int OPTION_NONE=0;

    /**
     * 配置选项  1:第一种方式
     */
    public static final  int OPTION_FIRST=1;

    /**
     * 配置选项  2:第二种方式
     */
    public static final  int OPTION_SECOND=2;

    /**
     * 查询条件  大小：全部
     */
    public static final String SIZE_ALL = "all";

    /**
     * 查询条件  大小：中等
     */
    public static final String SIZE_MID = "mid";

    /**
     * 查询条件  大小：小型
     */
    public static final String SIZE_SMALL = "small";

    /**
     * 通道等级  1:一级通道
     */
    public  static final  int LEVEL_ONE=1;


    /**
     * 通道等级  2:二级通道
     */
    public  static final  int LEVEL_TWO=2;
}
