/*
 * Static constants and mutable static settings shared across the process through the class itself;
 * the build mode starts as release and debug logging starts enabled.
 */
package com.lanvatia.core;

import com.lanvatia.cube.util.BuildMode;

/**
 * 引擎设置
 */
public class CoreSettings {
    //主版本号
    public static final int majorVersion = 3;
    //版本号
    public static final String VERSION = "1.0";

    //位深度
    public static final String bitDepth = "24";

    //短整型最大值
    public static final int maxShortValue = Short.MAX_VALUE;

    //debug模式开关
    public static BuildMode buildMode = BuildMode.release;

    //日志debug开关
    public static boolean debugEnabled = true;

    //计数器
    public static int counter = 0;

    public static int status = 0;

    public static String extraInfo = "";
}
