/*
 * Parses a JSON result from the payment web page's script into a command, a success flag, a status
 * code and a message. Gson maps the wire strings onto CMD and ScriptCode constants through their
 * SerializedName values. Callers read getCmd for the next step and isSuccess for the outcome.
 * getException turns the status code into a numeric ScriptException code through
 * findValueByScriptCode.
 */
package tw.callevex.billing.core.beans;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tw.callevex.billing.core.exceptions.ScriptException;
import tw.callevex.billing.libs.utils.GSonUtils;

public class ScriptResult implements Serializable {

    /*GASH*/
    public enum CMD {

        /**
         * Has no wire string; getCmd reports it when no command was parsed.
         */
        NONE,

        /*使用者取消付款*/
        @SerializedName("SDK_CANCEL")
        CANCEL,

        /*金流網頁自動關閉*/
        @SerializedName("close")
        CLOSE,

        /*綁定信用卡*/
        @SerializedName("bindcreditcard")
        BINDING_CREDIT_CARD,

        /*點單成功*/
        @SerializedName("payComplete")
        PAY_COMPLETE,

        /*綁卡結果 */
        @SerializedName("gashBindCardResult")
        WAIT_BIND_CARD_RESULT,

        /*訂單點單 接收結果*/
        @SerializedName("gashOrderResult")
        WAIT_ORDER_RESULT,

        /*取得訂單送出資料*/
        @SerializedName("getOrderSubmitData")
        WAIT_ORDER_META


    }


    public enum ScriptCode {
        @SerializedName("success")
        SUCCESS,

        @SerializedName("err00")
        UNKNOWN,

        @SerializedName("err01")
        交易逾時,

        @SerializedName("err02")
        交易失敗_02,

        @SerializedName("err03")
        交易失敗_03,

        @SerializedName("err04")
        交易失敗_04,

        @SerializedName("err05")
        綁定失敗_01,

        @SerializedName("err06")
        綁定失敗_2,

        @SerializedName("err07")
        初始化_失敗,

        @SerializedName("err08")
        綁定驗證_失敗,

        @SerializedName("err09")
        交易驗證_失敗,

        @SerializedName("err10")
        @Deprecated
        JAVA_SCRIPT_ERROR,

        @SerializedName("err11")
        驗證3D資料包_失敗,

        ;

        /**
         * Gives the numeric value from findValueByScriptCode; for example, err03 gives 4.
         */
        public int getCode() {
            return findValueByScriptCode(this);
        }
    }

    /**
     * Defaults to 1, so JSON without a result key counts as success.
     */
    @SerializedName("result")
    private int result = 1;


    public CMD getCmd() {
        // An unrecognised command string leaves cmd null, because Gson reads unknown enum strings
        // as null, and it is reported here as NONE.
        return (cmd != null)?cmd:CMD.NONE;
    }

    public ScriptException getException() {
        // A null status code, such as one from an unrecognised code string, is reported as UNKNOWN
        // with value 1.
        int code = ScriptCode.UNKNOWN.getCode();
        if(null !=scriptCode){
            code = scriptCode.getCode();
        }
        return new ScriptException(code);
    }

    /*0表失敗，其餘為成功。*/
    public boolean isSuccess() {
        return result != 0;
    }


    public String getMsg() {
        return TextUtils.isEmpty(msg) ? "" : msg;
    }

    public static ScriptResult parse(String strJson) {
        ScriptResult bean = GSonUtils.jsonToObject(strJson, ScriptResult.class);
        // When GSonUtils returns null, this returns a default result, which reads as success with
        // code SUCCESS and command NONE.
        return (bean == null)? new ScriptResult():bean;
    }

    /**
     * Each errNN string maps to NN + 1, so err00 gives 1 and err11 gives 12, and success maps to
     * 0.
     */
    public static int findValueByScriptCode(ScriptCode c) {
        int value = 1;
        switch (c) {
            case SUCCESS:
                value = 0;
                break;
            case UNKNOWN:
                value = 1;
                break;
            case 交易逾時:
                value = 2;
                break;
            case 交易失敗_02:
                value = 3;
                break;
            case 交易失敗_03:
                value = 4;
                break;
            case 交易失敗_04:
                value = 5;
                break;
            case 綁定失敗_01:
                value = 6;
                break;
            case 綁定失敗_2:
                value = 7;
                break;
            case 初始化_失敗:
                value = 8;
                break;
            case 綁定驗證_失敗:
                value = 9;
                break;
            case 交易驗證_失敗:
                value = 10;
                break;
            case JAVA_SCRIPT_ERROR:
                value = 11;
                break;
            case 驗證3D資料包_失敗:
                value = 12;
                break;
        }


        return value;

    }


    /*JS狀態碼 判斷是否成功*/
    @SerializedName("code")
    private ScriptCode scriptCode = ScriptCode.SUCCESS;

    /*JS命令*/
    private CMD cmd = CMD.NONE;

    /*錯誤訊息*/
    private String msg;


}
