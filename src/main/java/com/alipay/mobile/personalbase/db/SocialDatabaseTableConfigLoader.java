/*
 * Builds ORMLite table configurations from a line-oriented text stream supplied by a
 * SocialDbConfigProvider. loadDBConfigFromProvider calls readTableConfig again and again, and each
 * call reads one table block of name=value lines. On a "tfs" line, readTableConfig hands the same
 * provider to readFieldConfigs, which passes each field on to a SocialDatabaseFieldConfigLoader.
 * All three readers share the provider's read position, so each consumes only its own lines and
 * the next resumes where it stopped. Each method first lets PatchProxy handle the call and returns
 * that result when isSupported is true.
 */
package com.alipay.mobile.personalbase.db;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.misc.SqlExceptionUtil;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SocialDatabaseTableConfigLoader {
	public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One field loader is reused for every table and field this instance reads.
     */
    private SocialDatabaseFieldConfigLoader fieldConfigLoader = new SocialDatabaseFieldConfigLoader();
    
    @SuppressWarnings("unchecked")
    private <T> DatabaseTableConfig<T> readTableConfig(SocialDbConfigProvider configProvider) {
    	try {
    		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configProvider}, this, changeQuickRedirect, false, "load(com.alipay.mobile.personalbase.db.SocialDbConfigProvider)", new Class[]{SocialDbConfigProvider.class}, DatabaseTableConfig.class);
    		if (proxyResult.isSupported) {
    			return (DatabaseTableConfig<T>) proxyResult.result;
    		}
	        String line;
	        String[] parts;
	        DatabaseTableConfig<T> tableConfig = new DatabaseTableConfig<T>();
	
	        boolean foundSomething = false;
	        while (true) {
	            try {
					line = configProvider.readLine();
				} catch (Exception e) {
					throw SqlExceptionUtil.create("Could not read DatabaseTableConfig from stream", e);
				}
	            // "te" closes the current table; a null line means the stream is exhausted.
	            if (line == null || line.equals("te")) {
	                break;
	            } else if (line.equals("tfs")) {
	                // start of the fields
	                readFieldConfigs(configProvider, tableConfig);
	                continue;
	            } else if (line.length() == 0 || line.startsWith("#") || line.equals("ts")) {
	                continue;
	            }
	            foundSomething = true;
	            // A negative limit keeps trailing empty strings, so "tableName=" gives two parts
	            // with an empty value, while "a=b=c" gives three parts and is rejected below.
	            parts = line.split("=", -2);
	            if (parts.length != 2) {
	                throw new SQLException("DatabaseTableConfig reading from stream cannot parse line: " + line);
	            }
	            
	            String name = parts[0];
	            String value = parts[1];
	            readTableField(tableConfig, name, value);
	        }
	        
	        return foundSomething ? tableConfig : null;
    	} catch (Throwable thrown) {
    		// Checked exceptions such as the SQLException above pass through unchanged even though
    		// this method declares none.
    		throw rethrow(thrown);
    	}
    }

    @SuppressWarnings("unchecked")
    private <T> void readTableField(DatabaseTableConfig<T> tableConfig, String name, String value) {
    	// Names other than dataClass and tableName are accepted and ignored.
    	if (!PatchProxy.proxy(new Object[]{tableConfig, name, value}, this, changeQuickRedirect, false, "readTableField(com.j256.ormlite.table.DatabaseTableConfig,java.lang.String,java.lang.String)", new Class[]{DatabaseTableConfig.class, String.class, String.class}, Void.TYPE).isSupported) {
    		if (name.equals("dataClass")) {
    			try {
    				// The value must be a fully qualified class name that Class.forName can load.
    				tableConfig.setDataClass((Class<T>) Class.forName(value));
    			} catch (ClassNotFoundException e) {
    				throw new IllegalArgumentException("Unknown class specified for dataClass: " + value);
    			}
    		} else if (name.equals("tableName")) {
    			tableConfig.setTableName(value);
    		}
    	}
    }
    
    private <T> void readFieldConfigs(SocialDbConfigProvider configProvider, DatabaseTableConfig<T> tableConfig) {
    	try {
    		if (!PatchProxy.proxy(new Object[]{configProvider, tableConfig}, this, changeQuickRedirect, false, "readFields(com.alipay.mobile.personalbase.db.SocialDbConfigProvider,com.j256.ormlite.table.DatabaseTableConfig)", new Class[]{SocialDbConfigProvider.class, DatabaseTableConfig.class}, Void.TYPE).isSupported) {
		        DatabaseFieldConfig fieldConfig;
		        List<DatabaseFieldConfig> fieldConfigs = new ArrayList<DatabaseFieldConfig>();
		        while (true) {
		            String line;
		            try {
						line = configProvider.readLine();
					} catch (Exception e) {
						throw SqlExceptionUtil.create("Could not read next field from config file", e);
					}
		            if (line == null || line.equals("tfe")) {
		                break;
		            } else {
		                // Any line other than "tfe" read above is consumed and not handed on; the
		                // field loader then reads the field's own lines that follow it.
		                fieldConfig = fieldConfigLoader.load(configProvider);
		                if (fieldConfig == null) {
		                    // A null field config also ends the list, besides "tfe" or the end of
		                    // the stream.
		                    break;
		                }
		                fieldConfigs.add(fieldConfig);
		            }
		        }
		        // Replaces the table's field list, even when no field was read and the list is
		        // empty.
		        tableConfig.setFieldConfigs(fieldConfigs);
    		}
    	} catch (Throwable thrown) {
    		throw rethrow(thrown);
    	}
    }
        
    @SuppressWarnings("unchecked")
    public List<DatabaseTableConfig<?>> loadDBConfigFromProvider(SocialDbConfigProvider configProvider) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configProvider}, this, changeQuickRedirect, false, "loadDBConfigFromProvider(com.alipay.mobile.personalbase.db.SocialDbConfigProvider)", new Class[]{SocialDbConfigProvider.class}, List.class);
    	if (proxyResult.isSupported) {
    		return (List) proxyResult.result;
    	} else {
	        List<DatabaseTableConfig<?>> result = new ArrayList<DatabaseTableConfig<?>>();
	        while (true) {
	            // Each call consumes one table block, so an empty stream yields an empty list.
	            DatabaseTableConfig<?> tableConfig = readTableConfig(configProvider);
	            if (tableConfig == null) {
	                break;
	            }
	            result.add(tableConfig);
	        }
	
	        return result;
    	}
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred at the call site, so the compiler lets any Throwable leave unchecked; the
        // method never returns, and callers write "throw rethrow(...)" only to satisfy flow
        // analysis.
        throw (T) thrown;
    }
}
