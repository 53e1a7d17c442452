package com.tools.dbattery.bean;

import java.util.List;

/**
 * Process-wide cache of the usage list, null until MainApplication's start thread has filled it.
 */
public class OverHeatUtils {

    public static List<BatterySipper> batterySippers;

    public static Object ConsumotionS;
}
