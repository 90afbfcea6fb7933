/*
 * Static file and bitmap helpers for the AR scan code: recursive deletion, suffix-based file
 * search, reading a text file, saving and converting bitmaps, and unzipping into a cleared
 * directory. Every public static method first passes its arguments to PatchProxy.proxy with
 * changeQuickRedirect, and returns the proxy's result when it is marked supported. File and
 * directory deletes go to AliAspectCenter as DeleteFileClosure or DeleteDirClosure, whose run
 * methods call back into deleteFileBody or deleteDirBody. The join points those closures carry are
 * built once in the static initializer. Many helpers catch failures and return false, null or an
 * empty string instead of throwing.
 */
package com.alipay.mobile.scan.arplatform.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.helper.ZipHelper;
import com.alipay.mobile.scan.arplatform.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class FileUtil {
    /**
     * Passed to each PatchProxy.proxy call; when the returned result has isSupported set, the
     * method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag used by unzip; the other methods pass their own literal tags.
     */
    private static final String TAG = "FileUtil";
    /**
     * Static join-point descriptions handed to the aspect with each directory or file delete;
     * assigned once by ajc$preClinit.
     */
    private static JoinPoint.StaticPart deleteDirJoinPoint;
    private static JoinPoint.StaticPart deleteFileJoinPoint;

    static {
        // Static initializers run in textual order, so the join points exist before MEDIA_DIR is
        // resolved and before any method can run.
        ajc$preClinit();
    }

    /**
     * Absolute path of the shared public DCIM directory, resolved once at class load;
     * generateScreenShotFile puts its files here.
     */
    private static String MEDIA_DIR = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).getAbsolutePath();

    public FileUtil() {
    }

    // Sets up the static join points for the woven File.delete() calls.
    private static void ajc$preClinit() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "ajc$preClinit()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both join points describe the same public boolean File.delete() signature; only the last
        // argument to makeSJP differs.
        Factory factory = new Factory("FileUtil.java", FileUtil.class);
        deleteDirJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "delete", "java.io.File", "", "", "", "boolean"), 59);
        deleteFileJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "delete", "java.io.File", "", "", "", "boolean"), 73);
    }

    public static void addToGallery(Context context,String filePath){
        if (PatchProxy.proxy(new Object[]{context, filePath}, null, changeQuickRedirect, true, "addToGallery(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Asks the media scanner to index the file so it can appear in the gallery; the path is
        // not checked for existence first.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(intent);
    }

    public static boolean deleteDir(File dir, boolean deleteSelf) {
        // deleteSelf is boxed as a Byte of 1 or 0 for the proxy's argument array.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dir, new Byte(deleteSelf ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "deleteDir(java.io.File,boolean)", new Class[]{File.class, Boolean.TYPE}, Boolean.TYPE);
        if (!proxyResult.isSupported) {
            try {
                // A regular file, or a path that does not exist, skips straight to the optional
                // self-delete.
                if (dir.isDirectory()) {
                    // 先递归删除掉文件夹中的文件夹及文件
                    String[] children = dir.list();
                    // If list() returns null because the directory cannot be read, children.length
                    // throws and the catch below turns that into false.
                    for (int i = 0; i < children.length; i++) {
                        // Children are always deleted along with themselves, and the first failure
                        // stops the loop with the remaining entries left in place. Example: for
                        // dir a holding file b and empty dir c, deleteDir(a, true) deletes b, then
                        // c, then a.
                        boolean success = deleteDir(new File(dir, children[i]), true);
                        if (!success) {
                            return false;
                        }
                    }
                }
                // 再删除空目录
                if (deleteSelf) {
                    // The real File.delete() runs only through DeleteDirClosure.run, which calls
                    // deleteDirBody with state slot 0 (dir) and slot 1 (the join point); the
                    // boolean the aspect returns is the result.
                    if (Conversions.booleanValue(AliAspectCenter.aspectOf().doAspect(new DeleteDirClosure(new Object[]{dir, Factory.makeJP(deleteDirJoinPoint, null, dir)}).linkClosureAndJoinPoint(16)))) {
                        return true;
                    }
                    return false;
                }
                // With deleteSelf false the directory itself is kept but emptied; unzip relies on
                // this to clear its target.
                return true;
            } catch (Throwable th) {
                return false;
            }
        } else {
            return ((Boolean) proxyResult.result).booleanValue();
        }
    }

    public static boolean deleteFile(File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, "deleteFile(java.io.File)", new Class[]{File.class}, Boolean.TYPE);
        if (!proxyResult.isSupported) {
            // A path that does not exist counts as already deleted.
            if (!file.exists()) {
                return true;
            }
            if (file.isDirectory()) {
                // Directories take the recursive path, so their contents are removed first.
                return deleteDir(file, true);
            }
            // Regular files are deleted through DeleteFileClosure, the same way deleteDir deletes
            // a directory.
            if (Conversions.booleanValue(AliAspectCenter.aspectOf().doAspect(new DeleteFileClosure(new Object[]{file, Factory.makeJP(deleteFileJoinPoint, null, file)}).linkClosureAndJoinPoint(16)))) {
                return true;
            }
            return false;
        }
        return ((Boolean) proxyResult.result).booleanValue();
    }

    public static boolean deleteFileAndRemoveDir(File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, "deleteFileAndRemoveDir(java.io.File)", new Class[]{File.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean flag = deleteFile(file);
        File parentFile = file.getParentFile();
        // Only the immediate parent is removed, and only when it is now a directory with no
        // entries or with a listing that cannot be read. Example: deleting d/x.png when it was the
        // only entry in d also removes d, and the result returned is then the parent's, not the
        // file's.
        if (parentFile != null && parentFile.isDirectory() && (parentFile.list() == null || parentFile.list().length == 0)) {
            flag = deleteFile(parentFile);
        }
        return flag;
    }

    /**
     * Performs the directory delete for DeleteDirClosure.run; it is package-private so the closure
     * in this package can call it.
     */
    static final boolean deleteDirBody(File dir, JoinPoint joinPoint){
        return dir.delete();
    }

    /**
     * Performs the file delete for DeleteFileClosure.run, in the same way.
     */
    static final boolean deleteFileBody(File file,JoinPoint joinPoint){
        return file.delete();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{drawable}, null, changeQuickRedirect, true, "drawableToBitmap(android.graphics.drawable.Drawable)", new Class[]{Drawable.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        Bitmap bitmap;
        try {
            // A drawable without an intrinsic size reports -1 here, which makes createBitmap
            // throw, so the method returns null.
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // ARGB_8888 uses 4 bytes per pixel, so a 100x50 drawable allocates 20,000 bytes.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // setBounds changes the caller's drawable, which keeps these bounds after the call.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (Throwable th) {
            bitmap = null;
        }
        return bitmap;
    }

    public static void findFilesInDir(String dirPath, String endSuffix, boolean deepSearch, List<String> res) {
        if (PatchProxy.proxy(new Object[]{dirPath, endSuffix, new Byte(deepSearch ? (byte) 1 : (byte) 0), res}, null, changeQuickRedirect, true, "findFilesInDir(java.lang.String,java.lang.String,boolean,java.util.List)", new Class[]{String.class, String.class, Boolean.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Wraps the single suffix in a one-element list; all matching rules are those of
        // findFilesInDirWithSuffixList.
        findFilesInDirWithSuffixList(dirPath, Arrays.asList(endSuffix), deepSearch, res);
    }

    public static void findFilesInDirWithSuffixList(String dirPath, final List<String> endSuffix, boolean deepSearch, List<String> res) {
        // Results are appended to res, which is never cleared, so repeated calls accumulate; a
        // null dirPath adds nothing.
        if (PatchProxy.proxy(new Object[]{dirPath, endSuffix, new Byte(deepSearch ? (byte) 1 : (byte) 0), res}, null, changeQuickRedirect, true, "findFilesInDirWithSuffixList(java.lang.String,java.util.List,boolean,java.util.List)", new Class[]{String.class, List.class, Boolean.TYPE, List.class}, Void.TYPE).isSupported || dirPath == null) {
            return;
        }
        File f = new File(dirPath);
        // Names starting with a dot are treated as hidden and skipped, both for the starting path
        // and, through recursion, for every subdirectory.
        if (f.getName().startsWith(".")) {
            return;
        }
        if (f.isDirectory()) {
            if (!deepSearch) {
                // Shallow search: the filter applies matchSuffix to every direct entry, so a
                // subdirectory whose name ends with a suffix is added too.
                File[] fs = f.listFiles(new FilenameFilter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public final boolean accept(File dir, String filename) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dir, filename}, this, changeQuickRedirect, false, "accept(java.io.File,java.lang.String)", new Class[]{File.class, String.class}, Boolean.TYPE);
                        if (!proxyResult.isSupported) {
                            return FileUtil.matchSuffix(filename, endSuffix);
                        }
                        return ((Boolean) proxyResult.result).booleanValue();
                    }
                });
                // listFiles returns null when the directory cannot be read, and nothing is added.
                if (fs != null) {
                    for (File ft : fs) {
                        res.add(ft.getAbsolutePath());
                    }
                }
                return;
            }
            File[] listFiles = f.listFiles();
            if (listFiles != null) {
                // Deep search recurses into each subdirectory and adds only non-directory entries
                // whose names match.
                for (File child : listFiles) {
                    if (child.isDirectory()) {
                        findFilesInDirWithSuffixList(child.getAbsolutePath(), endSuffix, true, res);
                    } else if (matchSuffix(child.getName(), endSuffix)) {
                        res.add(child.getAbsolutePath());
                    }
                }
            }
        } else if (matchSuffix(f.getName(), endSuffix)) {
            res.add(f.getAbsolutePath());
        }
    }

    public static File generateScreenShotFile(String suffix) {
        File destFile = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{suffix}, null, changeQuickRedirect, true, "generateScreenShotFile(java.lang.String)", new Class[]{String.class}, File.class);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }
        // The name is the current time in milliseconds plus the suffix, e.g. 123456 and ".jpg"
        // give 123456.jpg; two calls within the same millisecond get the same name.
        String name = String.valueOf(System.currentTimeMillis());
        File mediaDir = new File(MEDIA_DIR);
        // Returns null when the DCIM directory is missing and cannot be created; only the File
        // object is made, not the file on disk.
        if (mediaDir.exists() || mediaDir.mkdirs()) {
            destFile = new File(mediaDir, name + suffix);
        }
        return destFile;
    }

    public static byte[] getBitmapByte(Bitmap bitmap, Bitmap.CompressFormat format) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, format}, null, changeQuickRedirect, true, "getBitmapByte(android.graphics.Bitmap,android.graphics.Bitmap$CompressFormat)", new Class[]{Bitmap.class, Bitmap.CompressFormat.class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        byte[] bo;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Quality 90 applies to lossy formats; PNG ignores it.
            bitmap.compress(format, 90, out);
            out.flush();
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
            // written bytes.
            out.close();
            bo = out.toByteArray();
        } catch (Throwable e) {
            Logger.e("getBitmapByte", e.getMessage());
            bo = null;
        }
        return bo;
    }

    public static Bitmap getBitmapFromByte(byte[] imageByte) {
        Bitmap bitmap = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imageByte}, null, changeQuickRedirect, true, "getBitmapFromByte(byte[])", new Class[]{byte[].class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // Null input gives null, and data that cannot be decoded also makes decodeByteArray return
        // null.
        if (imageByte != null) {
            try {
                bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
            } catch (Throwable e) {
                Logger.e("FileUtil", "getBitmapFromByte", e);
            }
        }
        return bitmap;
    }

    public static boolean isEmptyDir(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, "isEmptyDir(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (path != null) {
            File dir = new File(path);
            // Returns false only for an existing directory with at least one entry; a null path, a
            // missing path or a regular file all count as empty.
            if (dir.exists() && dir.isDirectory() && dir.list().length > 0) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchSuffix(String fileName, List<String> endSuffix) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fileName, endSuffix}, null, changeQuickRedirect, true, "matchSuffix(java.lang.String,java.util.List)", new Class[]{String.class, List.class}, Boolean.TYPE);
        if (!proxyResult.isSupported) {
            // Without a suffix list every file name matches.
            boolean flag = true;
            if (endSuffix != null) {
                flag = false;
                Iterator<String> it = endSuffix.iterator();
                while (true) {
                    if (it.hasNext()) {
                        // Only the file name is lowercased, so suffixes must be given in
                        // lowercase: IMG.PNG matches ".png" but never ".PNG".
                        if (fileName.toLowerCase().endsWith(it.next())) {
                            flag = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            // Names starting with a dot never match, even when the suffix does, e.g. .a.png is
            // rejected.
            if (fileName != null && !fileName.startsWith(".") && flag) {
                return true;
            }
            return false;
        }
        return ((Boolean) proxyResult.result).booleanValue();
    }

    public static String readFile(String file) {
        InputStream assets = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, "readFile(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        try {
            // A missing file is logged and the method returns an empty string.
            assets = new FileInputStream(new File(file));
        } catch (FileNotFoundException e) {
            Logger.e("FileUtil", e.getMessage() + "in readAssetsFileWithManager");
        }
        if (assets != null) {
            // Text is decoded with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(assets));
            char[] buffer = new char[2048];
            int read;
            try {
                while (true) {
                    // Reads up to 2048 chars at a time; read returns -1 at end of stream, which
                    // ends the loop.
                    read = reader.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    sb.append(buffer, 0, read);
                }
            } catch (Throwable th) {
                // A read error keeps the text appended so far and returns it.
                Logger.e("FileUtil", th.getMessage() + " in readAssetsFileWithManager");
            } finally {
                // Both closes are attempted separately, so a failure in one does not skip the
                // other.
                try {
                    reader.close();
                } catch (IOException e2) {
                    Logger.e("FileUtil", e2.getMessage() + "in readAssetsFileWithManager");
                }
                try {
                    assets.close();
                } catch (Throwable th2) {
                    Logger.e("FileUtil", th2.getMessage() + " in readAssetsFileWithManager");
                }
            }
        }
        return sb.toString();
    }

    public static void saveBitmap(Bitmap bit, Bitmap.CompressFormat format, String name) {
        if (PatchProxy.proxy(new Object[]{bit, format, name}, null, changeQuickRedirect, true, "saveBitmap(android.graphics.Bitmap,android.graphics.Bitmap$CompressFormat,java.lang.String)", new Class[]{Bitmap.class, Bitmap.CompressFormat.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        FileOutputStream out = null;
        try {
            // name is a file path; no result is returned, and each failure, from opening the file
            // to closing it, is only logged.
            out = new FileOutputStream(name);
        } catch (Throwable th) {
            Logger.e("saveBitmap", th.getMessage());
        }
        if (bit != null) {
            try {
                // Quality 70 here, lower than the 90 used by getBitmapByte and saveToFile.
                bit.compress(format, 70, out);
            } catch (Throwable th2) {
                Logger.e("saveBitmap", th2.getMessage());
            }
        }
        if (out != null) {
            try {
                out.flush();
                out.close();
            } catch (Throwable th3) {
                Logger.e("saveBitmap", th3.getMessage());
            }
        }
    }

    public static void saveByte(String name, byte[] data, int length) {
        if (PatchProxy.proxy(new Object[]{name, data, new Integer(length)}, null, changeQuickRedirect, true, "saveByte(java.lang.String,byte[],int)", new Class[]{String.class, byte[].class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        FileWriter fw = null;
        File file = new File(name);
        try {
            fw = new FileWriter(file);
            // Writes text, not binary: each of the first length bytes as a signed decimal followed
            // by a tab, e.g. {-1, 16} with length 2 gives -1\t16\t. A length beyond data.length
            // throws inside the loop and is logged, keeping the values written so far.
            for (int i = 0; i < length; i++) {
                fw.write(data[i] + "\t");
            }
            // The finally block closes it again; closing a FileWriter that is already closed has
            // no effect.
            fw.close();
        } catch (Throwable th) {
            Logger.e("saveByte", th.getMessage());
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    Logger.e("saveByte", e.getMessage());
                }
            }
        }
    }

    /**
     * Writes b as JPEG at quality 90 and then recycles it, so the caller must not use b after a
     * successful save. Returns false when the file cannot be opened or b cannot be fully written.
     */
    public static boolean saveToFile(File file, Bitmap b) {
        boolean result = true;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file, b}, null, changeQuickRedirect, true, "saveToFile(java.io.File,android.graphics.Bitmap)", new Class[]{File.class, Bitmap.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            // result comes from compress, and b is recycled whenever compress returns, even if it
            // returned false.
            result = b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            b.recycle();
            if (out != null) {
                try {
                    // A failed close means buffered bytes may not have reached the file, so result
                    // becomes false.
                    out.close();
                } catch (IOException e) {
                    Logger.e("FileUtil", "saveToFile exception", e);
                    result = false;
                }
            }
        } catch (FileNotFoundException e2) {
            Logger.e("FileUtil", "saveToFile: ", e2);
            result = false;
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e3) {
                    Logger.e("FileUtil", "saveToFile exception", e3);
                }
            }
        } catch (Throwable th) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e4) {
                    Logger.e("FileUtil", "saveToFile exception", e4);
                }
            }
            throw th;
        }
        return result;
    }

    public static boolean unzip(InputStream stream, String dirString) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{stream, dirString}, null, changeQuickRedirect, true, "unzip(java.io.InputStream,java.lang.String)", new Class[]{InputStream.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Empties the target first but keeps the directory, so files from an earlier extraction do
        // not mix with the new ones.
        deleteDir(new File(dirString), false);
        // The path gets a trailing separator, e.g. res becomes res/ on Android.
        boolean result = ZipHelper.unZip(stream, dirString + File.separator);
        // An archive that extracts nothing also counts as a failure, and the target is emptied
        // again so no partial output remains.
        if (!result || isEmptyDir(dirString)) {
            Logger.d(TAG, "Unzip failed, delete extract dir " + dirString);
            deleteDir(new File(dirString), false);
            return false;
        }
        Logger.d(TAG, "Unzip success");
        return true;
    }
}
