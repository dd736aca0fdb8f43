package tw.callevex.billing.core.api.listener;

import java.util.List;

import tw.callevex.billing.core.api.beans.Product;
import tw.callevex.billing.core.exceptions.GeneralException;

public interface ProductDetailsResponseListener {
    /**
     * error is null on success; on failure the list is empty.
     */
    void onProductDetailsResponse(GeneralException error, List<Product> products);
}
