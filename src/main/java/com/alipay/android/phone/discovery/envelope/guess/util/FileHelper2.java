/*
 * File helpers for template packages: unzipping, checking that a directory has contents, reading a
 * config file into one string, and deleting a tree. deleteDirAndFile3 guards the path, then starts
 * deleteDirAndFile2. That method recurses and sends each File.delete through AliAspectCenter as a
 * FileDeleteClosure, ChildDeleteClosure or DirDeleteClosure run. Those closures call back into
 * deleteFile, deleteChildFile and deleteDirectory.
 */
package com.alipay.android.phone.discovery.envelope.guess.util;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.helper.ZipHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class FileHelper2 {
	public static ChangeQuickRedirect quickRedirect;

	public static boolean unzipFile2(String path, String objPath)
	{
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path, objPath}, null, quickRedirect, true, "unzipFile(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // A null or empty source path returns false without reaching ZipHelper; objPath is passed
        // on as given.
        if (TextUtils.isEmpty(path)) {
			return false;
		}
		
        return ZipHelper.unZip(path, objPath);
    }
	
	/**
	 * Deletes depth first so a directory is empty before its own delete. Each delete result is
	 * unboxed and discarded, so a failed delete goes unreported.
	 */
	private static void deleteDirAndFile2(File dir) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dir}, null, quickRedirect, true, "deleteDirAndFile(java.io.File)", new Class[]{File.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (dir.exists()) {
            // A plain file or an empty directory is a leaf and is deleted once through
            // FileDeleteClosure.
            if (dir.isFile()||dir.list().length == 0) {
                JoinPoint point = Factory.makeJP(leafDeleteSjp, null, dir);
                AliAspectCenter center = AliAspectCenter.aspectOf();
                Object[] args = {dir, point};
                Conversions.booleanValue(center.doAspect(new FileDeleteClosure(args).linkClosureAndJoinPoint(16)));
            } else {
                // Each child is first processed by the recursive call, then its delete is passed
                // again through ChildDeleteClosure. Only after the loop is dir itself deleted
                // through DirDeleteClosure.
                for (File file : dir.listFiles()) {
                	deleteDirAndFile2(file);
                	JoinPoint point = Factory.makeJP(childDeleteSjp, null, file);
                	AliAspectCenter center = AliAspectCenter.aspectOf();
                	Object[] args = {file, point};
                	Conversions.booleanValue(center.doAspect(new ChildDeleteClosure(args).linkClosureAndJoinPoint(16)));
                }
                JoinPoint point = Factory.makeJP(dirDeleteSjp, null, dir);
                AliAspectCenter center = AliAspectCenter.aspectOf();
                Object[] args = {dir, point};
                Conversions.booleanValue(center.doAspect(new DirDeleteClosure(args).linkClosureAndJoinPoint(16)));
            }
        }
    }
	
    /**
     * These three are the bodies the closures' run methods call; each returns File.delete's
     * result.
     */
    static final boolean deleteFile(File file) {
        return file.delete();
    }
    
    static final boolean deleteDirectory(File dir) {
        return dir.delete();
    }
    
    static final boolean deleteChildFile(File file) {
        return file.delete();
    }
    
	public static boolean isDirExist2(String path)
	{
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, quickRedirect, true, "isDirExist(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
		// True only for an existing directory with at least one entry. An empty directory, a plain
		// file or an empty path gives false.
		if(TextUtils.isEmpty (path))
			return false;
		
		File dir = new File(path);
		if (dir.exists() && dir.isDirectory() && dir.list().length>0) 
		{
			return true;
		}
		return false;
	}
    
	public static void deleteDirAndFile3(String path)
	{
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, quickRedirect, true, "deleteDirAndFile(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
		// An empty path and the root "/" are refused, so the recursive delete never starts at the
		// filesystem root.
		if(TextUtils.isEmpty (path)||TextUtils.equals (path, "/"))
			return;
		deleteDirAndFile2(new File(path));
	}
	
	public static String readConfigFromFile2(String path) 
	{
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, quickRedirect, true, "readConfigFromFile(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try
        {
        	// FileReader uses the platform default charset. A missing file throws
        	// FileNotFoundException, an IOException, so the method returns null.
        	FileReader reader = new FileReader(path);
            BufferedReader pathReader = new BufferedReader(reader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            try {
                // readLine drops line breaks and the lines are joined with nothing between them,
                // so the lines "{" and "}" read as "{}".
                while ((line = pathReader.readLine()) != null)
                {
                    stringBuilder.append(line);
                }
            } finally {
                // Both readers are closed even when reading throws.
                pathReader.close();
                reader.close();
            }
            
            return stringBuilder.toString();
        }
        catch (IOException e) {
            return null;
        }
	}
	
	/**
	 * Static parts for the three delete sites in deleteDirAndFile2: the leaf delete, the child
	 * delete and the directory delete. Only the static initializer sets them.
	 */
	private static JoinPoint.StaticPart leafDeleteSjp;
	private static JoinPoint.StaticPart childDeleteSjp;
	private static JoinPoint.StaticPart dirDeleteSjp;
	
	static {
		// When the proxy takes over class setup, all three static parts stay null. Each is
		// described as a "method-call" to File.delete returning boolean.
		if (!PatchProxy.proxy(new Object[0], null, quickRedirect, true, "ajc$preClinit()", new Class[0], Void.TYPE).isSupported) {
			Factory factory = new Factory("FileHelper.java", FileHelper2.class);
			leafDeleteSjp = factory.makeSJP("method-call", factory.makeMethodSig("1", "delete", "java.io.File", "", "", "", "boolean"), 40);
			childDeleteSjp = factory.makeSJP("method-call", factory.makeMethodSig("1", "delete", "java.io.File", "", "", "", "boolean"), 45);
			dirDeleteSjp = factory.makeSJP("method-call", factory.makeMethodSig("1", "delete", "java.io.File", "", "", "", "boolean"), 47);
		}
	}
}
