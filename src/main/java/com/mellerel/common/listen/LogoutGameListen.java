/*
 * Two choices, cancel or confirm, and neither carries any data.
 */
package com.mellerel.common.listen;

public interface LogoutGameListen {

	void cancel();

	void confirm();
}
