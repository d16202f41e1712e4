/*
 * success carries a UserInfor; defeat carries a text.
 */
package com.mellerel.common.listen;

import com.mellerel.common.bean.UserInfor;

public interface LoginListen {

	void success(UserInfor userInfor);

	void defeat(String result);
}
