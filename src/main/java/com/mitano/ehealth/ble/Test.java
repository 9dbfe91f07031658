/*
 * Decodes a 16-bit SFLOAT into a double. Special codes become NaN or infinity. Any other value
 * becomes a 12-bit signed mantissa times ten raised to a 4-bit signed exponent.
 */
package com.mitano.ehealth.ble;

import java.util.Date;

/**
 * 过程 十六进制转换成二进制 取出指数与尾数 进行转换
 */
public  class Test {

	/**
	 * Keeps the low 12 bits, and when bit 11 is set it fills the top four bits with ones to make
	 * the value negative; 0x0FFF gives -1.
	 */
	public static short getMantissa(short sfloat2) {
		if ((sfloat2 & 2048) != 0) {
			return (short) (sfloat2 & 4095 | 0xF000);
		} else {
			return (short) (sfloat2 & 4095);
		}
	}

	/**
	 * Takes the top four bits as a signed exponent. A negative short has its sign bit set, so the
	 * nibble is sign-extended; 0xE01E gives -2.
	 */
	public static short getExponent(short sfloat2) {
		if (sfloat2 < 0) {
			return (short) (sfloat2 >> 12 & 15 | 0xFFFFFFFFFFFFFFF0L);
		} else {
			return (short) (sfloat2 >> 12 & 15);
		}
	}

	public static double parseSFLOATtoDouble(short sfloat) {

		if ((sfloat == (short) 0x07FF) || (sfloat == (short) 0x0800)) {
			return Double.NaN;
		}

		if (sfloat == (short) 0x07FE) {
			return Double.POSITIVE_INFINITY;
		}

		if (sfloat == (short) 0x0802) {
			return Double.NEGATIVE_INFINITY;
		}

		if (sfloat == (short) 0x0801) {
			return Double.NaN;
		}

		// Example: 0xE01E has mantissa 30 and exponent -2, giving 0.3. The 1292 used in main has
		// exponent 0, so it prints 1292.0.
		double result = getMantissa(sfloat) * Math.pow(10, getExponent(sfloat));
		return result;
	}

	public static void main(String[] args) {
		short s =1292;
		System.out.println(parseSFLOATtoDouble(s));
		System.out.println();
		System.out.println(new Date(17605575513108L));
	}

}
