/*
 * Callback taking an int; ComboControl passes the newly chosen index.
 */
package com.alvefen.OsulKafi.Elements;

public interface EventController {
	void OnChanged(int nval);
}
