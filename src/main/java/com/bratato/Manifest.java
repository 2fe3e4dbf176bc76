/*
 * Gathers the app's custom permission names as string constants, so code can use them without
 * repeating the literal strings.
 */
package com.bratato;

public final class Manifest 
{
	public static final class permission 
	{
		public static final String C2D_MESSAGE = "com.bratato.permission.C2D_MESSAGE";
		public static final String PROCESS_PUSH_MSG ="com.bratato.permission.PROCESS_PUSH_MSG";
		public static final String PUSH_PROVIDER ="com.bratato.permission.PUSH_PROVIDER";
		public static final String PUSH_WRITE_PROVIDER ="com.bratato.permission.PUSH_WRITE_PROVIDER";
	}
}
