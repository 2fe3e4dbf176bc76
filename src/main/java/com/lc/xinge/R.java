package com.lc.xinge;

/**
 * 应用程序资源索引列表（和res文件内文件对应）
 * 此类由应用程序框架自动生成，请勿修改！！！
 */
public final class R {
	/**
	 * 字符串 常量索引值
	 */
	public static final class string {
		
		//应用程序名称
		public static final int app_name = 0x7f0e00e1;
	}
}
