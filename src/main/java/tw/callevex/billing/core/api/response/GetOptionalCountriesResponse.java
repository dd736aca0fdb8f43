/*
 * A status response listing country codes. A missing list reads as empty, and CountryRegion.create
 * makes one region per code.
 */
package tw.callevex.billing.core.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetOptionalCountriesResponse extends ApiResponse {

    /** Country codes, e.g. "TW". */
    @SerializedName("countries")
    private List<String> countries;

    public List<String> getCountries() {
        return countries != null ? countries : new ArrayList<String>();
    }
}
