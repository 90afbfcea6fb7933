package com.alipay.mobile.quinox.splash;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The id of a resource by its type and name (0 when there is none): of the program's own package,
 * else of the first module that has one. Each module's resources stand in a package of their own;
 * the build lists those packages in the asset resource-packages.txt.
 */
public final class ResUtils {

    private static List<String> packages;

    private ResUtils() {
    }

    public static int getResId(Context context, String type, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            List<String> modules = packages(context);
            for (int i = 0; id == 0 && i < modules.size(); i++) {
                id = resources.getIdentifier(name, type, modules.get(i));
            }
        }
        return id;
    }

    private static synchronized List<String> packages(Context context) {
        if (packages == null) {
            packages = new ArrayList<String>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("resource-packages.txt"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    packages.add(line);
                }
            } catch (IOException e) {
                Log.w("ResUtils", "no list of the module packages", e);
            }
        }
        return packages;
    }
}
