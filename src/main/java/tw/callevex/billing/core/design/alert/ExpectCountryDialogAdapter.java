/*
 * Builds a dialog that names the country of the given region and offers to switch to it.
 * Confirming passes that same region object to the presenter's switchCountryRegion, and cancel
 * adds no action of its own.
 */
package tw.callevex.billing.core.design.alert;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Locale;

import tw.callevex.billing.R;
import tw.callevex.billing.core.beans.CountryRegion;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.libs.dialog.DialogAdapter;

/**
 * Offers to switch the account to the region the game expects, where the product is sold.
 */
public class ExpectCountryDialogAdapter extends DialogAdapter {

    private final SdkPresenter presenter;

    private final CountryRegion region;

    public ExpectCountryDialogAdapter(SdkPresenter presenter, CountryRegion region) {
        this.presenter = presenter;
        this.region = region;
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout column = column(context);
        // A Locale with an empty language and only a country gives that country's name in the
        // device's default language. For example, code "JP" shows as "Japan" on an English device.
        String country = new Locale("", region.getCountryCode()).getDisplayCountry();
        text(column, context.getString(R.string.ID_ChangeRegionTo, country));
        button(column, R.string.ID_ChangeRegion, new Runnable() {
            @Override
            public void run() {
                presenter.switchCountryRegion(region);
            }
        });
        button(column, R.string.ID_Cancel, null);
        return column;
    }
}
