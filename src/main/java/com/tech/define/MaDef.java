/*
 * Shared integer constants: user permission levels and one protocol command code.
 */
package com.tech.define;

public class MaDef {
    // 用户权限
    public static final int USER_SUPPER = 1;        // 管理员
    public static final int USER_AREA = 2;          // 组织管理员
    public static final int USER_OPERAT = 3;        // 操作员
    public static final int USER_ALARM = 4;         // 报警员
    public static final int USER_TERMINAL = 5;      // 终端用户
    /**
     * The levels skip 6 to 8, so code must not treat them as a contiguous range.
     */
    public static final int USER_MULTI = 9;         // 多权限


    // 远程读取在线车机日期和时间
    public static final int CMD_GET_DEV_RD_DATE_TIME_INFO = 0x0F23;

}
