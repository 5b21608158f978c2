/*
 * Keeps one shared registry that maps numeric ids and file names to the names of classes carrying
 * one of four extension annotations. The constructor reads up to four '|'-separated package lists
 * from the app's manifest meta-data, using meta-data keys taken from string resources, and merges
 * them into one package list. initAllClass asks JAVAUtil for the annotated classes in those
 * packages and then fills one map per annotation type. Each public getter fills its own map on
 * demand and then looks up the key, so initAllClass must run first. Until it has run, mAllClass is
 * null, the fill fails inside its try block, and the getter returns null.
 */
package com.pelroria.commonlibrary.util.engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.annotation.ListModelExtend;
import com.pelroria.commonlibrary.annotation.ModelExtend;
import com.pelroria.commonlibrary.annotation.MultiPageExtend;
import com.pelroria.commonlibrary.annotation.TableModelExtend;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.java.JAVAUtil;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnotationUtil {

    private final String TAG = getClass().getName();

    /**
     * Created once by getInstance and shared by every caller.
     */
    private static AnnotationUtil mInstance;
    private Context mContext = null;
    /**
     * Set only by initAllClass; each init method iterates it, so before that call the loop throws
     * a NullPointerException, which the method's catch logs.
     */
    private List<Class> mAllClass;
    private IdHelper idHelper = null;
    private JAVAUtil mJAVAUtil = null;



    /**
     * Union of the four package lists in the order model, list, multi-page, table; a package named
     * in two lists appears twice.
     */
    private List<String> ALLEXTENDPACKS = new ArrayList<>();
    /**
     * Keys are Integer (an annotation value or a raw resource id) or String (a file name with no
     * raw resource); values are fully qualified class names.
     */
    private Map<Object, String> mModelExtends = new HashMap<>();
    private Map<Object, String> mListModelExtends = new HashMap<>();
    private Map<Object, String> mMultiPageExtends = new HashMap<>();
    private Map<Object, String> mTableModelExtends = new HashMap<>();

    /**
     * Each array stays null when its meta-data key is missing or its value is empty; here they
     * only feed ALLEXTENDPACKS.
     */
    private String[] MODELEXTENDPACKS;
    private String[] LISTMODELEXTENDPACKS;
    private String[] MULTIPAGEEXTENDPACKS;
    private String[] TABLEMODELEXTENDPACKS;

    /**
     * Throws so that instances come only from the Context constructor below.
     */
    private AnnotationUtil() {
        throw new UnsupportedOperationException("不能初始化AnnotationUtil");
    }


    /**
     * Double-checked creation: the Context of the first call is kept, and Contexts passed on later
     * calls are ignored.
     */
    public static AnnotationUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AnnotationUtil.class) {
                if (mInstance == null) {
                    mInstance = new AnnotationUtil(context);
                }
            }
        }
        return mInstance;
    }

    private AnnotationUtil(Context context) {
        try {
            this.mContext = context;
            this.mJAVAUtil = JAVAUtil.getInstance(context);
            this.idHelper = IdHelper.newInstance(context);
            PackageManager packageManager = context.getPackageManager();
            // GET_META_DATA is needed for applicationInfo.metaData to be filled; a
            // NameNotFoundException falls to the catch below.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            StringHelper stringHelper = StringHelper.newInstance(context);
            if (metaData != null) {
                // The meta-data key comes from a string resource; a value such as
                // "com.a.x|com.b.y" yields the two packages com.a.x and com.b.y.
                String model = stringHelper.getString(R.string.modelextend_packs);
                if (metaData.containsKey(model)) {
                    String value = metaData.getString(model);
                    if (EmptyUtils.isNotEmpty(value)) {
                        // The bar is escaped because split takes a regex, in which an unescaped
                        // '|' means alternation.
                        MODELEXTENDPACKS = value.split("\\|");
                        ALLEXTENDPACKS.addAll(Arrays.asList(MODELEXTENDPACKS));
                    }
                }
                String listmodel = stringHelper.getString(R.string.listmodelextend_packs);
                if (metaData.containsKey(listmodel)) {
                    String value = metaData.getString(listmodel);
                    if (EmptyUtils.isNotEmpty(value)) {
                        LISTMODELEXTENDPACKS = value.split("\\|");
                        ALLEXTENDPACKS.addAll(Arrays.asList(LISTMODELEXTENDPACKS));
                    }
                }
                String multipage = stringHelper.getString(R.string.multipageextend_packs);
                if (metaData.containsKey(multipage)) {
                    String value = metaData.getString(multipage);
                    if (EmptyUtils.isNotEmpty(value)) {
                        MULTIPAGEEXTENDPACKS = value.split("\\|");
                        ALLEXTENDPACKS.addAll(Arrays.asList(MULTIPAGEEXTENDPACKS));
                    }
                }
                String tablemodelextend = stringHelper.getString(R.string.tablemodelextend_packs);
                if (metaData.containsKey(tablemodelextend)) {
                    String value = metaData.getString(tablemodelextend);
                    if (EmptyUtils.isNotEmpty(value)) {
                        TABLEMODELEXTENDPACKS = value.split("\\|");
                        ALLEXTENDPACKS.addAll(Arrays.asList(TABLEMODELEXTENDPACKS));
                    }
                }
            }
        } catch (Exception e) {
            // A failure part way through keeps whatever was set before it, for example the helpers
            // and only the package lists read so far.
            LogUtils.e(TAG, "初始化:" + e.getMessage());
        }
    }


    /**
     * Synchronized so that concurrent callers scan only once; the scan repeats on a later call
     * only while mAllClass is still empty, for example when no annotated class was found.
     */
    public synchronized void initAllClass() {
        if (EmptyUtils.isEmpty(mAllClass)) {
            Long start = System.currentTimeMillis();
            List annotationClasses = new ArrayList<>();
            annotationClasses.add(ModelExtend.class);
            annotationClasses.add(ListModelExtend.class);
            annotationClasses.add(MultiPageExtend.class);
            annotationClasses.add(TableModelExtend.class);
            // With no configured packages this is a zero-length array.
            String[] packages = new String[ALLEXTENDPACKS.size()];
            ALLEXTENDPACKS.toArray(packages);
            // 只读取配置包下带有上述注解的类
            mAllClass = mJAVAUtil.getClazzByPackage(annotationClasses, packages);

            // Fills all four maps right away so the getters find them ready instead of building
            // them on first lookup.
            initModelExtendClass();
            initListModelExtendClass();
            initMultiPageExtendClass();
            initTableModelExtendClass();

            LogUtils.d(TAG, "初始化完成所有类;用时:" + (System.currentTimeMillis() - start));
        }
    }

    /**
     * The key must have the stored type: an int autoboxes to an Integer that matches annotation
     * values and raw resource ids, while a String matches only file names that did not resolve to
     * a raw resource. Returns null when no class is registered for the key.
     */
    public String getModelExtendClass(Object idORFileName) {
        initModelExtendClass();
        return mModelExtends.get(idORFileName);
    }

    private void initModelExtendClass() {
        try {
            // The scan runs only while EmptyUtils reports the map empty, so if no class carries
            // this annotation, every getter call scans again.
            if (EmptyUtils.isEmpty(mModelExtends)) {
                for (Class cls : mAllClass) {
                    ModelExtend annotation = (ModelExtend) cls.getAnnotation(ModelExtend.class);
                    if (annotation != null) {
                        int[] values = annotation.value();
                        if (EmptyUtils.isNotEmpty(values)) {
                            for (int i = 0; i < values.length; i++) {
                                // When two classes claim the same key, the one later in mAllClass
                                // order wins.
                                mModelExtends.put(values[i], cls.getName());
                            }
                        }
                        String[] fname = annotation.fileName();
                        if (EmptyUtils.isNotEmpty(fname)) {
                            for (int i = 0; i < fname.length; i++) {
                                // changeFileId turns the file name into a raw resource id when one
                                // exists, so a lookup by that id finds the class.
                                mModelExtends.put(changeFileId(fname[i]), cls.getName());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getModelExtendClass:报错了:" + e.getMessage());
        }
    }

    /**
     * Same lazy fill and lookup as getModelExtendClass, but for ListModelExtend classes.
     */
    public String getListModelExtendClass(Object idORFileName) {
        initListModelExtendClass();
        return mListModelExtends.get(idORFileName);
    }

    private void initListModelExtendClass() {
        try {
            if (EmptyUtils.isEmpty(mListModelExtends)) {
                for (Class cls : mAllClass) {
                    ListModelExtend annotation = (ListModelExtend) cls.getAnnotation(ListModelExtend.class);
                    if (annotation != null) {
                        int[] values = annotation.value();
                        if (EmptyUtils.isNotEmpty(values)) {
                            for (int i = 0; i < values.length; i++) {
                                mListModelExtends.put(values[i], cls.getName());
                            }
                        }
                        String[] fname = annotation.fileName();
                        if (EmptyUtils.isNotEmpty(fname)) {
                            for (int i = 0; i < fname.length; i++) {
                                mListModelExtends.put(changeFileId(fname[i]), cls.getName());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getListModelExtendClass:报错了:" + e.getMessage());
        }
    }

    /**
     * Same lazy fill and lookup as getModelExtendClass, but for MultiPageExtend classes.
     */
    public String getMultiPageExtendClass(Object idORFileName) {
        initMultiPageExtendClass();
        return mMultiPageExtends.get(idORFileName);
    }

    private void initMultiPageExtendClass() {
        try {
            if (EmptyUtils.isEmpty(mMultiPageExtends)) {
                for (Class cls : mAllClass) {
                    MultiPageExtend annotation = (MultiPageExtend) cls.getAnnotation(MultiPageExtend.class);
                    if (annotation != null) {
                        int[] values = annotation.value();
                        if (EmptyUtils.isNotEmpty(values)) {
                            for (int i = 0; i < values.length; i++) {
                                mMultiPageExtends.put(values[i], cls.getName());
                            }
                        }
                        String[] fname = annotation.fileName();
                        if (EmptyUtils.isNotEmpty(fname)) {
                            for (int i = 0; i < fname.length; i++) {
                                mMultiPageExtends.put(changeFileId(fname[i]), cls.getName());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getMultiPageExtendClass:报错了:" + e.getMessage());
        }
    }

    /**
     * Same lazy fill and lookup as getModelExtendClass, but for TableModelExtend classes.
     */
    public String getTableModelExtendClass(Object idORFileName) {
        initTableModelExtendClass();
        return mTableModelExtends.get(idORFileName);
    }

    private void initTableModelExtendClass() {
        try {
            if (EmptyUtils.isEmpty(mTableModelExtends)) {
                for (Class cls : mAllClass) {
                    TableModelExtend annotation = (TableModelExtend) cls.getAnnotation(TableModelExtend.class);
                    if (annotation != null) {
                        int[] values = annotation.value();
                        if (EmptyUtils.isNotEmpty(values)) {
                            for (int i = 0; i < values.length; i++) {
                                mTableModelExtends.put(values[i], cls.getName());
                            }
                        }
                        String[] fname = annotation.fileName();
                        if (EmptyUtils.isNotEmpty(fname)) {
                            for (int i = 0; i < fname.length; i++) {
                                mTableModelExtends.put(changeFileId(fname[i]), cls.getName());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getTableModelExtendClass:报错了:" + e.getMessage());
        }
    }

    /**
     * Resolves a file name to its raw resource id through IdHelper and falls back to the name
     * itself when IdHelper returns null.
     */
    private Object changeFileId(String fname) {
        Integer fid = idHelper.getIdByName(fname, IdHelper.ResType.raw);
        if (fid != null) {
            return fid;
        } else {
            return fname;
        }
    }
}
