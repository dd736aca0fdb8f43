package tw.callevex.billing.core.database.sql;

import java.io.Serializable;

/**
 * A bean that SQLiteHelper stores: one table per class, one column per field (see SQLiteHelper).
 */
public abstract class SqLiteObject implements Serializable {
}
