/*
 * Two callbacks, success or defeat, each with a text.
 */
package com.mellerel.common.listen;

public interface LogoutListen {

	void success(String result);

	void defeat(String result);
}
