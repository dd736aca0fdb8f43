package tw.callevex.billing.core.design.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tw.callevex.billing.R;
import tw.callevex.billing.core.beans.Photo;
import tw.callevex.billing.core.constants.ExtraConstants;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.basic.view.extend.SimpleListAdapter;
import tw.callevex.billing.core.design.basic.view.extend.activities.SdkConsoleActivity;
import tw.callevex.billing.libs.utils.ImageUtils;

/**
 * A screen of the payment methods of the account id in the intent that lists rows
 * (activity_payment_list): a title, one row an item with its picture, its title and the word of
 * what a tap does, the note for no row, Back.
 */
public abstract class PaymentListActivity<T> extends SdkConsoleActivity<SdkPresenter> {

    private TextView tv_title, tv_empty;

    private final SimpleListAdapter<T> adapter = new SimpleListAdapter<T>() {
        @Override
        public @NonNull
        RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_payment_row, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final T item = findDataByPosition(position);
            ImageUtils.bindPhoto(getRowPhoto(item), holder.itemView.findViewById(R.id.iv_icon));
            ((TextView) holder.itemView.findViewById(R.id.tv_payment_method_title)).setText(getRowTitle(item));
            TextView tv_action = holder.itemView.findViewById(R.id.tv_action);
            tv_action.setVisibility(getRowAction() == 0 ? View.GONE : View.VISIBLE);
            if (getRowAction() != 0) {
                tv_action.setText(getRowAction());
            }
            holder.itemView.setOnClickListener(v -> onRowClick(item));
        }
    };

    @Override
    protected int getLayoutID() {
        return R.layout.activity_payment_list;
    }

    @Override
    protected int getRootBackGroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        tv_title = findViewById(R.id.tv_title);
        tv_empty = findViewById(R.id.tv_empty);
        ((RecyclerView) findViewById(R.id.rv_payment)).setAdapter(adapter);
        findViewById(R.id.v_back).setOnClickListener(v -> finish());
        refreshMeta();
    }

    /**
     * The screen for the account of this id.
     */
    protected static Intent getIntent(Context context, Class<? extends Activity> screen, String accountId) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(ExtraConstants.EXTRAS_ACCOUNT_ID, accountId);
        return intent;
    }

    protected String getAccountId() {
        return getIntent().getStringExtra(ExtraConstants.EXTRAS_ACCOUNT_ID);
    }

    /**
     * Asks the presenter for the rows, at the start and after each change.
     */
    protected abstract void refreshMeta();

    protected void showRows(CharSequence title, List<T> rows) {
        tv_title.setText(title);
        adapter.setData(rows);
        tv_empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected abstract Photo getRowPhoto(T item);

    protected abstract CharSequence getRowTitle(T item);

    /**
     * The word shown at the end of each row, or 0 for none.
     */
    protected int getRowAction() {
        return 0;
    }

    protected abstract void onRowClick(T item);
}
