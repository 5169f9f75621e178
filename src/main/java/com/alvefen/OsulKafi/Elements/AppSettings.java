/*
 * Three public static ARGB colour ints, readable and writable by any code.
 */
package com.alvefen.OsulKafi.Elements;

public class AppSettings {

	static public int MenueTextColor = 0xffddb972;
	static public int MenueSelTextColor=0xffddb972;
	static public int MenueSelBg = 0xff876a30;
}
