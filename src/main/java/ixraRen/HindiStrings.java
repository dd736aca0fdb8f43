/*
 * Hindi texts for moloStrings; StringTable pairs the ten arguments with its keys by position, so
 * reordering them would swap which message a key returns.
 */
package ixraRen;

final class HindiStrings extends StringTable
{
	HindiStrings(moloStrings owner)
	{
		super("कृपया नए संस्करण में अपडेट करें।",
			"इंटरनेट कनेक्शन नहीं है। कृपया अपनी नेटवर्क सेटिंग जाँचें।",
			"guid और otp प्राप्त नहीं हो सका: ",
			"आपका moLoApp पुराना है। कृपया moLoApp अपडेट करें।",
			"guid और otp प्राप्त किया जा रहा है",
			"moLoApp से वापस आए",
			"moLo लॉगिन",
			"moLoApp इंस्टॉल नहीं है।\nकृपया moLoApp इंस्टॉल करें या रद्द करें।",
			"Google Play से\nइंस्टॉल करें",
			"रद्द करें");
	}
}
