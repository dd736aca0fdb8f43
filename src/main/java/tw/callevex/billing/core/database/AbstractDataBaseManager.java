package tw.callevex.billing.core.database;

import android.content.Context;

import tw.callevex.billing.annotation.StatusCode;
import tw.callevex.billing.core.database.sql.SQLiteHelper;
import tw.callevex.billing.core.database.sql.SqLiteObject;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.libs.utils.LogUtils;

/**
 * Holds the SDK's database, opened on the context given at initialize.
 */
public abstract class AbstractDataBaseManager {

    static final String DATABASE_NAME = "billing_sdk.db";

    private SQLiteHelper sqLiteHelper;

    synchronized void open(Context context) {
        close();
        sqLiteHelper = new SQLiteHelper(context, DATABASE_NAME);
    }

    synchronized void close() {
        if (sqLiteHelper != null) {
            sqLiteHelper.close();
        }
    }

    /**
     * Throws before the SDK is initialized.
     */
    protected synchronized SQLiteHelper getSQLite() {
        if (sqLiteHelper == null) {
            throw new GeneralException(StatusCode.SDK_NOT_INITIALIZED);
        }
        return sqLiteHelper;
    }

    protected boolean copyToSqliteOrUpdate(SqLiteObject object) {
        try {
            return getSQLite().copyToSQLiteOrUpdate(object) != null;
        } catch (Exception e) {
            LogUtils.show("DataBaseManager", e.getMessage());
        }
        return false;
    }

    /**
     * The first row of the class's table, or null (also when the database can't be read).
     */
    protected <T> T findFirstAndCopy(Class<T> type) {
        try {
            return getSQLite().findFirstAndCopyWithSort(type, null, null, null);
        } catch (Exception e) {
            LogUtils.show("DataBaseManager", e.getMessage());
        }
        return null;
    }
}
