package com.valvibex.ProdigySRCU;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Design units of a 720 x 1280 screen to pixels of a 540 x 1440 one at density 1.5. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h960dp-hdpi")
public class UnitTranslatorTest {
	@Test
	public void scalesPositionsFontsAndDips() {
		UnitTranslator ut = new UnitTranslator(Robolectric.buildActivity(IR1Activity.class).create().get());
		assertEquals(75, ut.getXPosPixel(100));
		assertEquals(112, ut.getYPosPixel(100));
		assertEquals(0, ut.getXPosPixel(0));
		// 0.75 of a pixel is raised to one, never to nothing
		assertEquals(1, ut.getXPosPixel(1));
		assertEquals(20, ut.fontSizeRate(40));
		assertEquals(13, ut.fontSizeRate(20));
		assertEquals(5, ut.dip2px(3));
		assertEquals(3, ut.px2dip(5));
	}
}
