// Stand-in for xUtils 2's HttpException (not served by any registry reached here).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(Throwable cause) {
		super(cause);
	}
}
