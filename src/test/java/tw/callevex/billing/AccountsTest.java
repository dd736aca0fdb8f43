/*
 * Runs the billing SDK's account and security-code screens end to end in BillingCase's accounts
 * fixture, clicking and typing through script lines and checking the screen on top, the toasts and
 * the current account in DataBase. Each test opens a purchase of gem_60 as one stored account and
 * follows one flow to its end, most of them ending in a single purchase. Debug mode is switched on
 * before every test.
 */
package tw.callevex.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.billing.SignInBrowser;
import tw.callevex.billing.core.database.DataBase;
import tw.callevex.billing.core.design.account.bind.BindingPhoneActivity;
import tw.callevex.billing.core.design.account.choose.ChooseAccountActivity;
import tw.callevex.billing.core.design.hub.SdkHubActivity;
import tw.callevex.billing.core.design.pay.PaymentMethodSettingActivity;
import tw.callevex.billing.core.design.security.BindSecurityCodeActivity;
import tw.callevex.billing.core.design.security.InputSecurityCodeActivity;
import tw.callevex.billing.core.design.security.VerificationCodeInputActivity;
import tw.callevex.billing.core.design.security.interfaces.SecurityConsoleActivity;

/** The accounts' screens (choose, binding info, phone) and the security code's (bind, input, unlock by e-mail). */
public class AccountsTest extends BillingCase {
	public AccountsTest() {
		super("accounts");
	}

	@Before
	public void debuggable() throws Throwable {
		script.line(SDK + "setDebuggable true");
	}

	/** Types a code on the keypad in front. Its keys are found by their text: the field shows its first digit, so the
	 * second digit differs from it. */
	void pin(String code) throws Throwable {
		await("keyboard");
		for (char digit : code.toCharArray()) script.line("click " + digit);
	}

	@Test
	public void anAccountIsAddedBySignInAndAStoredOneSwitchedTo() throws Throwable {
		open("purchase \"gem_60\"", "player1");
		script.line("click ll_user");
		await("rv_accounts");
		assertTrue(script.device.top() instanceof ChooseAccountActivity);
		// A sign-in stub answering as player2 is installed just before the Google sign-in button
		// is clicked.
		new SignInBrowser(server, "player2").install();
		script.line("click btn_google");
		// The hub showing player2's 90-point balance proves the new account became current.
		await("Balance: 90 Point");
		assertEquals("player2", currentAccountId());
		assertTrue(script.device.top() instanceof SdkHubActivity);

		script.line("click ll_user");
		await("Player One");
		// The current-account mark sits on Player Two's row, found through the parent of its name
		// view.
		assertEquals(View.VISIBLE, ((View) script.device.find("Player Two").getParent()).findViewById(R.id.tv_current).getVisibility());
		script.line("click \"Player One\"");
		await("Balance: 300 Point");
		assertEquals("player1", currentAccountId());
		script.line("click btn_submit");
		// The purchase goes through as player1, the account switched back to.
		assertEquals(1, purchased());
	}

	@Test
	public void aPhoneIsBoundWithTheSmsCodeAfterAWrongOne() throws Throwable {
		open("purchase \"gem_60\"", "player1");
		script.line("click ll_user");
		await("Player One");
		script.line("click \"Player One\"");
		assertEquals("No phone number bound", text("tv_phone"));
		script.line("click btn_bind_phone");
		assertTrue(script.device.top() instanceof BindingPhoneActivity);
		assertEquals("Player One", text("tv_user_name"));
		assertEquals("+886", text("tv_phoneCode"));
		// A 4-digit number gets Error -12; after the code is switched to +852, an 8-digit number
		// is accepted.
		script.line("type edit_phone \"1234\"");
		script.line("click btn_next_step");
		assertEquals("Error -12", ShadowToast.getTextOfLatestToast());
		script.line("click tv_phoneCode");
		script.line("click \"Hong Kong +852\"");
		assertEquals("+852", text("tv_phoneCode"));
		script.line("type edit_phone \"91234567\"");
		script.line("click btn_next_step");
		await("et_verification_code");
		assertEquals("Enter the code sent by SMS to 91234567", text("tv_title"));
		script.line("type et_verification_code \"000000\"");
		script.line("click btn_submit");
		// A wrong SMS code counts one failed attempt; the right one binds the phone and returns to
		// the account list.
		await("Wrong code. Failed attempts: 1");
		script.line("type et_verification_code \"123456\"");
		script.line("click btn_submit");
		await("rv_accounts");
		assertTrue(script.device.top() instanceof ChooseAccountActivity);
		assertEquals("91234567", DataBase.edit().getCurrentAccount().getPhoneNumber());
		script.line("click \"Player One\"");
		assertEquals("91234567", text("tv_phone"));
		assertTrue(script.device.find("btn_bind_phone").getVisibility() != View.VISIBLE);
		// Closing the screens and purchasing again checks that the bound number persists.
		script.device.closeScreens();
		script.line(SDK + "purchase \"gem_60\"");
		await("btn_submit");
		assertEquals("91234567", DataBase.edit().getCurrentAccount().getPhoneNumber());
	}

	@Test
	public void anAccountWithoutACodeBindsOneTypedTwiceOrLaterAndBuys() throws Throwable {
		hub("purchase \"gem_60\"", "nocode1");
		await("btn_bind");
		assertTrue(script.device.top() instanceof SecurityConsoleActivity);
		script.line("click btn_bind");
		pin("246810");
		assertEquals("Enter the security code again", text("tv_title"));
		// A differing second entry gives Error -8 and goes back to choosing the code; the same
		// code typed twice is then bound.
		pin("246811");
		// settle(300) lets the error toast and the reset screen appear.
		script.device.settle(300);
		assertEquals("Error -8", ShadowToast.getTextOfLatestToast());
		assertEquals("Choose a 6-digit security code", text("tv_title"));
		pin("246810");
		pin("246810");
		await("btn_submit");
		assertTrue(script.device.top() instanceof SdkHubActivity);
		assertTrue(DataBase.edit().getCurrentAccount().isBindSecurityCode());
		script.line("click btn_submit");
		assertEquals(1, purchased());

		// Second account after anew: choosing later sets the ignore-lock flag and the purchase
		// still goes through.
		anew();
		hub("purchase \"gem_60\"", "nocode2");
		await("btn_later");
		script.line("click btn_later");
		await("btn_submit");
		assertTrue(DataBase.edit().getCurrentAccount().isIgnoreSecurityLock());
		script.line("click btn_submit");
		assertEquals(1, purchased());
	}

	@Test
	public void aBoundCodeIsAskedAWrongOneCountsAndTheFifthLocks() throws Throwable {
		open("purchase \"gem_60\"", "coded1");
		script.line("click btn_submit");
		await("keyboard");
		assertTrue(script.device.top() instanceof InputSecurityCodeActivity);
		pin("102030");
		// One wrong code is counted, then the right one completes the purchase.
		await("Wrong code. Failed attempts: 1");
		pin("135790");
		assertEquals(1, purchased());

		// After clearMemory the purchase asks for the code again: four wrong codes count up 1 to
		// 4, and the fifth locks the account and offers an unlock.
		script.line(SDK + "clearMemory");
		script.line(SDK + "purchase \"gem_60\"");
		await("btn_submit");
		script.line("click btn_submit");
		for (int i = 1; i <= 4; i++) {
			// 10203 plus i gives 102031 to 102034, each wrong.
			pin("10203" + i);
			await("Wrong code. Failed attempts: " + i);
		}
		pin("102035");
		await("This account is locked after too many wrong security codes.");
		assertNotNull(script.device.find("Unlock account"));
	}

	@Test
	public void theLockedSheetUnlocksWithTheMailedCodeAndANewOne() throws Throwable {
		hub("purchase \"gem_60\"", "locked1");
		await("Cancel");
		script.line("click \"Cancel\"");
		// After Cancel on the lock notice, the sheet's submit button offers to unlock the account.
		assertEquals("Unlock account", text("btn_submit"));
		script.line("click btn_submit");
		await("et_verification_code");
		assertEquals("Enter the code sent to your e-mail", text("tv_title"));
		script.line("type et_verification_code \"000000\"");
		script.line("click btn_submit");
		await("Wrong code. Failed attempts: 1");
		// The code the server mailed for locked1 unlocks it; a new code typed twice is then bound
		// and the account is no longer locked.
		script.line("type et_verification_code \"" + server.verificationCode("locked1") + "\"");
		script.line("click btn_submit");
		await("keyboard");
		assertTrue(script.device.top() instanceof BindSecurityCodeActivity);
		pin("246810");
		pin("246810");
		await("One-click redemption");
		assertTrue(!DataBase.edit().getCurrentAccount().isLock());
		script.line("click btn_submit");
		assertEquals(1, purchased());
	}

	@Test
	public void thePaymentMethodsRowBindsACodeAfterTheMail() throws Throwable {
		open("purchase \"gem_60\"", "player1");
		script.line("click incl_default_purchase");
		await("ll_user");
		// The binding warning shows while player1 has no security code; after the mailed code and
		// a code typed twice it is gone.
		assertEquals(View.VISIBLE, script.device.find("tv_binding_warning").getVisibility());
		script.line("click ll_user");
		await("et_verification_code");
		assertTrue(script.device.top() instanceof VerificationCodeInputActivity);
		script.line("type et_verification_code \"" + server.verificationCode("player1") + "\"");
		script.line("click btn_submit");
		pin("135790");
		pin("135790");
		// settle(500) lets the screens return to payment settings before the top activity is
		// checked.
		script.device.settle(500);
		assertTrue(script.device.top() instanceof PaymentMethodSettingActivity);
		assertEquals(View.GONE, script.device.find("tv_binding_warning").getVisibility());
		assertTrue(DataBase.edit().getCurrentAccount().isBindSecurityCode());
	}
}
