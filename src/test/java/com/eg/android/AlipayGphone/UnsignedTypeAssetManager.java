package com.eg.android.AlipayGphone;

import android.content.res.AssetManager;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.res.android.ApkAssetsCookie;
import org.robolectric.res.android.CppAssetManager2;
import org.robolectric.res.android.Ref;
import org.robolectric.res.android.ResStringPool;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Robolectric's binary resources (CppAssetManager2.FindEntry) keep a resource's type id in a
 * signed byte and take the type's name at index (id - 1) of the type string pool, so for the
 * packages whose type ids are 0x80 or more (e.g. the chat app's 0xc1-0xcc) getResourceName throws
 * ArrayIndexOutOfBoundsException; Robolectric asks it for every drawable it loads
 * (ShadowResources.setCreatedFromResId). This shadow (robolectric.properties) is Robolectric's own
 * asset manager with that one lookup (and the package, type and entry name lookups that View.toString
 * makes of a view's id) taking the type id as unsigned, as Android does.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class UnsignedTypeAssetManager extends ShadowArscAssetManager14 {

    @Implementation
    protected static String nativeGetResourceName(long ptr, int resid) {
        if (((resid >>> 16) & 0xff) < 0x80) {
            return ShadowArscAssetManager10.nativeGetResourceName(ptr, resid);
        }
        try {
            Method fromLong = ShadowArscAssetManager10.class.getDeclaredMethod("AssetManagerFromLong", long.class);
            fromLong.setAccessible(true);
            CppAssetManager2 assets = (CppAssetManager2) fromLong.invoke(null, ptr);
            Method findEntry = CppAssetManager2.class.getDeclaredMethod("FindEntry", int.class, short.class, Ref.class);
            findEntry.setAccessible(true);
            Ref<Object> found = new Ref<>(null);
            ApkAssetsCookie cookie = (ApkAssetsCookie) findEntry.invoke(assets, resid, (short) 0, found);
            if (cookie.intValue() == ApkAssetsCookie.kInvalidCookie) {
                return null;
            }
            SparseArray<String> packages = ShadowArscAssetManager10.nativeGetAssignedPackageIdentifiers(ptr);
            String type = string(found.get(), "type_string_ref", true);
            String entry = string(found.get(), "entry_string_ref", false);
            return packages.get(resid >>> 24) + ":" + type + "/" + entry;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parts of the name, as View.toString asks them of a view's id. */
    @Implementation
    protected static String nativeGetResourcePackageName(long ptr, int resid) {
        String name = nativeGetResourceName(ptr, resid);
        return name == null ? null : name.substring(0, name.indexOf(':'));
    }

    @Implementation
    protected static String nativeGetResourceTypeName(long ptr, int resid) {
        String name = nativeGetResourceName(ptr, resid);
        return name == null ? null : name.substring(name.indexOf(':') + 1, name.indexOf('/'));
    }

    @Implementation
    protected static String nativeGetResourceEntryName(long ptr, int resid) {
        String name = nativeGetResourceName(ptr, resid);
        return name == null ? null : name.substring(name.indexOf('/') + 1);
    }

    private static String string(Object result, String refName, boolean unsignedIndex) throws ReflectiveOperationException {
        Object ref = field(result, refName);
        ResStringPool pool = (ResStringPool) field(ref, "mPool");
        int index = (Integer) field(ref, "mIndex");
        return pool.stringAt(unsignedIndex ? index & 0xff : index);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
