package util;

/**
 * Builds the where clause of a row update: the column condition followed by the row id.
 */
public final class IdWhereClause {

    public static String build(String condition, long id) {
        return condition + id;
    }
}
