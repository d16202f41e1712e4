/*
 * Three text callbacks: game_info_success, game_info_defeat and defeat.
 */
package com.mellerel.common.listen;

public interface GameInforListen {

	void game_info_success(String result);

	void game_info_defeat(String result);

	void defeat(String result);
}
