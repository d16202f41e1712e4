/*
 * Abstract without abstract methods, so an anonymous subclass overrides only the callbacks it
 * needs and the others do nothing.
 */
package com.mellerel.common.listen;

/**
 * A payment's result. Callers override the forms they use: payFail, paySuccess and payCancel, or
 * pay_success, pay_defeat and defeat. Each does nothing unless overridden.
 */
public abstract class PayListen {

	public void paySuccess(String orderid) {
	}

	public void payFail(String result) {
	}

	public void payCancel(String result) {
	}

	public void pay_success(String result) {
	}

	public void pay_defeat(String result) {
	}

	public void defeat(String result) {
	}
}
