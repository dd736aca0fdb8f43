/*
 * Screen where a user picks a calling code and types a phone number to bind a phone to an account.
 * The account arrives through a private process-wide cache that either startActivity overload
 * fills. Next step sends the calling code and the typed number to the presenter's
 * checkPhoneNumber. On success the verification-code input screen opens, on failure the error
 * message is shown as a toast, and the screen finishes once binding succeeds. Editing the number
 * or picking another calling code clears the error state.
 */
package tw.callevex.billing.core.design.account.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

import tw.callevex.billing.R;
import tw.callevex.billing.core.beans.PhoneCodeData;
import tw.callevex.billing.core.beans.VerificationInfo;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.alert.phone.PhoneCodePickAdapter;
import tw.callevex.billing.core.design.basic.view.extend.activities.SdkConsoleActivity;
import tw.callevex.billing.core.design.security.VerificationCodeInputActivity;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.libs.dialog.DexDialogHelper;
import tw.callevex.billing.libs.utils.ImageUtils;
import tw.callevex.billing.libs.utils.SoftKeyboardStateHelper;
import tw.callevex.billing.libs.utils.StartActivityCompact;
import tw.callevex.billing.libs.utils.Tools;

public class BindingPhoneActivity extends SdkConsoleActivity<SdkPresenter> implements IBindingPhoneView {
    private LinearLayout ll_all;
    private View v_back;
    private ShapeableImageView iv_user;
    private TextView tv_user_name;
    private TextView tv_phoneCode;
    private LinearLayout ll_input;
    private EditText edit_Phone;
    private TextView tv_error;
    private Button btn_send_vc;
    private EditText ed_vc;
    private Button btn_next_step;
    private ArrayList<PhoneCodeData> phoneCodeData;
    private PhoneCodePickAdapter phoneCodePickAdapter;

    //代表當前的到的Account
    private Account account;

    /**
     * Any edit of the phone number unselects the input frame and hides the error text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            resetInputState();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Mirrors the phone field's focus onto the input frame's enabled state.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            ll_input.setEnabled(hasFocus);
        }
    };

    private SoftKeyboardStateHelper.SoftKeyboardStateListener keyboardStateListener = new SoftKeyboardStateHelper.SoftKeyboardStateListener() {

        @Override
        public void onNotifyScreenAndKeyboardHeight(int content, int keyboard) {

        }

        @Override
        public void onSoftKeyboardStateChanged(boolean visible) {
            if (!visible) {
                edit_Phone.clearFocus();
            }
        }
    };

    /**
     * Updates the label and clears any error; Next step reads the calling code from the adapter's
     * selected item, not from this label.
     */
    private PhoneCodePickAdapter.IPhoneCodePickListener codePickListener = new PhoneCodePickAdapter.IPhoneCodePickListener() {

        @Override
        public void onPickPhoneCode(PhoneCodeData codeData) {
            tv_phoneCode.setText(codeData.getCallingCode());
            resetInputState();
        }
    };

    /**
     * Stores the account for onViewCreated, then launches with request code 10013.
     */
    public static void startActivity(Activity activity, Account account) {
        Cache.getInstance().setAccount(account);
        Intent intent = new Intent(activity, BindingPhoneActivity.class);
        activity.startActivityForResult(intent, 10013);
    }

    /**
     * When getActivity() returns null nothing is stored and nothing is launched.
     */
    public static void startActivity(Fragment fragment, Account account) {
        FragmentActivity activity = fragment.getActivity();

        if (activity != null) {
            Cache.getInstance().setAccount(account);
            Intent intent = new Intent(activity, BindingPhoneActivity.class);
            StartActivityCompact.startActivityForResult(fragment, intent, 10013);
        }

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // The account comes only from the cache set by startActivity, so it is null if the screen
        // was opened any other way.
        account = Cache.getInstance().getAccount();
        ll_all = findViewById(R.id.ll_all);
        v_back = findViewById(R.id.v_back);
        iv_user = findViewById(R.id.iv_user);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_phoneCode = findViewById(R.id.tv_phoneCode);
        ll_input = findViewById(R.id.ll_input);
        edit_Phone = findViewById(R.id.edit_phone);
        tv_error = findViewById(R.id.tv_error);
        btn_send_vc = findViewById(R.id.btn_send_vc);
        ed_vc = findViewById(R.id.ed_vc);
        btn_next_step = findViewById(R.id.btn_next_step);
        ImageUtils.bindAccount(account, iv_user, tv_user_name);

        v_back.setOnClickListener(this::onClick);
        tv_phoneCode.setOnClickListener(this::onClick);
        btn_send_vc.setOnClickListener(this::onClick);
        btn_next_step.setOnClickListener(this::onClick);
        edit_Phone.addTextChangedListener(textWatcher);
        edit_Phone.setOnFocusChangeListener(onFocusChangeListener);
        phoneCodeData = Tools.createCountryCodes(this, "code.json");
        phoneCodePickAdapter = new PhoneCodePickAdapter();
        phoneCodePickAdapter.setPhoneCodeList(phoneCodeData);
        phoneCodePickAdapter.setPickListener(codePickListener);
        // The label starts at the adapter's initially selected code, so the list must be set on
        // the adapter before this line.
        tv_phoneCode.setText(phoneCodePickAdapter.getSelectedItem().getCallingCode());
        // Starts disabled because the phone field has no focus yet.
        ll_input.setEnabled(false);
    }

    @Override
    public void onCheckPhoneNumberSuccess(VerificationInfo info) {
        //取得手機號碼的進入驗證碼畫面
        VerificationCodeInputActivity.startActivity(this, info);
    }

    /**
     * Shows the exception's message in a short toast.
     */
    @Override
    public void onCheckPhoneNumberFailed(GeneralException exception) {
        exception.getCode();
        Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
    }

    //綁定成功
    @Override
    public void onBindPhoneSuccess(Account account) {
        // Closes the screen; the passed account is not used here.
        finish();
    }

    /**
     * Clears the error look: unselects the input frame and hides the error text.
     */
    private void resetInputState() {
        ll_input.setSelected(false);
        tv_error.setVisibility(View.GONE);
    }

    private void onClick(View v) {
        // Hides the keyboard on every tap, before the view ID chooses the action.
        SoftKeyboardStateHelper.hideKeyBoard(v);

        int id = v.getId();

        // Only the four IDs wired in onViewCreated reach here; any other ID does nothing.
        if (id == R.id.v_back) {
            //返回
            onBackPressed();

        } else if (id == R.id.tv_phoneCode) {
            //切換手機國碼
            DexDialogHelper.with(this).setAdapter(phoneCodePickAdapter).show("phoneCodePickAdapter");

        } else if (id == R.id.btn_send_vc) {
            //發送驗證碼 目前沒有

        } else if (id == R.id.btn_next_step) {
            //檢查手機號碼
            PhoneCodeData phoneCodeData = phoneCodePickAdapter.getSelectedItem();
            // The typed text is passed as it is, with no trimming or empty check here.
            getPresenter().checkPhoneNumber(account, phoneCodeData.getCallingCode(), edit_Phone.getText().toString());
        }

    }


    /**
     * Process-wide holder of the account for the next launch, created lazily by double-checked
     * locking on the volatile instance.
     */
    private static class Cache {
        private static volatile BindingPhoneActivity.Cache instance;
        private Account account;

        private static BindingPhoneActivity.Cache getInstance() {
            if (instance == null) {
                synchronized (BindingPhoneActivity.Cache.class) {
                    if (instance == null) {
                        instance = new BindingPhoneActivity.Cache();
                    }
                }
            }
            return instance;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

        public Account getAccount() {
            return account;
        }
    }
}
