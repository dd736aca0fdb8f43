package tw.callevex.billing.core.database.sql;

import java.util.ArrayList;

/**
 * A list field of stored beans: SQLiteHelper saves it with its parent and reads it back with it.
 */
public class SqLiteList<T extends SqLiteObject> extends ArrayList<T> {
}
