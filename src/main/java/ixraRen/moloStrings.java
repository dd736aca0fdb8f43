/*
 * Chooses a string table for the device's default language when constructed, and returns UI texts
 * from it by key.
 */
package ixraRen;

import java.util.Locale;

public class moloStrings { 
	private StringTable table = null;
	
	public moloStrings()
	{
		Locale locale = Locale.getDefault();
		// Both "id" and "in" select Indonesian, since Java locales have long reported Indonesian
		// as "in".
		if ("id".equals(locale.getLanguage()) || "in".equals(locale.getLanguage()))
		{
			this.table = new IndonesianStrings(this);
		}
		else if ("en".equals(locale.getLanguage()))
		{
			this.table = new EnglishStrings(this);
		}
		else if ("hi".equals(locale.getLanguage()))
		{
			this.table = new HindiStrings(this);
		}
		else
		{
			this.table = new DefaultStrings(this);
		}
	}
	
	public String getStrings(String key)
	{
		if (this.table != null)
		{
			return this.table.entries.get(key);
		}
		return "NullPointer";
	}
}
