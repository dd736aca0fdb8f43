/*
 * A request body with no fields of its own; create only instantiates it.
 */
package tw.callevex.billing.core.api.request;

public class OptionalCountriesBody extends ClientSignature {

    public static OptionalCountriesBody create() {
        return new OptionalCountriesBody();
    }
}
