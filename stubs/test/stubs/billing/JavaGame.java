/*
 * Turns each product, consume and pending-purchase answer into one line, kept in answers in
 * arrival order and printed after "game "; a product error's code precedes the list.
 */
package stubs.billing;

import java.util.ArrayList;
import java.util.List;

import tw.callevex.billing.core.api.beans.Product;
import tw.callevex.billing.core.api.beans.Purchase;
import tw.callevex.billing.core.api.listener.BillingStateListener;
import tw.callevex.billing.core.api.listener.ConsumeResponseListener;
import tw.callevex.billing.core.api.listener.ProductDetailsResponseListener;
import tw.callevex.billing.core.api.listener.PurchasesResponseListener;
import tw.callevex.billing.core.beans.ConsumeResult;
import tw.callevex.billing.core.exceptions.GeneralException;

/**
 * Stand-in for a game that uses the SDK's Java API (BillingSdk) instead of Unity's: it hands in its listeners, and
 * prints and keeps each answer.
 */
public class JavaGame implements BillingStateListener, ProductDetailsResponseListener, ConsumeResponseListener,
		PurchasesResponseListener {
	public final List<String> answers = new ArrayList<>();

	@Override
	public void onProductDetailsResponse(GeneralException error, List<Product> products) {
		List<String> ids = new ArrayList<>();
		for (Product product : products) ids.add(product.getId() + " " + product.getDisplayPrice());
		answer("products " + (error == null ? "" : error.getCode() + " ") + ids);
	}

	@Override
	public void onConsumeResponse(ConsumeResult result) {
		answer("consume " + result.getToken() + " " + (result.isSuccess() ? "ok" : result.getCause().getCode()));
	}

	@Override
	public void onQueryPurchasesResponse(List<Purchase> purchases) {
		List<String> tokens = new ArrayList<>();
		for (Purchase purchase : purchases) tokens.add(purchase.getToken() + " " + purchase.getPurchaseState());
		answer("pending " + tokens);
	}

	private void answer(String answer) {
		answers.add(answer);
		System.out.println("game " + answer);
	}
}
