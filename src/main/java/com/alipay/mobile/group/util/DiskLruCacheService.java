/*
 * Persists values in a disk LRU cache under an app cache directory, scoped to the signed-in user.
 * put, get, remove(key, hashKey) and containsEntry build the key as userId_key_hashKey and
 * MD5-hash it to hex, so an entry reads back only while the same user is logged in. containsKey
 * and remove(key) hash the raw key with no user prefix. Wire messages are stored as their encoded
 * bytes and other values as pretty-printed JSON through one shared Gson. If the cache failed to
 * open, each operation returns false or null instead of throwing, and errors inside operations are
 * logged and turned into the same results.
 */
package com.alipay.mobile.group.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskLruCacheService {
    /**
     * Shared by all instances and built once in the static block below.
     */
    private static final Gson gson;
    /**
     * Null when opening failed; each method checks it before touching the cache.
     */
    DiskLruCache cache;

    static {
        // The adapter lets values typed as ISocialMediaObject round-trip with their concrete
        // class. serializeNulls writes null fields explicitly instead of dropping them from the
        // JSON.
        GsonBuilder builder = new GsonBuilder()
                .registerTypeAdapter(SocialMediaMessage.ISocialMediaObject.class,
                        new PolymorphicJsonAdapter<SocialMediaMessage.ISocialMediaObject>());
        builder.setPrettyPrinting().serializeNulls();
        gson = builder.create();
    }

    /** Stores the concrete class name next to the data so interface-typed values can be restored. */
    public static final class PolymorphicJsonAdapter<T> implements JsonDeserializer<T>, JsonSerializer<T> {

        /**
         * Resolves the stored class name without initializing the class. It rejects any class not
         * assignable to the declared type, so stored JSON can only yield a subtype of what was
         * asked for. A class that cannot be found is also rethrown as JsonParseException.
         */
        private static Class loadClass(String name, Type type) {
            try {
                Class clazz = Class.forName(name, false, PolymorphicJsonAdapter.class.getClassLoader());
                Class<?> expected = TypeToken.get(type).getRawType();
                if (!expected.isAssignableFrom(clazz)) {
                    throw new JsonParseException("Unexpected type: " + name);
                }
                return clazz;
            } catch (ClassNotFoundException e) {
                throw new JsonParseException(e.getMessage());
            }
        }

        /**
         * Expects the shape serialize writes: a class-name string property and a data property,
         * with the data then deserialized as that class. A non-object element or a missing
         * class-name property throws instead of returning null.
         */
        @Override // com.google.gson.JsonDeserializer
        public final T deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonObject jsonObject = json.getAsJsonObject();
            return (T) context.deserialize(jsonObject.get("group_abcdefg_DATA"),
                    loadClass(((JsonPrimitive) jsonObject.get("group_abcdefg_CLASSNAME")).getAsString(), type));
        }

        /**
         * Wraps the value as an object with src's runtime class name and src serialized by the
         * context. The context serializes by runtime class, not the registered interface, so this
         * adapter is not re-entered for src.
         */
        @Override // com.google.gson.JsonSerializer
        public final JsonElement serialize(T src, Type type, JsonSerializationContext context) {
            JsonObject result = new JsonObject();
            result.addProperty("group_abcdefg_CLASSNAME", src.getClass().getName());
            result.add("group_abcdefg_DATA", context.serialize(src));
            return result;
        }
    }

    /**
     * Resolves the directory from the given context first. If that throws, it retries with the
     * application context from AlipayApplication, and if that throws too it leaves cache null. A
     * null context leaves file null, which is passed to DiskLruCache.open as is; any throw there
     * is logged and also leaves cache null.
     */
    public DiskLruCacheService(Context context) {
        File file = null;
        try {
            if (context != null) {
                file = createCacheFile(context, "alipay_groups");
            }
        } catch (Throwable t) {
            try {
                file = createCacheFile(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext(), "alipay_groups");
            } catch (Throwable t2) {
                LogCatLog.e("DiskLruCacheService", t2);
                this.cache = null;
                return;
            }
        }
        try {
            if (file != null && !file.exists()) {
                file.mkdirs();
            }
            this.cache = DiskLruCache.open(file);
        } catch (Throwable t3) {
            LogCatLog.e("DiskLruCacheService", t3);
            this.cache = null;
        }
    }

    /**
     * Uses external storage when it is mounted, or on API 9+ when it is not removable, and
     * otherwise the internal cache directory. On API 8+ the external path is getExternalCacheDir;
     * below that it is built by hand under Android/data/<package>/cache/. The folder is appended
     * after a separator, giving for example <cacheDir>/alipay_groups.
     */
    private static File createCacheFile(Context ctx, String folder) {
        String cachePath;
        if ("mounted".equals(Environment.getExternalStorageState()) || (GroupUtil.isApi9OrLater() && !Environment.isExternalStorageRemovable())) {
            if (GroupUtil.isApi8OrLater()) {
                // getExternalCacheDir can return null; the resulting NullPointerException reaches
                // the constructor's catch, which retries with the application context.
                cachePath = ctx.getExternalCacheDir().getPath();
            } else {
                cachePath = Environment.getExternalStorageDirectory().getPath()
                        + "/Android/data/" + ctx.getPackageName() + "/cache/";
            }
        } else {
            cachePath = ctx.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + folder);
    }

    /**
     * Hashes the string's default-charset bytes with MD5 and writes two lowercase hex digits per
     * byte, 32 in all. The & 255 maps a negative byte into 0..255 (e.g. -1 becomes ff), and the
     * loop pads single digits (e.g. 10 becomes 0a).
     */
    private static String toMd5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(aMessageDigest & 255);
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // Fallback key is the decimal String.hashCode, which can be negative and is shorter
            // than the hex form.
            return String.valueOf(s.hashCode());
        }
    }

    /**
     * Callers pass their own key as cacheType and their hashKey as key, e.g. user 208, key feeds,
     * hashKey 7 gives 208_feeds_7; a null part becomes the text null.
     */
    private static String buildCacheKey(String userId, String cacheType, String key) {
        return userId + "_" + cacheType + "_" + key;
    }

    /**
     * Synchronized and guarded by isClosed, so repeated calls close the cache at most once.
     */
    public final synchronized void close() {
        if (this.cache != null && !this.cache.isClosed()) {
            try {
                this.cache.close();
            } catch (Throwable e) {
                LogCatLog.e("DiskLruCacheService", e);
            }
        }
    }

    /**
     * Hashes the raw key with no user prefix, so it does not find entries written by put,
     * putMessage or putObject under the same key; containsEntry checks those.
     */
    public final boolean containsKey(String key) {
        boolean contains;
        DiskLruCache diskLruCache = this.cache;
        if (diskLruCache != null) {
            String key2 = toMd5(key);
            try {
                contains = diskLruCache.containsKey(key2);
            } catch (Throwable e) {
                LogCatLog.e("DiskLruCacheService", e);
                contains = false;
            }
        } else {
            contains = false;
        }
        return contains;
    }

    /**
     * Stores message.toByteArray() under the user-scoped hashed key; messageClass is only
     * null-checked. Returns false when not logged in, when edit gives no editor, or after aborting
     * on any write error.
     */
    public final <T extends Message> boolean putMessage(String key, String messageKey, Class<T> messageClass, Message message) {
        if (this.cache == null || messageClass == null || message == null || TextUtils.isEmpty(key)) {
            return false;
        }
        AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
        if (!authService.isLogin() || authService.getUserInfo() == null) {
            return false;
        }
        try {
            // The parameter key is reused to hold the final hashed key, with the caller's key as
            // the middle segment.
            key = toMd5(buildCacheKey(authService.getUserInfo().getUserId(), key, messageKey));
            DiskLruCache.Editor editor = this.cache.edit(key);
            if (editor != null) {
                try {
                    OutputStream outputStream = editor.newOutputStream();
                    if (outputStream != null) {
                        try {
                            outputStream.write(message.toByteArray());
                            // Commit runs only after the whole byte array is written; if the write
                            // throws, the edit is aborted instead.
                            editor.commit();
                        } catch (Throwable th) {
                            editor.abort();
                            LogCatLog.e("DiskLruCacheService", th);
                            return false;
                        } finally {
                            try {
                                // Runs after commit or abort; a close failure is logged and does
                                // not change the returned result.
                                outputStream.close();
                            } catch (IOException e) {
                                LogCatUtil.error("DiskLruCacheService", e);
                            }
                        }
                        // reached only after a successful commit
                        return true;
                    } else {
                        return false;
                    }
                } catch (Throwable th2) {
                    LogCatLog.e("DiskLruCacheService", th2);
                    // Catches failures from newOutputStream and aborts the editor rather than
                    // leave it uncommitted.
                    editor.abort();
                    return false;
                }
            } else {
                return false;
            }
        } catch (Throwable e3) {
            LogCatLog.e("DiskLruCacheService", "Unable to get parseFrom disk cache, key: " + messageKey, e3);
            return false;
        }
    }

    /**
     * Checks the same user-scoped hashed key that put writes. A null key returns false, but an
     * empty one is still looked up, unlike put, which rejects empty keys.
     */
    public final boolean containsEntry(String key, String objKey) {
        boolean contains;
        if (this.cache == null || key == null) {
            return false;
        }
        AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
        if (!authService.isLogin() || authService.getUserInfo() == null) {
            return false;
        }
        try {
            contains = this.cache.containsKey(toMd5(buildCacheKey(authService.getUserInfo().getUserId(), key, objKey)));
        } catch (Throwable th) {
            LogCatLog.e("DiskLruCacheService", th);
            contains = false;
        }
        return contains;
    }

    /**
     * Writes obj as UTF-8 JSON with objClass as the declared type. Unlike putMessage, a null
     * objClass is not rejected before Gson is called.
     */
    public final <T> boolean putObject(String key, String hashKey, Class<T> objClass, Object obj) {
        if (this.cache == null || obj == null || TextUtils.isEmpty(key)) {
            return false;
        }
        AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
        if (!authService.isLogin() || authService.getUserInfo() == null) {
            return false;
        }
        try {
            key = toMd5(buildCacheKey(authService.getUserInfo().getUserId(), key, hashKey));
            DiskLruCache.Editor editor = this.cache.edit(key);
            if (editor != null) {
                try {
                    OutputStream outputStream = editor.newOutputStream();
                    if (outputStream != null) {
                        JsonWriter jsonWriter = new JsonWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                        try {
                            gson.toJson(obj, objClass, jsonWriter);
                            editor.commit();
                        } catch (Throwable th) {
                            editor.abort();
                            LogCatLog.e("DiskLruCacheService", th);
                            return false;
                        } finally {
                            try {
                                // Runs after commit or abort; close errors are logged only and do
                                // not change the result.
                                jsonWriter.close();
                                outputStream.close();
                            } catch (IOException e) {
                                LogCatUtil.error("DiskLruCacheService", e);
                            }
                        }
                        // reached only after a successful commit
                        return true;
                    } else {
                        return false;
                    }
                } catch (Throwable th2) {
                    LogCatLog.e("DiskLruCacheService", th2);
                    editor.abort();
                    return false;
                }
            } else {
                return false;
            }
        } catch (Throwable e3) {
            LogCatLog.e("DiskLruCacheService", "Unable to get parseFrom disk cache, key: " + hashKey, e3);
            return false;
        }
    }

    /**
     * Parses stream 0 of the snapshot with Wire as messageClass. Returns null when the cache is
     * missing, the key is empty, no user is logged in, no entry exists, or parsing fails. The
     * stream is closed on each of those paths once obtained.
     */
    public final <T extends Message> T getMessage(String key, String hashKey, Class<T> messageClass) {
        T t = null;
        if (this.cache != null && !TextUtils.isEmpty(key)) {
            AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
            if (authService.isLogin() && authService.getUserInfo() != null) {
                try {
                    DiskLruCache.Snapshot snapshot = this.cache.get(toMd5(buildCacheKey(authService.getUserInfo().getUserId(), key, hashKey)));
                    if (snapshot != null) {
                        InputStream inputStream = snapshot.ins[0];
                        Wire wire = new Wire();
                        try {
                            t = wire.parseFrom(inputStream, messageClass);
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    LogCatUtil.error("DiskLruCacheService", e);
                                }
                            }
                        } catch (IOException e2) {
                            LogCatUtil.error("DiskLruCacheService", e2);
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e3) {
                                    LogCatUtil.error("DiskLruCacheService", e3);
                                }
                            }
                        } catch (Throwable th) {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e4) {
                                    LogCatUtil.error("DiskLruCacheService", e4);
                                }
                            }
                            // Rethrown after closing, then caught and logged by the outer catch,
                            // so the method still returns null.
                            throw th;
                        }
                    }
                } catch (Throwable e5) {
                    LogCatLog.e("DiskLruCacheService", "Unable to get parseFrom disk cache", e5);
                }
            }
        }
        return t;
    }

    /**
     * Reads stream 0 as a string and parses it with the shared Gson as objClass; an empty stored
     * string yields null rather than a parse attempt.
     */
    public final <T> T getObject(String key, String hashKey, Class<T> objClass) {
        T t;
        if (this.cache == null || TextUtils.isEmpty(key)) {
            return null;
        }
        AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
        if (!authService.isLogin() || authService.getUserInfo() == null) {
            return null;
        }
        try {
            DiskLruCache.Snapshot snapshot = this.cache.get(toMd5(buildCacheKey(authService.getUserInfo().getUserId(), key, hashKey)));
            if (snapshot != null) {
                String result = DiskLruCache.readString(snapshot.ins[0]);
                if (TextUtils.isEmpty(result)) {
                    t = null;
                } else {
                    // Any ISocialMediaObject fields are rebuilt through the adapter from their
                    // stored class names.
                    t = gson.fromJson(result, objClass);
                }
                return t;
            }
            return null;
        } catch (Throwable th) {
            LogCatLog.e("DiskLruCacheService", "Unable to get parseFrom disk cache", th);
            return null;
        }
    }

    /** A stored value: a Wire message by its encoding, anything else by its JSON. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final <T> T get(String key, String hashKey, Class<T> objClass) {
        // The branch depends on the requested class. A message stored by put reads back as Wire
        // bytes only when a Message class is asked for; asking with a non-Message class hands the
        // stored bytes to Gson instead.
        if (objClass != null && Message.class.isAssignableFrom(objClass)) {
            return (T) getMessage(key, hashKey, (Class) objClass);
        }
        return getObject(key, hashKey, objClass);
    }

    /** Stores a value as get reads it back. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final <T> boolean put(String key, String hashKey, Class<T> objClass, Object obj) {
        // Both the value and objClass must be Message types to take the binary path. For example,
        // a Message passed with objClass Object is stored as JSON, and get must then be called
        // with a non-Message class to read it back.
        if (objClass != null && obj instanceof Message && Message.class.isAssignableFrom(objClass)) {
            return putMessage(key, hashKey, (Class) objClass, (Message) obj);
        }
        return putObject(key, hashKey, objClass, obj);
    }

    /** Removes the signed-in user's entry stored by put, putObject or putMessage. */
    public final boolean remove(String key, String hashKey) {
        // Like containsEntry, only a null key is rejected; an empty key is still hashed with the
        // user prefix and removed.
        if (this.cache == null || key == null) {
            return false;
        }
        AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
        if (!authService.isLogin() || authService.getUserInfo() == null) {
            return false;
        }
        try {
            return this.cache.remove(toMd5(buildCacheKey(authService.getUserInfo().getUserId(), key, hashKey)));
        } catch (Throwable th) {
            LogCatLog.e("DiskLruCacheService", th);
            return false;
        }
    }

    /** Removes the entry stored under the key as given (the key containsKey checks). */
    public final boolean remove(String key) {
        if (this.cache == null || key == null) {
            return false;
        }
        try {
            // Entries written by put, putObject or putMessage carry the user prefix, so passing
            // their caller key here misses them.
            return this.cache.remove(toMd5(key));
        } catch (Throwable th) {
            LogCatLog.e("DiskLruCacheService", th);
            return false;
        }
    }
}
