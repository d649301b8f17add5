package com.elnodor.corn.screen.util;

import java.math.BigDecimal;

public class DecimalUtils {

    /**
     * 除法运算，结果按指定小数位数四舍五入
     * @param a 被除数
     * @param b 除数
     * @param point 保留的小数位数
     * @return 结果字符串
     */
    public static String divideToDecimalString(int a, int b , int point) {
        // A b of 0 throws ArithmeticException. Halves round up, so 1/8 with point 2 gives "0.13".
        BigDecimal numerator = new BigDecimal(a);
        BigDecimal denominator = new BigDecimal(b);
        BigDecimal result = numerator.divide(denominator, point, BigDecimal.ROUND_HALF_UP);
        return result.toString();
    }
}
