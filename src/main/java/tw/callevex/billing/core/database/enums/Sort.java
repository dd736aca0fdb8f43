/*
 * A sort direction whose name() SQLiteHelper appends after ORDER BY.
 */
package tw.callevex.billing.core.database.enums;

public enum Sort {
    ASC,
    DESC
}
