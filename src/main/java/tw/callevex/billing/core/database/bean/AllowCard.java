/*
 * One row for each card type number the user may pay with, keyed "uid_type", so writing the same
 * user's cards again replaces rows instead of adding them.
 */
package tw.callevex.billing.core.database.bean;

import tw.callevex.billing.annotation.PrimaryKey;
import tw.callevex.billing.core.api.beans.User;
import tw.callevex.billing.core.database.sql.SqLiteList;
import tw.callevex.billing.core.database.sql.SqLiteObject;
import tw.callevex.billing.core.enums.CardType;

/**
 * A card brand the account may pay with, stored with the account.
 */
public class AllowCard extends SqLiteObject {

    @PrimaryKey
    private String s_id;

    private String uid;

    /**
     * The raw number from the server, mapped by getCardType.
     */
    private int cardType;

    CardType getCardType() {
        return CardType.findTypeByValue(cardType);
    }

    static SqLiteList<AllowCard> create(User user) {
        SqLiteList<AllowCard> cards = new SqLiteList<>();
        for (Integer type : user.getAllowCards()) {
            AllowCard card = new AllowCard();
            // E.g. user "u1" with type 3 gives "u1_3".
            card.s_id = user.getId() + "_" + type;
            card.uid = user.getId();
            card.cardType = type;
            cards.add(card);
        }
        return cards;
    }
}
