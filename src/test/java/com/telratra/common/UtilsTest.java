/*
 * Checks Utils.isValidIDCardNo on 18- and 15-digit numbers and Utils.valid with a mobile-number
 * pattern.
 */
package com.telratra.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void idCardNumberNeedsProvinceRealBirthDateAndCheckCharacter() {
		assertTrue(Utils.isValidIDCardNo("110105199003070017"));
		// A lowercase x is accepted as the check character.
		assertTrue(Utils.isValidIDCardNo("11010519491231002x"));
		assertTrue(Utils.isValidIDCardNo("110105491231002"));
		// Same digits as the valid number, with only the check character changed.
		assertFalse(Utils.isValidIDCardNo("110105199003070018"));
		assertFalse(Utils.isValidIDCardNo("990105199003070017"));
		// 19900230 is February 30, which is not a real date.
		assertFalse(Utils.isValidIDCardNo("110105199002300015"));
		// 17 digits match neither allowed length.
		assertFalse(Utils.isValidIDCardNo("11010519900307001"));
		assertFalse(Utils.isValidIDCardNo(null));
	}

	@Test
	public void validMatchesTheWholeValue() {
		assertTrue(Utils.valid("13800138000", "^1[3-9]\\d{9}$"));
		assertFalse(Utils.valid("1380013800x", "^1[3-9]\\d{9}$"));
		// The pattern has no anchors, and the value still fails because of its leading letter, so
		// valid requires the pattern to match the whole value.
		assertFalse(Utils.valid("a13800138000", "1[3-9]\\d{9}"));
	}
}
