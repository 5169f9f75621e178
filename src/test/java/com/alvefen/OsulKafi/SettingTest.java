/*
 * Writes three settings, opens the settings screen and checks that its combos and checks show
 * them. It then picks combo items and taps checks, and reads back the values stored at once.
 * Controls are gathered in the order they appear in the scroll content, so every index below
 * depends on that order.
 */
package com.alvefen.OsulKafi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.alvefen.OsulKafi.Elements.Check;
import com.alvefen.OsulKafi.Elements.ComboControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	@Test
	public void ControlsShowAndStoreSettings() {
		DataManager db = DataManager.GetData(RuntimeEnvironment.getApplication());
		CustomResourceManager.initialize(RuntimeEnvironment.getApplication());
		db.setVal(DataManager.Setting_FontColor, "2");
		// A stored size of 0.9 of SampleWidth maps back to item 3 of the size combo; the stored
		// value is a pixel size, not an item index.
		db.setVal(DataManager.Setting_FontSize, "" + CustomResourceManager.SampleWidth * 0.9f);
		db.setVal(DataManager.Setting_Sazegaricharkhesh, "1");
		Setting s = Host.Start(Setting.class);
		ArrayList<View> C = new ArrayList<View>();
		// The controls sit in the first child of the holder's second child.
		ViewGroup list = (ViewGroup) ((ViewGroup) Host.Holder(s).getChildAt(1)).getChildAt(0);
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i) instanceof ComboControl || list.getChildAt(i) instanceof Check)
				C.add(list.getChildAt(i));
		assertEquals(9, C.size());
		assertEquals(2, ((ComboControl) C.get(1)).CurSel);
		assertEquals("size by the reverse mapping", 3, ((ComboControl) C.get(4)).CurSel);
		assertFalse(((Check) C.get(7)).Checked);
		assertTrue(((Check) C.get(8)).Checked);
		// A pick in the margin combo's list is stored at once.
		ComboControl margin = (ComboControl) C.get(6);
		// A tap near the bottom of a combo opens its list dialog.
		Host.Tap(margin, margin.getWidth() / 2f, margin.getHeight() - 5);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(2, db.getVali(DataManager.Setting_TextMargin));
		// The size combo stores the pixel size of the pick.
		ComboControl size = (ComboControl) C.get(4);
		Host.Tap(size, size.getWidth() / 2f, size.getHeight() - 5);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Item 0 stores 0.35 of SampleWidth.
		assertEquals(CustomResourceManager.SampleWidth * 0.35f, db.getValf(DataManager.Setting_FontSize), 0.01);
		// Each tap flips a check: check 7 goes from off to on, and check 8 from on to off.
		Host.Tap(C.get(7), 10, 10);
		Host.Tap(C.get(8), 10, 10);
		assertEquals(1, db.getVali(DataManager.Setting_Roshanmandan));
		assertEquals(0, db.getVali(DataManager.Setting_Sazegaricharkhesh));
		s.finish();
	}
}
