/*
 * Checks Utils' phone-number and e-mail checks with accepted and rejected samples. It also checks
 * that GetSign.genPackageSign depends on the order of the pairs it is given and returns the same
 * result for the same input.
 */
package com.daldalia.taiwango.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void mainlandMobile() {
		// Eleven digits with a 13 or 19 prefix pass, while a 12 prefix, ten digits, twelve digits
		// or a letter are rejected.
		assertTrue(Utils.isMobileNum("13812345678"));
		assertTrue(Utils.isMobileNum1("19912345678"));
		assertFalse(Utils.isMobileNum("12812345678"));
		assertFalse(Utils.isMobileNum("1381234567"));
		assertFalse(Utils.isMobileNum1("138123456789"));
		assertFalse(Utils.isMobileNum1("1381234567a"));
	}

	@Test
	public void taiwanMobile() {
		// A valid number is 09 plus eight digits, ten in all. An 08 prefix, nine digits or a
		// mainland number fail.
		assertTrue(Utils.isTaiwanMobile("0912345678"));
		assertFalse(Utils.isTaiwanMobile("0812345678"));
		assertFalse(Utils.isTaiwanMobile("091234567"));
		assertFalse(Utils.isTaiwanMobile("13812345678"));
	}

	@Test
	public void email() {
		assertTrue(Utils.isEmail("someone@mail.example.com"));
		assertTrue(Utils.isEmail("a.b_c@qq.com"));
		// A domain without a dot, a missing "@" and a space in the local part are each rejected.
		assertFalse(Utils.isEmail("someone@example"));
		assertFalse(Utils.isEmail("someone.example.com"));
		assertFalse(Utils.isEmail("a b@qq.com"));
	}

	@Test
	public void signFollowsListOrder() {
		String ab = GetSign.genPackageSign(Arrays.asList(new NameValuePairSign("user_id", "7"),
				new NameValuePairSign("goods_id", "3")));
		String ba = GetSign.genPackageSign(Arrays.asList(new NameValuePairSign("goods_id", "3"),
				new NameValuePairSign("user_id", "7")));
		// Swapping the two pairs changes the sign, so callers must keep a fixed parameter order.
		assertNotEquals(ab, ba);
		assertEquals(ab, GetSign.genPackageSign(Arrays.asList(new NameValuePairSign("user_id", "7"),
				new NameValuePairSign("goods_id", "3"))));
		// A null value still gives a 32-character sign rather than an error.
		assertEquals(32, GetSign.genPackageSign(Arrays.asList(new NameValuePairSign("id", null))).length());
	}
}
