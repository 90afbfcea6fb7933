/*
 * Stand-in for ORMLite's field annotation in the form that comes with the encrypted SQLite
 * library (com.alibaba.sqlcrypto), which no registry serves: ormlite-core 4.48's annotation with
 * one more element, encryption, that asks for a column kept encrypted. It takes the place of the
 * jar's annotation of the same name (the build's classes come before the jar); ORMLite reads the
 * other elements as before. As the library's cipher is not available (see the sqlcrypto
 * stand-in), a column marked for encryption is stored as a plain one.
 */
package com.j256.ormlite.field;

import com.j256.ormlite.field.types.VoidType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DatabaseField {

    String DEFAULT_STRING = "__ormlite__ no default value string was specified";
    int NO_MAX_FOREIGN_AUTO_REFRESH_LEVEL_SPECIFIED = -1;
    int DEFAULT_MAX_FOREIGN_AUTO_REFRESH_LEVEL = 2;

    String columnName() default "";

    DataType dataType() default DataType.UNKNOWN;

    String defaultValue() default DEFAULT_STRING;

    int width() default 0;

    boolean canBeNull() default true;

    boolean id() default false;

    boolean generatedId() default false;

    String generatedIdSequence() default "";

    boolean foreign() default false;

    boolean useGetSet() default false;

    String unknownEnumName() default "";

    boolean throwIfNull() default false;

    boolean persisted() default true;

    String format() default "";

    boolean unique() default false;

    boolean uniqueCombo() default false;

    boolean index() default false;

    boolean uniqueIndex() default false;

    String indexName() default "";

    String uniqueIndexName() default "";

    boolean foreignAutoRefresh() default false;

    int maxForeignAutoRefreshLevel() default NO_MAX_FOREIGN_AUTO_REFRESH_LEVEL_SPECIFIED;

    Class<? extends DataPersister> persisterClass() default VoidType.class;

    boolean allowGeneratedIdInsert() default false;

    String columnDefinition() default "";

    boolean foreignAutoCreate() default false;

    boolean version() default false;

    String foreignColumnName() default "";

    boolean readOnly() default false;

    /** Whether the column is kept encrypted in the file. */
    boolean encryption() default false;
}
