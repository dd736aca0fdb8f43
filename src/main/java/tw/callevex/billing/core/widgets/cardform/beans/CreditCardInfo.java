package tw.callevex.billing.core.widgets.cardform.beans;

import java.io.Serializable;

/**
 * The card that the card form gives to bind (its fields come with the card form).
 */
public class CreditCardInfo implements Serializable {
}
