/*
 * Static access to one shared manager: init opens it on the application context, edit returns it
 * as IDataBase, and close closes it.
 */
package tw.callevex.billing.core.database;

import android.content.Context;

/**
 * The SDK's one database.
 */
public class DataBase {

    private static final DataBaseManager MANAGER = new DataBaseManager();

    public static IDataBase edit() {
        return MANAGER;
    }

    public static void init(Context context) {
        MANAGER.open(context.getApplicationContext());
    }

    public static void close() {
        MANAGER.close();
    }
}
