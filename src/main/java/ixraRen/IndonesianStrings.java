/*
 * Indonesian texts for moloStrings, handed to StringTable in its key order; fewer than ten
 * arguments would throw when StringTable indexes past them.
 */
package ixraRen;

final class IndonesianStrings extends StringTable
{
	IndonesianStrings(moloStrings owner)
	{
		super("Silakan perbarui ke versi baru.",
			"Tidak ada koneksi internet. Periksa pengaturan jaringan Anda.",
			"Gagal mendapatkan guid dan otp: ",
			"moLoApp Anda sudah usang. Silakan perbarui moLoApp.",
			"Sedang mendapatkan guid dan otp",
			"Kembali dari moLoApp",
			"Masuk moLo",
			"moLoApp belum terpasang.\nPasang moLoApp atau batalkan.",
			"Pasang dari\nGoogle Play",
			"Batal");
	}
}
