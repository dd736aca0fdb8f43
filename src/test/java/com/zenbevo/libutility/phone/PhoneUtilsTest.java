/*
 * Checks the device-identity helpers that Unity calls through scripts: the unique id built from
 * the Android id, the IMEI, the serial number check and the CPU info string.
 */
package com.zenbevo.libutility.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Script;

@RunWith(RobolectricTestRunner.class)
public class PhoneUtilsTest {
	private static final String PHONE = "com.zenbevo.libutility.phone.PhoneUtils ";

	@Test
	public void unityGetsTheIdsOfTheGameActivitysDevice() throws Throwable {
		Script script = new Script();
		// Until an Android id is stored the unique id is empty; once stored, it comes back with
		// the A_ prefix.
		assertEquals("", script.line(PHONE + "getUniqueId"));
		script.line("resolver = activity getContentResolver");
		script.line("android.provider.Settings$Secure putString $resolver \"android_id\" \"9774d56d682e549c\"");

		assertEquals("A_9774d56d682e549c", script.line(PHONE + "getUniqueId"));
		assertEquals("9774d56d682e549c", script.line(PHONE + "getAndroidId activity"));
		// IMEI is empty here, and a null context gives an empty unique id, while getAndroidId
		// rejects a null context with IllegalArgumentException.
		assertEquals("", script.line(PHONE + "getIMEI"));
		assertEquals("", script.line(PHONE + "getUniqueId null"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void theAndroidIdRefusesNoContext() throws Throwable {
		new Script().line(PHONE + "getAndroidId null");
	}

	@Test
	public void aSerialNumberIsSixToTwentyLettersOrDigitsNotAllZeros() {
		// A valid serial has 6 to 20 letters or digits and is not all zeros: 000000, five
		// characters, 21 characters and a dash each fail.
		assertTrue(PhoneUtils.checkValidSerialNumber("00A123"));
		assertTrue(PhoneUtils.checkValidSerialNumber("ABCDEFGHIJ0123456789"));
		assertFalse(PhoneUtils.checkValidSerialNumber("000000"));
		assertFalse(PhoneUtils.checkValidSerialNumber("12345"));
		assertFalse(PhoneUtils.checkValidSerialNumber("ABCDEFGHIJ01234567890"));
		assertFalse(PhoneUtils.checkValidSerialNumber("12-456"));
		// getSerialNumber gives Build.SERIAL only when it passes the same check, otherwise an
		// empty string.
		assertEquals(PhoneUtils.checkValidSerialNumber(Build.SERIAL) ? Build.SERIAL : "", PhoneUtils.getSerialNumber());
	}

	@Test
	public void theCpuInfoEndsWithTheBuildsHardware() {
		// Only the ending is fixed: an underscore followed by Build.HARDWARE.
		assertTrue(PhoneUtils.getCPUInfo().endsWith("_" + Build.HARDWARE));
	}
}
