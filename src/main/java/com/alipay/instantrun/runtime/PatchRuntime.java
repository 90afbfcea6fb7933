/*
 * Installs and rolls back a hot patch by loading a PatchesInfoImpl class from the patch's class
 * loader and, for each patched class it lists, writing to that class's static field of type
 * ChangeQuickRedirect. The constructor derives that class name from the patch package name, and
 * installPatch and rollback both create the patch class loader lazily and share it. Install stores
 * a new redirect instance in each field, while rollback sets each one back to null. Result codes
 * are 0 before install, 1 on failure and 16 when the loop finishes.
 */
package com.alipay.instantrun.runtime;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.Patch;
import com.alipay.instantrun.PatchedClassInfo;
import com.alipay.instantrun.PatchesInfo;
import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.utils.ToolsUtil;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Field;
import java.util.List;

public class PatchRuntime {
	private static final String TAG = "IR.PatchRuntime";
	private Patch mPatch;
	private String mPatchName;
	private ClassLoader mClassLoader;
	private DexClassLoader mPatchClassLoader;
	/**
	 * 0 means not yet attempted; installPatch caches 1 or 16 here so repeat calls return at once
	 * without reloading anything.
	 */
	private int mInstallResult = 0;
	private String mPatchesInfoImplClassFullName;

	
	public PatchRuntime(Patch patch, String patchName, ClassLoader classLoader){
		mPatch = patch;
		mPatchName = patchName;
		mClassLoader = classLoader;
		// For example, a package name of p.q gives p.q.PatchesInfoImpl; the name is computed once
		// from the patch name passed here.
		mPatchesInfoImplClassFullName = mPatch.getPatchPackageName(mPatchName) + ".PatchesInfoImpl";
	}

	@Override
	public Patch clone() {
		Patch p = null;
		try {
			p = (Patch) super.clone();
		} catch (Throwable e){
			Log.w(TAG, e);
		}
		return p;
	}

	public int getInstallResult() {
		return mInstallResult;
	}
	
	public int installPatch(){
		// A nonzero result, success or failure, is final for this object, so a failed install is
		// not retried.
		if(getInstallResult() != 0){
			return getInstallResult();
		}
		if(TextUtils.isEmpty(mPatch.getPatchPackageName(mPatchName))){
			Log.i(TAG, "patchPackageName is empty, make result failed and return");
			mInstallResult = 1;
			return getInstallResult();
		}

		// Reused if rollback already created it.
		if (mPatchClassLoader == null){
			mPatchClassLoader = mPatch.getPatchClassLoader(mClassLoader);
		}
		if (mPatchClassLoader == null){
			mInstallResult = 1;
			return getInstallResult();
		}

		PatchesInfo patchesInfo = null;
		try {
			Log.d(TAG, "PatchsInfoImpl name:"+mPatchesInfoImplClassFullName);
			// Any load or instantiation error is caught and leaves patchesInfo null, which the
			// check below turns into result 1.
			Class<?> patchsInfoImplClass = mPatchClassLoader.loadClass(mPatchesInfoImplClassFullName);
			patchesInfo = (PatchesInfo) patchsInfoImplClass.newInstance();
			Log.d(TAG, "PatchsInfoImpl ok");
		} catch (Throwable t){
			Log.e(TAG,"PatchsInfoImpl failed,cause of" + t.toString());
		}

		//get patchesInfo
		if (patchesInfo == null) {
			Log.i(TAG, "patchesInfo is null, patch info: id = " + mPatchName + " class:PatchRuntime method:patch" + ToolsUtil.getLineInfo());
			mInstallResult = 1;
			return getInstallResult();
		}

		List<PatchedClassInfo> patchedClasses = patchesInfo.getPatchedClassesInfo();
		if (patchedClasses == null || patchedClasses.isEmpty()) {
			Log.i(TAG, "patchedClasses is null or empty, patch info: id = " + mPatchName + " class:PatchRuntime method:patch" + ToolsUtil.getLineInfo());
			mInstallResult = 1;
			return getInstallResult();
		}
		// then we need to know the class names which we patched
		String patchedClassName;
		String patchClassName;
		// Entries with empty names, no redirect field or failing reflection are logged and
		// skipped; none of them stops the loop or changes the final result.
		for (PatchedClassInfo patchedClassInfo : patchedClasses) {
			patchedClassName = patchedClassInfo.patchedClassName;
			patchClassName = patchedClassInfo.patchClassName;

			if (TextUtils.isEmpty(patchedClassName) || TextUtils.isEmpty(patchClassName)) {
				Log.i(TAG, "patchedClasses or patchClassName is empty, patch info: id = " + mPatchName + " class:PatchRuntime method:patch" + ToolsUtil.getLineInfo());
				continue;
			}
			Log.d(TAG, "current path:"+patchedClassName);
			// use the patch classloader to load the bug class.
			try {
				// trim strips surrounding whitespace from the listed name before the class is
				// resolved through the patch loader.
				Class<?> oldClass = mPatchClassLoader.loadClass(patchedClassName.trim());
				Field[] fields = oldClass.getDeclaredFields();
				Log.d(TAG, "oldClass :"+oldClass +"     fields " + fields.length);
				Field changeQuickRedirectField = null;
				// Takes the first declared field whose type is ChangeQuickRedirect and whose
				// declaring class is the patched class itself, compared by canonical name rather
				// than by Class identity.
				for (Field field: fields){
					if (	TextUtils.equals(field.getType().getCanonicalName(), ChangeQuickRedirect.class.getCanonicalName())
					&& 		TextUtils.equals(field.getDeclaringClass().getCanonicalName(), oldClass.getCanonicalName())){
						changeQuickRedirectField = field;
						break;
					}
				}
				if (changeQuickRedirectField == null){
					Log.i(TAG, "changeQuickRedirectField  is null, patch info: id = " + mPatchName + " class:PatchRuntime method:patch" + ToolsUtil.getLineInfo());
					Log.d(TAG, "current path:"+patchedClassName+" something wrong !! can  not find:ChangeQuickRedirect in"+patchClassName);
					continue;
				}
				Log.d(TAG, "current path:"+patchedClassName+" find:ChangeQuickRedirect "+patchClassName);
				Object instance;
				try {
					Class<?> changeQuickRedirect = mPatchClassLoader.loadClass(patchClassName);
					instance = changeQuickRedirect.newInstance();
					// setAccessible allows a private field to be written; set with a null target
					// works only for a static field, otherwise it throws and the error is logged.
					changeQuickRedirectField.setAccessible(true);
					changeQuickRedirectField.set(null, instance);
					Log.d(TAG, "changeQuickRedirectField set sucess "+patchClassName);
				}catch (Throwable t){
					Log.e(TAG, "patch failed! ", t);
				}

			}catch (Throwable t){
				Log.e(TAG, "patch failed! ", t);
			}
		}
		Log.d(TAG, "patch finished ");
		
		// Reported as success even when every entry was skipped, as long as PatchesInfoImpl listed
		// at least one class.
		mInstallResult = 16;
		return getInstallResult();
	}
	
	/**
	 * True only for the same Patch object, an equal patch name and the same ClassLoader object; a
	 * runtime missing any of these never matches.
	 */
	public boolean isMyself(Patch patch, String patchName, ClassLoader classLoader){
		if(	mPatch != null 
				&& !TextUtils.isEmpty(mPatchName) 
				&& mClassLoader != null){
			return 	mPatch == patch
					&& 	mPatchName.equals(patchName)
					&&	mClassLoader == classLoader;
		} else {
			return false;
		}
	}
	/**
	 * Looser than isMyself: compares the IDs the two Patch objects report for their names and
	 * ignores the class loader; an empty ID on either side never matches.
	 */
	public boolean isSamePatch(Patch patch, String patchName){
		if( mPatch != null && !TextUtils.isEmpty(mPatchName) && mClassLoader != null
				&& patch != null && !TextUtils.isEmpty(patchName) ){
			String id1 = mPatch.getPatchID(mPatchName);
			String id2 = patch.getPatchID(patchName);
			return 	!TextUtils.isEmpty(id1) && !TextUtils.isEmpty(id2)
					&&	TextUtils.equals(id1, id2);
		} else {
			return false;
		}
	}
	
	/**
	 * Mirrors installPatch but writes null into each redirect field, returning 1 or 16; it neither
	 * reads nor changes mInstallResult, so a later installPatch still returns the cached result.
	 */
	public int rollback() {
		if (mPatchClassLoader == null){
			mPatchClassLoader = mPatch.getPatchClassLoader(mClassLoader);
		}
		if (mPatchClassLoader == null){
			return 1;
		}

		PatchesInfo patchesInfo = null;
		try {
			Log.d(TAG, "PatchsInfoImpl name:"+mPatchesInfoImplClassFullName);
			Class<?> patchsInfoImplClass = mPatchClassLoader.loadClass(mPatchesInfoImplClassFullName);
			patchesInfo = (PatchesInfo) patchsInfoImplClass.newInstance();
			Log.d(TAG, "PatchsInfoImpl ok");
		} catch (Throwable t){
			Log.e(TAG,"PatchsInfoImpl failed, cause of" + t.toString());
		}

		//get patchesInfo
		if (patchesInfo == null) {
			Log.i(TAG, "patchesInfo is null, patch info: id = " + mPatchName + " class:PatchRuntime method:patch" + ToolsUtil.getLineInfo());
			return 1;
		}

		List<PatchedClassInfo> patchedClasses = patchesInfo.getPatchedClassesInfo();
		if (patchedClasses == null || patchedClasses.isEmpty()) {
			Log.i(TAG, "patchedClasses is null or empty, patch info: id = " + mPatchName + " class:PatchRuntime method:patch" + ToolsUtil.getLineInfo());
			return 1;
		}
		// then we need to know the class names which we patched
		String patchedClassName;
		// Only the patched class name is needed here, since the field is cleared rather than
		// filled.
		for (PatchedClassInfo patchedClassInfo : patchedClasses) {
			patchedClassName = patchedClassInfo.patchedClassName;

			if (TextUtils.isEmpty(patchedClassName)) {
				Log.i(TAG, "patchedClasses is empty, patch info: id = " + mPatchName + " class:PatchRuntime method:patch" + ToolsUtil.getLineInfo());
				continue;
			}
			Log.d(TAG, "current path:"+patchedClassName);
			// use the patch classloader to load the bug class.
			try {
				Class<?> oldClass = mPatchClassLoader.loadClass(patchedClassName.trim());
				Field[] fields = oldClass.getDeclaredFields();
				Log.d(TAG, "oldClass :"+oldClass +"     fields " + fields.length);
				Field changeQuickRedirectField = null;
				for (Field field: fields){
					if (	TextUtils.equals(field.getType().getCanonicalName(), ChangeQuickRedirect.class.getCanonicalName())
					&& 		TextUtils.equals(field.getDeclaringClass().getCanonicalName(), oldClass.getCanonicalName())){
						changeQuickRedirectField = field;
						break;
					}
				}
				if (changeQuickRedirectField == null){
					Log.i(TAG, "changeQuickRedirectField  is null, patch info: id = " + mPatchName + " class:PatchRuntime method:patch" + ToolsUtil.getLineInfo());
					Log.d(TAG, "current path:"+patchedClassName+" something wrong !! can  not find:ChangeQuickRedirect");
					continue;
				}
				Log.d(TAG, "current path:"+patchedClassName+" find:ChangeQuickRedirect");
				try {
					changeQuickRedirectField.setAccessible(true);
					changeQuickRedirectField.set(null, null);
					Log.d(TAG, "changeQuickRedirectField set empty success " + patchedClassName);
				}catch (Throwable t){
					Log.e(TAG, "patch failed! ", t);
				}

			}catch (Throwable t){
				Log.e(TAG, "patch failed! ", t);
			}
		}
		Log.d(TAG, "rollback finished");

		return 16;
	}
	
}
