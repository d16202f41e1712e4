/*
 * Called with the bean the player picked from setProp's list.
 */
package com.caldavel.gmsupersdk.listener;

import com.caldavel.gmsupersdk.bean.SelectPropBean;

/** Told which prop the player chose for a gift's optional slot. */
public interface XianshiPropListent {

	void onPropBuy(SelectPropBean bean);
}
