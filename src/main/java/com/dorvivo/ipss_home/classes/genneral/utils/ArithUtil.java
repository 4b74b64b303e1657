/*
 * Does double arithmetic through BigDecimal and formats doubles to one or two decimals. add, mul
 * and div round to two places half-up, while sub returns the exact difference converted back to
 * double.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 *
 * double运算
 *
 * */
public class ArithUtil {




	/**
	 * double相加
	 * */
	public static double add(double d1,double d2){
		// new BigDecimal(double) keeps the exact binary value and throws NumberFormatException for
		// NaN or infinity, here and in every method. The sum is turned back into a double before
		// rounding: add(0.1, 0.2) gives 0.30000000000000004, which rounds to 0.3.
		BigDecimal b1 = new BigDecimal(Double.valueOf(d1).doubleValue());
		BigDecimal b2 = new BigDecimal(Double.valueOf(d2).doubleValue());
		BigDecimal result = new BigDecimal(b1.add(b2).doubleValue());
		BigDecimal finalRes = result.setScale(2,BigDecimal.ROUND_HALF_UP);
		return finalRes.doubleValue();
	}

	/**
	 * double相减
	 * */
	public static double sub(double d1,double d2){
		BigDecimal b1 = new BigDecimal(Double.valueOf(d1).doubleValue());
		BigDecimal b2 = new BigDecimal(Double.valueOf(d2).doubleValue());
		// No rounding is applied, so sub(0.3, 0.1) returns 0.19999999999999998.
		BigDecimal result = b1.subtract(b2);
		return result.doubleValue();
	}

	/**
	 * double相乘
	 *
	 * */
	public static double mul(double d1,double d2){
		BigDecimal b1 = new BigDecimal(Double.valueOf(d1).doubleValue());
		BigDecimal b2 = new BigDecimal(Double.valueOf(d2).doubleValue());
		BigDecimal result = new BigDecimal(b1.multiply(b2).doubleValue());

		BigDecimal finalRes = result.setScale(2,BigDecimal.ROUND_HALF_UP);
		return finalRes.doubleValue();
	}

	/**
	 * double相除
	 *
	 * */
	public static double div(double d1,double d2){
		BigDecimal b1 = new BigDecimal(Double.valueOf(d1).doubleValue());
		BigDecimal b2 = new BigDecimal(Double.valueOf(d2).doubleValue());
		// Divides at scale 2, half-up, so div(2, 3) gives 0.67; a zero divisor throws
		// ArithmeticException.
		BigDecimal result = new BigDecimal(b1.divide(b2,2,BigDecimal.ROUND_HALF_UP).doubleValue());
		double finalRes = result.doubleValue();
		return finalRes;
	}

	/**
	 *保留一位小数
	 *
	 * */
	public static String formate1(double str){
		// DecimalFormat rounds half-even and uses the default locale's separator, so
		// formate1(2.25) gives 2.2, written with a comma in some locales.
		DecimalFormat df = new DecimalFormat("0.0");
		String result = df.format(str);
		return result;
	}


	/**
	 * 保留两位小数
	 *
	 * */
	public static String formate2(double str){
		DecimalFormat df = new DecimalFormat("0.00");
		String result = df.format(str);
		return result;

	}




}
