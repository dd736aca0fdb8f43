package ixraRen;

/** The texts in Traditional Chinese, for every language without its own table. */
final class DefaultStrings extends StringTable
{
	DefaultStrings(moloStrings owner)
	{
		super("請更新至新版本",
			"網路連線失敗，請檢查網路設定",
			"取得guid與otp失敗：",
			"moLoApp版本過舊，請更新moLoApp",
			"正在取得guid與otp",
			"已從moLoApp返回",
			"moLo 登入",
			"您尚未安裝moLoApp\n請安裝moLoApp或者取消安裝",
			"至google Play\n安裝",
			"取消");
	}
}
