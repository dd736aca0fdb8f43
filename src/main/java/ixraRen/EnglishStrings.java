/*
 * English texts for moloStrings, passed to StringTable in its key order, so each position must
 * mean the same as in DefaultStrings.
 */
package ixraRen;

final class EnglishStrings extends StringTable
{
	EnglishStrings(moloStrings owner)
	{
		super("Please update to the new version.",
			"No network connection. Please check your network settings.",
			"Could not get guid and otp: ",
			"Your moLoApp is out of date. Please update moLoApp.",
			"Getting guid and otp",
			"Returned from moLoApp",
			"moLo login",
			"moLoApp is not installed.\nPlease install moLoApp or cancel.",
			"Install from\nGoogle Play",
			"Cancel");
	}
}
