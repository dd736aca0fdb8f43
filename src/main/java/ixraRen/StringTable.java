package ixraRen;

import java.util.HashMap;

/** One language's texts for moloStrings, given in the order of KEYS. */
class StringTable
{
	private static final String[] KEYS = { "molo_newversion", "internet_error", "otp_guid_fail_reason",
		"molo_not_update", "get_otp_guid", "molo_backkey", "molo_login_fail", "molo_login_explain",
		"molo_login_install", "molo_login_cancel" };

	HashMap<String, String> entries = new HashMap<String, String>();

	StringTable(String... texts)
	{
		for (int i = 0; i < KEYS.length; i++)
		{
			this.entries.put(KEYS[i], texts[i]);
		}
	}
}
