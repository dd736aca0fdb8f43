package tw.callevex.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import start.Device;
import stubs.WebEngine;
import tw.callevex.billing.core.design.hub.SdkHubActivity;
import tw.callevex.billing.core.design.pay.EditPaymentMethodActivity;
import tw.callevex.billing.core.design.pay.PayActivity;
import tw.callevex.billing.core.design.pay.PaymentMethodSettingActivity;
import tw.callevex.billing.core.design.pay.RechargeMethodSettingActivity;
import tw.callevex.billing.core.design.pay.credit.ThreeDVerificationActivity;
import tw.callevex.billing.core.design.pay.credit.web.BindCreditCardWebActivity;
import tw.callevex.billing.core.design.pay.points.serial.input.InputSerialNoActivity;
import tw.callevex.billing.core.design.pay.store.location.ChoosePayLocationActivity;
import tw.callevex.billing.core.design.pay.third.list.ChooseThirdPartyPaymentActivity;
import tw.callevex.billing.libs.dialog.DexDialogHelper;

/** The payment methods' screens from the payment sheet: list, add, bind a card, edit, recharge, against the server's stand-in. */
public class PayMethodsTest extends BillingCase {
	public PayMethodsTest() {
		super("paymethods");
	}

	/** The sheet, then its payment-method row: the account's payment methods, once the text shows. */
	void methods(String accountId, String shown) throws Throwable {
		// Opens the hub for gem_60, signs the account in and waits for the sheet;
		// incl_default_purchase is the sheet's payment-method row.
		open("purchase \"gem_60\"", accountId);
		script.line("click incl_default_purchase");
		await(shown);
	}

	/** Taps the text and waits for the next one to show. */
	void click(String text, String next) throws Throwable {
		// The text is quoted in the script line, as in every tap on visible text in these tests.
		script.line("click \"" + text + "\"");
		await(next);
	}

	List<String> texts() {
		// Collects the top screen's visible texts in order, which the exact list comparisons below
		// depend on.
		return Device.texts(script.device.top().getWindow().getDecorView());
	}

	void awaitTop(Class<?> screen) {
		until(10000, () -> screen.isInstance(script.device.top()));
		// The failure message names the screen actually found on top.
		assertTrue(script.device.top().getClass().getSimpleName(), screen.isInstance(script.device.top()));
	}

	@Test
	public void theListShowsSavedAndAddableMethodsAndAnAddedStoreIsTheSheets() throws Throwable {
		methods("methods1", "E-wallet");
		assertTrue(texts().containsAll(List.of("300 Point", "Top up", "FamilyMart", "Add a credit card", "Add a convenience store", "UnionPay card")));
		// The location screen offers only the stores not yet saved: Hi-Life and OK Mart,
		// FamilyMart being saved already.
		click("Add a convenience store", "OK Mart");
		assertTrue(script.device.top() instanceof ChoosePayLocationActivity);
		assertEquals(List.of("Add a convenience store", "Back", "Hi-Life", "OK Mart"), texts());
		// Choosing a store returns to the pay screen with it as the method.
		click("OK Mart", "btn_purchase");
		assertTrue(script.device.top() instanceof PayActivity);
		assertEquals("OK Mart", text("tv_payment_method_title"));
		script.line("back");
		awaitTop(PaymentMethodSettingActivity.class);
		// With all three stores saved, the list no longer offers to add a convenience store.
		assertTrue(texts().containsAll(List.of("OK Mart", "FamilyMart", "Hi-Life")));
		assertFalse(texts().contains("Add a convenience store"));

		click("E-wallet", "Shopee Pay");
		assertTrue(script.device.top() instanceof ChooseThirdPartyPaymentActivity);
		click("Shopee Pay", "btn_purchase");
		script.line("back");
		awaitTop(PaymentMethodSettingActivity.class);
		script.line("back");
		awaitTop(SdkHubActivity.class);
		// Backing out twice to the hub shows the last chosen method, Shopee Pay, on its default
		// row.
		assertEquals("Shopee Pay", text("tv_default_purchase_title"));
	}

	@Test
	public void theCardFormRefusesABadCardAndBindsAGoodOneThroughThe3DPage() throws Throwable {
		methods("methods1", "Add a credit card");
		click("Add a credit card", "et_card_number");
		// The first entry has a bad card number, an expired date (01/20) and a two-digit security
		// code, so each field gets an error.
		script.line("type et_card_number \"4111 1111 1111 1112\"");
		script.line("type et_card_expiry \"01/20\"");
		script.line("type et_card_security_code \"12\"");
		script.line("click btn_submit");
		// The pause lets the form's validation set the errors before they are read.
		script.device.settle(300);
		assertEquals("Card number is not valid", ((TextView) script.device.find("et_card_number")).getError().toString());
		assertNotNull(((TextView) script.device.find("et_card_expiry")).getError());
		assertNotNull(((TextView) script.device.find("et_card_security_code")).getError());
		script.line("type et_card_number \"4111 1111 1111 1111\"");
		script.line("type et_card_expiry \"12/99\"");
		script.line("type et_card_security_code \"123\"");
		script.line("click btn_submit");
		awaitTop(ThreeDVerificationActivity.class);
		assertEquals("Card binding verification", text("tv_title"));
		// Marking card-1 paid and then posting gashBindCardResult stands for the 3D page finishing
		// the binding.
		server.markPaid("card-1");
		WebEngine.post("NativeBridge", "{\"cmd\":\"gashBindCardResult\"}");
		awaitTop(PayActivity.class);
		// The bound card shows as "Card" with its last four digits.
		assertEquals("Card 1111", text("tv_payment_method_title"));
		script.line("back");
		awaitTop(PaymentMethodSettingActivity.class);
		assertTrue(texts().contains("Card 1111"));
	}

	@Test
	public void aCardBoundOnItsPageIsTheAccountsAfterTheLoginAgain() throws Throwable {
		methods("webcard1", "Add a credit card");
		script.line("click \"Add a credit card\"");
		awaitTop(BindCreditCardWebActivity.class);
		script.device.settle(200);
		// The binding page's URL carries the signed-in account's id.
		assertTrue(WebEngine.url().contains("bindcard?uid=webcard1"));
		// The server records the card for that page, and the bindcreditcard command makes the SDK
		// take it, shown as Card 4444 after the login again.
		server.bindCard(WebEngine.url(), "5555555555554444");
		WebEngine.post("NativeBridge", "{\"cmd\":\"bindcreditcard\"}");
		awaitTop(PayActivity.class);
		assertEquals("Card 4444", text("tv_payment_method_title"));
	}

	@Test
	public void theSheetsSerialGetWayRechargesOnItsCardOrTellsItIsNotSetUp() throws Throwable {
		// paymentGetWay 8 sends the sheet straight to the recharge settings instead of showing
		// itself.
		open("purchaseWitOptions \"gem_60\" '{\"paymentGetWay\":8}'", "methods1");
		awaitTop(RechargeMethodSettingActivity.class);
		click("Add a YOE card number", "et_serial_no");
		assertTrue(script.device.top() instanceof InputSerialNoActivity);
		script.line("type et_serial_no \"YOE-0001\"");
		script.line("click btn_submit");
		awaitTop(SdkHubActivity.class);
		// The deposit is paid only after the hub is back, so the sheet reopened afterwards shows
		// the new balance, 600 Point.
		server.markPaid("deposit-1");
		script.device.closeScreens();
		script.line(SDK + "purchase \"gem_60\"");
		await("btn_submit");
		script.line("click incl_default_purchase");
		await("600 Point");
		assertNotNull(script.device.find("600 Point"));

		// paymentGetWay 11 opens the settings list with a toast that the method is not set up.
		script.line(SDK + "purchaseWitOptions \"gem_60\" '{\"paymentGetWay\":11}'");
		awaitTop(PaymentMethodSettingActivity.class);
		script.device.settle(200);
		assertEquals("This payment method is not set up yet", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDeletedMethodLeavesBothLists() throws Throwable {
		methods("methods1", "FamilyMart");
		script.line("click v_edit");
		awaitTop(EditPaymentMethodActivity.class);
		await("Delete");
		// FamilyMart is the only editable method, so tapping it deletes it and the screen says
		// none can be used.
		assertEquals(List.of("Edit payment methods", "Back", "FamilyMart", "Delete"), texts());
		script.line("click \"FamilyMart\"");
		await("No payment method can be used");
		assertFalse(texts().contains("FamilyMart"));
		script.line("back");
		awaitTop(PaymentMethodSettingActivity.class);
		assertFalse(texts().contains("FamilyMart"));
		// With nothing left to edit, the list hides its edit button.
		assertEquals(View.GONE, script.device.find("v_edit").getVisibility());
	}

	@Test
	public void aTopUpIsTheDepositsResultOncePaid() throws Throwable {
		methods("topup1", "Top up");
		script.line("click btn_top_up");
		awaitTop(RechargeMethodSettingActivity.class);
		// Choosing the saved card shows the top-up amounts, each as points for a price.
		click("VISA 4111", "100 Point for TWD 100");
		assertTrue(texts().contains("500 Point for TWD 480"));
		script.line("click \"100 Point for TWD 100\"");
		awaitTop(ThreeDVerificationActivity.class);
		// Marking deposit-1 paid and posting gashOrderResult stands for the 3D page finishing the
		// order; the hub then shows the new balance.
		server.markPaid("deposit-1");
		WebEngine.post("NativeBridge", "{\"cmd\":\"gashOrderResult\"}");
		awaitTop(SdkHubActivity.class);
		await("Balance: 400 Point");
		assertNotNull(script.device.find("Balance: 400 Point"));
	}

	@Test
	public void methodsInMaintenanceTellWhyAndADisabledPointsRowTakesNoTap() throws Throwable {
		methods("maint1", "FamilyMart");
		// The maint1 account's list shows no top-up button.
		assertEquals(View.GONE, script.device.find("btn_top_up").getVisibility());
		// A method in maintenance opens a dialog saying why instead of being chosen.
		script.line("click \"FamilyMart\"");
		await("Transaction unavailable");
		assertNotNull(script.device.find("Transaction unavailable"));
		script.line("click \"OK\"");

		// The disabled points row neither leaves the list nor opens an icon dialog.
		script.line("click \"300 Point\"");
		assertTrue(script.device.top() instanceof PaymentMethodSettingActivity);
		assertFalse(DexDialogHelper.contain("IconDialogAdapter"));

		// The disabled points row's holder, bound again to a usable method (as the list recycles it), takes taps.
		RecyclerView list = (RecyclerView) script.device.find("rv_existing_payment_method");
		// Position 0 is the disabled points row; position 1 is a usable method.
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
		assertFalse(holder.itemView.findViewById(R.id.ll_content).hasOnClickListeners());
		// Binding directly, outside layout, checks only that binding sets the listener again for a
		// usable method.
		list.getAdapter().onBindViewHolder(holder, 1);
		assertTrue(holder.itemView.findViewById(R.id.ll_content).hasOnClickListeners());
	}
}
