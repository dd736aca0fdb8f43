/*
 * id starts at 1 and has no setter, so each write replaces the same single row that holds the
 * debug flag.
 */
package tw.callevex.billing.core.database.bean;

import tw.callevex.billing.annotation.PrimaryKey;
import tw.callevex.billing.core.database.sql.SqLiteObject;

/**
 * The SDK's settings: one row.
 */
public class Setting extends SqLiteObject {

    @PrimaryKey
    private int id = 1;

    private boolean debuggable;

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public boolean isDebuggable() {
        return debuggable;
    }
}
