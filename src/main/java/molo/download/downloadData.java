package molo.download;

/** One queued headshot: the moLo id that the server knows it by and its time. */
public class downloadData
{
	String moloId;
	long timestamp;
}
