/*
 * Stand-in for the native library client_searcher (the full-text search engine that
 * com.alibaba.android.babylon.search.NativeHandler and Utils load), which no registry serves.
 * The functions the search code relies on hand their call to the Java class
 * com.alibaba.android.babylon.search.ClientSearcher (stubs/), which does the indexing and the
 * search; the others do the plain thing (0, nothing, the word unchanged). Built by the pom
 * (maven-antrun-plugin, gcc) into target/native, the tests' java.library.path.
 */
#include <jni.h>

#define FN(name) Java_com_alibaba_android_babylon_search_NativeHandler_##name
#define S "Ljava/lang/String;"

/* The engine's static method, or NULL with the Java exception pending. */
static jmethodID engine(JNIEnv *env, jclass *cls, const char *name, const char *sig) {
    *cls = (*env)->FindClass(env, "com/alibaba/android/babylon/search/ClientSearcher");
    return *cls == NULL ? NULL : (*env)->GetStaticMethodID(env, *cls, name, sig);
}

JNIEXPORT jint JNICALL FN(native_1addDB)(JNIEnv *env, jobject self, jstring db, jstring path, jstring pwd,
                                         jboolean wal) {
    jclass c;
    jmethodID m = engine(env, &c, "addDB", "(" S S ")I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, c, m, db, path);
}

/* Utils.addTable's form: index, db, table, key field, fields, where, pinyin fields, ... */
JNIEXPORT jint JNICALL
FN(native_1add_1index_1for_1table__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2)(
        JNIEnv *env, jobject self, jstring index, jstring db, jstring table, jstring key, jstring fields,
        jstring where, jstring pyFields, jstring delFields, jstring updateFirst, jstring conf) {
    jclass c;
    jmethodID m = engine(env, &c, "addIndexForTable", "(" S S S S S S ")I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, c, m, index, db, table, key, fields, where);
}

JNIEXPORT jint JNICALL
FN(native_1add_1index_1for_1table__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2)(
        JNIEnv *env, jobject self, jstring index, jstring db, jstring table, jstring key, jstring fields,
        jstring where, jstring pyFields, jstring delFields, jstring updateFirst) {
    jclass c;
    jmethodID m = engine(env, &c, "addIndexForTable", "(" S S S S S S ")I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, c, m, index, db, table, key, fields, where);
}

JNIEXPORT jint JNICALL FN(native_1scan_1table)(JNIEnv *env, jobject self, jstring db, jstring table, jstring index) {
    jclass c;
    jmethodID m = engine(env, &c, "scanTable", "(" S S S ")I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, c, m, db, table, index);
}

/* SearchImpl.search passes the query, offset and count in the table, encrypt and source places. */
JNIEXPORT jstring JNICALL FN(native_1search)(JNIEnv *env, jobject self, jstring index, jstring db, jstring query,
                                             jint offset, jint count, jboolean firstPage) {
    jclass c;
    jmethodID m = engine(env, &c, "search", "(" S S S "II)" S);
    return m == NULL ? NULL : (*env)->CallStaticObjectMethod(env, c, m, index, db, query, offset, count);
}

JNIEXPORT jstring JNICALL FN(native_1get_1table_1record)(JNIEnv *env, jobject self, jstring index, jstring db,
                                                         jstring table) {
    jclass c;
    jmethodID m = engine(env, &c, "tableRecord", "(" S S S ")" S);
    return m == NULL ? NULL : (*env)->CallStaticObjectMethod(env, c, m, index, db, table);
}

JNIEXPORT jint JNICALL FN(native_1del_1doc)(JNIEnv *env, jobject self, jstring index, jstring db, jstring table,
                                            jstring docId) {
    jclass c;
    jmethodID m = engine(env, &c, "delDoc", "(" S S S S ")I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, c, m, index, db, table, docId);
}

JNIEXPORT jint JNICALL FN(native_1sign_1str_1hash)(JNIEnv *env, jobject self, jobjectArray values, jint seed) {
    jclass c;
    jmethodID m = engine(env, &c, "hash", "([" S "I)I");
    return m == NULL ? 0 : (*env)->CallStaticIntMethod(env, c, m, values, seed);
}

JNIEXPORT jint JNICALL FN(native_1base_1weight)(JNIEnv *env, jobject self) {
    jclass c;
    jmethodID m = engine(env, &c, "baseWeight", "()I");
    return m == NULL ? 0 : (*env)->CallStaticIntMethod(env, c, m);
}

JNIEXPORT jstring JNICALL Java_com_alibaba_android_babylon_search_Utils_native_1highlight_1abstract(
        JNIEnv *env, jclass utils, jstring content, jstring keyword, jint total) {
    jclass c;
    jmethodID m = engine(env, &c, "highlight", "(" S S "I)" S);
    return m == NULL ? NULL : (*env)->CallStaticObjectMethod(env, c, m, content, keyword, total);
}

/* No pinyin table here: the character stays as it is. */
JNIEXPORT jstring JNICALL Java_com_alibaba_android_babylon_search_Utils_native_1convert_1pinyin(
        JNIEnv *env, jclass utils, jstring data, jint len) {
    return data;
}

JNIEXPORT jstring JNICALL FN(native_1index_1version)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "1.0");
}

JNIEXPORT jint JNICALL FN(native_1init_1engine)(JNIEnv *env, jobject self, jstring path, jint indexSize) {
    return 0;
}

JNIEXPORT void JNICALL FN(native_1release_1engine)(JNIEnv *env, jobject self) {
}

JNIEXPORT jint JNICALL FN(native_1set_1log_1callback)(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jint JNICALL FN(native_1hook_1db)(JNIEnv *env, jobject self, jstring db, jint autoSave) {
    return 0;
}

JNIEXPORT jint JNICALL FN(native_1stop_1hook_1db)(JNIEnv *env, jobject self, jstring db) {
    return 0;
}

JNIEXPORT jint JNICALL FN(native_1set_1auto_1save)(JNIEnv *env, jobject self, jstring index, jstring db,
                                                   jstring table, jboolean isAuto) {
    return 0;
}

JNIEXPORT jint JNICALL FN(native_1set_1max_1rawid)(JNIEnv *env, jobject self, jstring index, jstring db,
                                                   jstring table, jint maxRawId) {
    return 0;
}

JNIEXPORT jint JNICALL FN(native_1get_1del_1num)(JNIEnv *env, jobject self, jstring index) {
    return 0;
}

JNIEXPORT void JNICALL FN(native_1ellipse_1index)(JNIEnv *env, jobject self, jstring index, jboolean isOn) {
}

JNIEXPORT jint JNICALL FN(native_1set_1index_1dataFunc)(JNIEnv *env, jobject self, jstring index) {
    return 0;
}

JNIEXPORT jint JNICALL FN(native_1modify_1doc)(JNIEnv *env, jobject self, jstring index, jstring db, jstring table,
                                               jstring docId, jobjectArray values) {
    return 0;
}
