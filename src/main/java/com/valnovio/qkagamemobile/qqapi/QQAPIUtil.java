package com.valnovio.qkagamemobile.qqapi;

// SKELETON: to be written (issue 4)
public class QQAPIUtil {
	public static void share(String title, String content, String url, String logo, int callFunc) {}
	public static void shareImg(String path, int callFunc) {}
}
