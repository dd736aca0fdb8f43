/*
 * Groups one account's payment options under a single PayGroupType and derives the group's display
 * title and icon. create ties the group to an account and a type, and options are then appended
 * with add. When a group holds exactly one option, most types show that option's own title and
 * drawable instead of the type's.
 */
package tw.callevex.billing.core.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.enums.PayGroupType;

public class PayGroup implements Serializable {

    private Account account;
    private String uid;
    private PayGroupType type;
    private List<PayOption> options;


    /**
     * Starts as NONE with an empty list, so a group built here without create has no account or
     * uid and its title is "unKnown".
     */
    public PayGroup(){
        this.type = PayGroupType.NONE;
        this.options = new ArrayList<>();
    }

    public PayGroupType getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public Account getAccount(){
        return this.account;
    }

    public void add(PayOption option) {
        this.options.add(option);
    }

    /**
     * Returns null rather than throwing when no option was added.
     */
    public PayOption findFirstOption(){
        if(this.options.size() > 0){
            return this.options.get(0);
        }else{
            return null;
        }
    }

    public List<PayOption> getOptions() {
        return (null != options) ? options : new ArrayList<>();
    }

    public boolean isMultiOptions(){
        if(null != options){
            return (options.size() > 1);
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        // Lets a group be compared directly with a PayGroupType constant, true only for this
        // group's type; any other argument falls back to Object identity.
        if(obj instanceof PayGroupType){
            return type == obj;
        }
        return super.equals(obj);
    }

    public String getDisplayTitle() {
        String title = "unKnown";
        switch (type) {
            case CREDIT_CARD:
                title = type.getTitle();
                break;
            case STORE:
            case UNION_PAY:
            case THIRD_PARTY_PAY:
            case THIRD_PARTY_CREDIT_CARD:
            case THIRD_PARTY_STORE_OTC:
            case THIRD_PARTY_E_WALLET:
            case THIRD_PARTY_ONLINE_BANKING:
            case THIRD_PARTY_DCB:
                // Example: a STORE group with one option shows that option's title; with zero or
                // two options it shows the type's title.
                title = (options != null && options.size() ==1)?options.get(0).getDisplayTitle():type.getTitle();
                break;
            // Uses the first option's title whatever the count; with no options the title stays
            // "unKnown".
            case POINTS_SERIAL:
                PayOption option = findFirstOption();
                if(null != option){
                    title = option.getDisplayTitle();
                }
                break;
            default:
                break;
        }
        return title;
    }

    public Photo getPhoto() {
        // Types outside the switch, such as NONE, leave resId at 0, and that value is passed to
        // Photo.create unchanged.
        int resId = 0;
        switch (type) {
            case CREDIT_CARD:
            case POINTS_SERIAL:
                resId = type.getIconRes();
                break;
            case STORE:
            case UNION_PAY:
            case THIRD_PARTY_PAY:
            case THIRD_PARTY_CREDIT_CARD:
            case THIRD_PARTY_STORE_OTC:
            case THIRD_PARTY_E_WALLET:
            case THIRD_PARTY_ONLINE_BANKING:
            case THIRD_PARTY_DCB:
                resId = (options != null && options.size() ==1)?options.get(0).getDrawableRes():type.getIconRes();
                break;
            default:
                break;
        }
        return Photo.create(resId);
    }


    public static PayGroup create(Account account, PayGroupType type){
        PayGroup bean = new PayGroup();
        bean.uid = account.getId();
        bean.account = account;
        bean.type = type;
        return bean;
    }


}
