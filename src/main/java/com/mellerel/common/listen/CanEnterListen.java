/*
 * Takes a single yes-or-no answer through canEnterListen.
 */
package com.mellerel.common.listen;

public interface CanEnterListen {

	void canEnterListen(boolean isSuccess);
}
