/*
 * Holds a global debug switch that gates both LOG overloads, and a table of numeric error codes
 * paired with message strings. Each ERR_X int constant pairs with an ERR_X_MSG String by name.
 * getMsg finds that pair through reflection over this class's own fields, so getMsg needs no
 * separate lookup table. The overload that takes a code logs the text from getMsg.
 */
package com.solratec.util;

import android.util.Log;

import java.lang.reflect.Field;

public class ZSCore {

	//debug 模式
	private static boolean mDebugMode = false;

	public static void setDebugMode(boolean b) {
		mDebugMode = b;
	}

	/**
	 * 日志
	 */
	public static void LOG(String Tag, String msg) {
		if (mDebugMode)
			Log.d(Tag, msg);
	}
	
	
	/**
	 * The check comes before getMsg so the reflective lookup is skipped entirely when debugging is
	 * off.
	 */
	public static void LOG(String Tag, int msgCode) {
		if (!mDebugMode) return;
		
		String msg = getMsg(msgCode);
		Log.d(Tag, msg);
	}
	
	// 通过反射查找与错误码对应的 ERR_xxx_MSG 常量
	public static String getMsg(int msgCode)
	{
		// Returned unchanged when no ERR_ constant holds the code, e.g. getMsg(7) gives "unkown
		// code:7".
		String msg = "unkown code:"+msgCode;
		String msgName = "";
		Class myclass = ZSCore.class;
		Field[] field = myclass.getDeclaredFields();
		for(Field f:field)
		{
			f.setAccessible(true);
			String name = f.getName();
			// Picks the int code fields. mDebugMode and the TAG_ constants are skipped because
			// their names lack "ERR_". Any field named with ERR_ but not _MSG must be an int;
			// otherwise getInt throws, and the error is printed and skipped.
			if(name.contains("ERR_") && !name.contains("_MSG"))
			{
				try {
					int code;
					// The fields are static, so the object argument is ignored.
					code = f.getInt(myclass);
					if(code==msgCode)
					{
						// For code 101 this finds ERR_PLAYER_NOT_EXIST and looks for
						// ERR_PLAYER_NOT_EXIST_MSG, giving "PLAYER_NOT_EXIST". If two constants
						// held the same code, the field order from getDeclaredFields would decide
						// which one wins.
						msgName = f.getName()+"_MSG";
						break;
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		for(Field f:field)
		{
			f.setAccessible(true);
			String name = f.getName();
			// An unmatched code leaves msgName as "", which no field name equals.
			if(name.equals(msgName))
			{
				try {
					msg = (String)f.get(myclass);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		
		return msg;
	}
	
	/**
	 * 错误码及其对应的错误信息
	 */
	public static final int ERR_SUCCESS = 0;
	public static final String ERR_SUCCESS_MSG = "success";
	/**
	 * A new code needs both an int and a matching _MSG String, or getMsg falls back to the
	 * unknown-code text.
	 */
	public static final int ERR_CONTEX_IS_NULL = -1;
	public static final String ERR_CONTEX_IS_NULL_MSG = "Contex is null";
	public static final int ERR_PHONE_NUMBER_SHORT = -2;
	public static final String ERR_PHONE_NUMBER_SHORT_MSG = "Phone number long not legal";
	public static final int ERR_PHONE_NUMBER_NOT_MATCH = -3;
	public static final String ERR_PHONE_NUMBER_NOT_MATCH_MSG = "Phone number format not match";
	public static final int ERR_CONTENT_TYPE = 1;
	public static final String ERR_CONTENT_TYPE_MSG = "request header Content-Type is wrong";
	public static final int ERR_PARAM_IS_NULL = 100;
	public static final String ERR_PARAM_IS_NULL_MSG = "PARAM_IS_NULL";
	public static final int ERR_PLAYER_NOT_EXIST = 101;
	public static final String ERR_PLAYER_NOT_EXIST_MSG = "PLAYER_NOT_EXIST";
	public static final int ERR_PLAYER_ACCOUNT_FROSEN = 102;
	public static final String ERR_PLAYER_ACCOUNT_FROSEN_MSG = "PLAYER_ACCOUNT_FROSEN";
	public static final int ERR_EXCEPTION_LOGIN_TOO_MANY_TIMES = 103;
	public static final String ERR_EXCEPTION_LOGIN_TOO_MANY_TIMES_MSG = "EXCEPTION_LOGIN_TOO_MANY_TIMES";
	public static final int ERR_PASSWORD_NOT_LEGAL = 104;
	public static final String ERR_PASSWORD_NOT_LEGAL_MSG = "PASSWORD_NOT_LEGAL";
	public static final int ERR_NEED_SMS_VERIFY = 105;
	public static final String ERR_NEED_SMS_VERIFY_MSG = "NEED_SMS_VERIFY";
	public static final int ERR_NEED_QUETIONS_VERIFY = 106;
	public static final String ERR_NEED_QUETIONS_VERIFY_MSG = "NEED_QUETIONS_VERIFY";
	public static final int ERR_PICTURE_VERIFY_CODE_OVERDUE = 2;
	public static final String ERR_PICTURE_VERIFY_CODE_OVERDUE_MSG = "PICTURE_VERIFY_CODE_OVERDUE";
	public static final int ERR_PICTURE_VERIFY_CODE_ERROR = 3;
	public static final String ERR_PICTURE_VERIFY_CODE_ERROR_MSG = "PICTURE_VERIFY_CODE_ERROR";
	public static final int ERR_SMS_SEND_FAIL = 4;
	public static final String ERR_SMS_SEND_FAIL_MSG = "SMS_SEND_FAIL";
	public static final int ERR_SMS_SEND_OVERDUE = 5;
	public static final String ERR_SMS_SEND_OVERDUE_MSG = "SMS_SEND_OVERDUE";
	
	public static final int ERR_SMS_SEND_ERROR = 10;
	public static final String ERR_SMS_SEND_ERROR_MSG = "SMS_SEND_ERROR";
	
	//用户操作类型
	public final static int TAG_REGIST = 1;
	/**
	 * Operation type codes, kept apart from the error table.
	 */
	public final static int TAG_LOGIN = 2;
	public final static int TAG_QUERY = 3;
	public final static int TAG_QUERY_MOBILE = 4;
	public final static int TAG_SMS = 5;
	public final static int TAG_TOKEN = 6;
	public final static int TAG_PAY = 7;

	public final static int TAG_RESET_PASSWORD = 8;
}
