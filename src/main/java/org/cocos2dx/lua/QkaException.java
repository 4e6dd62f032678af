/*
 * Checked exception carrying only a message for application-defined errors.
 */
package org.cocos2dx.lua;

/**
 * 程序自定义异常类 
 */
public class QkaException extends Exception {

	private static final long serialVersionUID = 1L;

	public QkaException(String message) {
		super(message);
	}
}
