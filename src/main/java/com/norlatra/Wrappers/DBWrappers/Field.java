package com.norlatra.Wrappers.DBWrappers;

/**
 * One column of a table. Its string form is the column name, so a field can be concatenated
 * straight into SQL.
 */
public class Field {

    private final String columnName;

    public Field(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }

    @Override
    public String toString() {
        return columnName;
    }
}
