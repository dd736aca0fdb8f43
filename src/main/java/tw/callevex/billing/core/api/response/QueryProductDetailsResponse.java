package tw.callevex.billing.core.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import tw.callevex.billing.annotation.StatusCode;
import tw.callevex.billing.core.api.beans.Product;
import tw.callevex.billing.core.exceptions.ApiException;

/**
 * The products asked for, and the app's name, icon and language, which each product is given.
 */
public class QueryProductDetailsResponse extends ApiResponse {

    @SerializedName("products")
    private List<Product> products;

    @SerializedName("languageTag")
    private String languageTag;

    @SerializedName("appName")
    private String appName;

    @SerializedName("appIcon")
    private String appIcon;

    public List<Product> getProductList() {
        List<Product> list = products != null ? products : new ArrayList<Product>();
        for (Product product : list) {
            product.setLanguageTag(languageTag);
            product.setAppName(appName);
            product.setAppIcon(appIcon);
        }
        return list;
    }

    /**
     * Throws 5 (no such product) when the list is empty.
     */
    public Product findFirstProduct() {
        List<Product> list = getProductList();
        if (list.isEmpty()) {
            throw new ApiException(StatusCode.查無商品);
        }
        return list.get(0);
    }
}
