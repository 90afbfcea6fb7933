package com.alipay.mobile.personalbase.db;

import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.field.DatabaseFieldConfigLoader;

import java.io.BufferedReader;
import java.io.StringReader;
import java.sql.SQLException;

/**
 * Reads one field of a table block (SocialDatabaseTableConfigLoader): the "name=value" lines after
 * "fs" up to "fe", with the keys of ORMLite's own field config files (fieldName, columnName, id,
 * indexName, useGetSet ...), which ORMLite's loader parses.
 */
public class SocialDatabaseFieldConfigLoader {
    private static final String FIELD_END = "fe";
    private static final String ORMLITE_FIELD_END = "# --field-end--";

    /** The field read from the provider, or null if the group holds no setting. */
    public DatabaseFieldConfig load(SocialDbConfigProvider configProvider) throws SQLException {
        StringBuilder fieldLines = new StringBuilder();
        String line;
        while ((line = configProvider.readLine()) != null && !line.equals(FIELD_END)) {
            fieldLines.append(line).append('\n');
        }
        fieldLines.append(ORMLITE_FIELD_END).append('\n');
        return DatabaseFieldConfigLoader.fromReader(new BufferedReader(new StringReader(fieldLines.toString())));
    }
}
