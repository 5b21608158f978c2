/*
 * Loads and caches the JSON descriptions that drive layout, list, table, multi-page and request
 * models. Each description is read from a raw resource by id or name, Base64-decoded and parsed
 * with fastjson. A lazily created singleton first reads five extension class names from the
 * application's manifest meta-data and builds the resource helpers that every later lookup depends
 * on. On a cache miss, each model getter reads through getEngineMessage, fills a missing extension
 * name from annotations, initialises the object with the helpers, stores it under its resource key
 * and returns copyObject() of it. The matching *Extend getters instantiate the configured class by
 * reflection on every call.
 */
package com.pelroria.commonlibrary.config;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.config.inter.IListModelViewConfig;
import com.pelroria.commonlibrary.config.inter.IModelViewConfig;
import com.pelroria.commonlibrary.config.inter.IMultiPageModelConfig;
import com.pelroria.commonlibrary.config.inter.ITableModelViewConfig;
import com.pelroria.commonlibrary.entity.engine.model.layout.ModelMessage;
import com.pelroria.commonlibrary.entity.engine.model.listmodel.ListModelMsg;
import com.pelroria.commonlibrary.entity.engine.model.multipage.MultiPageMessage;
import com.pelroria.commonlibrary.entity.engine.model.table.TableModelMessage;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.commonlibrary.inter.IOverallConfig;
import com.pelroria.commonlibrary.util.ApplicationUtil;
import com.pelroria.commonlibrary.util.engine.AnnotationUtil;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.encdec.EncodeUtils;
import com.pelroria.utillibrary.util.res.DrawableHelper;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.RawHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.util.HashMap;
import java.util.Map;

public class CommonConfig {
    private final String TAG = CommonConfig.class.getName();

    private Application mApplication;
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance to another thread.
     */
    private static volatile CommonConfig mInstance;
    /**
     * These caches are keyed by whatever the caller passed, an Integer raw id or a String raw
     * name, so the same resource requested once by id and once by name is read and stored twice.
     */
    private Map<Object, RequestMsg> mRequestMessages = new HashMap<>();
    private Map<Object, ModelMessage> mModelMessages = new HashMap<>();
    private Map<Object, ListModelMsg> mListModelMessages = new HashMap<>();
    private Map<Object, TableModelMessage> mTableModelMessages = new HashMap<>();
    private Map<Object, MultiPageMessage> mMultiPageMessages = new HashMap<>();
    /**
     * Holds parsed results of getJSONMessage; entries are handed out as the same object, so every
     * caller shares, and can change, the cached JSONObject.
     */
    private Map<Object, JSONObject> jsonObjectMessages = new HashMap<>();
    /**
     * Merged contents of the model and sub_model raw files, built on the first getViewControl
     * call.
     */
    private JSONObject modelData = null;

    private IdHelper idHelper = null;
    private RawHelper rawHelper = null;
    private StringHelper stringHelper = null;
    private LayoutHelper layoutHelper = null;
    private DrawableHelper drawableHelper = null;
    private AnnotationUtil mAnnotationUtil = null;

    /**
     * Fully qualified class names taken from manifest meta-data; an empty string means no
     * extension is configured and the matching getter returns null.
     */
    private String OVERALL_EXTEND = "";
    private String MODELVIEW_EXTEND = "";
    private String LISTMODEL_EXTEND = "";
    private String MULTIPAGE_EXTEND = "";
    private String TABLEMODEL_EXTEND = "";

    private CommonConfig() {
        try {
            mApplication = ApplicationUtil.getApplication();
            // If this package lookup throws, the catch below leaves every extension name empty
            // and, because initHelperObj has not run yet, every helper field null.
            Bundle metaData = mApplication.getPackageManager().getApplicationInfo(mApplication.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Must run before the keys are read, because the meta-data key names themselves are
            // string resources resolved through stringHelper.
            initHelperObj();
            // metaData is null when the manifest declares no meta-data, in which case every
            // extension stays disabled.
            if (metaData != null) {
                String overAllKey = stringHelper.getString(R.string.overall_extend);
                if (metaData.containsKey(overAllKey)) {
                    OVERALL_EXTEND = metaData.getString(overAllKey);
                }
                String modelViewKey = stringHelper.getString(R.string.modelview_extend);
                if (metaData.containsKey(modelViewKey)) {
                    MODELVIEW_EXTEND = metaData.getString(modelViewKey);
                }
                String listModelKey = stringHelper.getString(R.string.listmodelview_extend);
                if (metaData.containsKey(listModelKey)) {
                    LISTMODEL_EXTEND = metaData.getString(listModelKey);
                }
                String tableModelKey = stringHelper.getString(R.string.tablemodelview_extend);
                if (metaData.containsKey(tableModelKey)) {
                    TABLEMODEL_EXTEND = metaData.getString(tableModelKey);
                }
                String multiPageKey = stringHelper.getString(R.string.multipageview_extend);
                if (metaData.containsKey(multiPageKey)) {
                    MULTIPAGE_EXTEND = metaData.getString(multiPageKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取布局模型配置类实例
     *
     * @return
     */
    public static CommonConfig getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from each building an instance.
        if (mInstance == null) {
            synchronized (CommonConfig.class) {
                if (mInstance == null) {
                    mInstance = new CommonConfig();
                }
            }
        }
        return mInstance;
    }

    /**
     * All helpers wrap the same Application, so resource lookups resolve against its package.
     */
    private void initHelperObj() {
        this.idHelper = IdHelper.newInstance(this.mApplication);
        this.rawHelper = RawHelper.newInstance(this.mApplication);
        this.stringHelper = StringHelper.newInstance(this.mApplication);
        this.layoutHelper = LayoutHelper.newInstance(this.mApplication);
        this.drawableHelper = DrawableHelper.newInstance(this.mApplication);
        this.mAnnotationUtil = AnnotationUtil.getInstance(mApplication);
    }

    /**
     * 获取列表模型的基础数据
     *
     * @param listModelResource
     * @return
     */
    public ListModelMsg getListModelMsg(Object listModelResource) {
        try {
            // A hit skips reading and parsing; the miss path below runs only until a non-null
            // message has been cached for this key.
            ListModelMsg listModelMsg = mListModelMessages.get(listModelResource);
            if (listModelMsg == null) {
                String textMsg = getEngineMessage(listModelResource);
                if (EmptyUtils.isNotEmpty(textMsg)) {
                    listModelMsg = JSON.parseObject(textMsg, ListModelMsg.class);
                    String extendClassName = mAnnotationUtil.getListModelExtendClass(listModelResource);
                    // A non-empty extendName already present in the JSON wins; the
                    // annotation-derived class name only fills an empty one.
                    if (EmptyUtils.isEmpty(listModelMsg.getExtendName())) {
                        listModelMsg.setExtendName(extendClassName);
                    }
                    listModelMsg.initData(this.stringHelper, this.layoutHelper, this.idHelper);
                }
                // When the text was empty this stores null, and copyObject on null throws into the
                // catch. The method then returns null, and because get still yields null, the next
                // call with this key reads the resource again.
                mListModelMessages.put(listModelResource, listModelMsg);
            }
            // Callers receive the result of copyObject() rather than the cached instance itself.
            return listModelMsg.copyObject();
        } catch (Exception e) {
            LogUtils.e(TAG, "获取列表模型数据失败:" + e.getMessage());
        }
        return null;
    }

    /**
     * Builds a new instance through the no-argument constructor on each call. A missing class, a
     * constructor failure or a class that does not implement IListModelViewConfig is logged and
     * yields null.
     */
    public IListModelViewConfig getListModelViewExtend() {
        if (EmptyUtils.isNotEmpty(LISTMODEL_EXTEND)) {
            try {
                Class<?> extendClass = Class.forName(LISTMODEL_EXTEND);
                return (IListModelViewConfig) extendClass.newInstance();
            } catch (Exception e) {
                LogUtils.e(TAG, "getListModelViewExtend===>>" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * 获取布局模型基础数据
     *
     * @param modelResource
     * @return
     */
    public ModelMessage getModelMessage(Object modelResource) {
        try {
            ModelMessage modelMessage = mModelMessages.get(modelResource);
            if (modelMessage == null) {
                String textMsg = getEngineMessage(modelResource);
                if (EmptyUtils.isNotEmpty(textMsg)) {
                    modelMessage = JSON.parseObject(textMsg, ModelMessage.class);
                    String extendClassName = mAnnotationUtil.getModelExtendClass(modelResource);
                    if (EmptyUtils.isEmpty(modelMessage.getExtendName())) {
                        modelMessage.setExtendName(extendClassName);
                    }
                    // Unlike the list, table and multi-page models, layout models are also given
                    // drawableHelper during initialisation.
                    modelMessage.initData(this.stringHelper, this.drawableHelper, this.layoutHelper, this.idHelper);
                }
                mModelMessages.put(modelResource, modelMessage);
            }
            return modelMessage.copyObject();
        } catch (Exception e) {
            LogUtils.e(TAG, "获取布局模型数据失败:" + e.getMessage());
        }
        return null;
    }

    /**
     * Same reflection pattern as getListModelViewExtend, driven by MODELVIEW_EXTEND and cast to
     * IModelViewConfig.
     */
    public IModelViewConfig getModelViewExtend() {
        if (EmptyUtils.isNotEmpty(MODELVIEW_EXTEND)) {
            try {
                Class<?> extendClass = Class.forName(MODELVIEW_EXTEND);
                return (IModelViewConfig) extendClass.newInstance();
            } catch (Exception e) {
                LogUtils.e(TAG, "getModelViewExtend===>>" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * 获取控件模型数据(合并 model 与 sub_model)
     *
     * @return
     */
    public JSONObject getViewControl() {
        // Built only once and then shared. The raw files are parsed directly, without the Base64
        // step that getEngineMessage applies, and no exception is caught here.
        if (modelData == null) {
            modelData = JSON.parseObject(rawHelper.readText(R.raw.model));
            JSONObject jsonObject = JSON.parseObject(rawHelper.readText(R.raw.sub_model));
            if (jsonObject != null) {
                // putAll lets any key present in sub_model replace the same key from model.
                modelData.putAll(jsonObject);
            }
        }
        return modelData;
    }

    /**
     * 获取表格模型的基础数据
     *
     * @param tableModelResource
     * @return
     */
    public TableModelMessage getTableModelMessage(Object tableModelResource) {
        try {
            TableModelMessage tableModelMessage = this.mTableModelMessages.get(tableModelResource);
            if (tableModelMessage == null) {
                String textMsg = getEngineMessage(tableModelResource);
                if (EmptyUtils.isNotEmpty(textMsg)) {
                    tableModelMessage = JSON.parseObject(textMsg, TableModelMessage.class);
                    String extendClassName = mAnnotationUtil.getTableModelExtendClass(tableModelResource);
                    if (EmptyUtils.isEmpty(tableModelMessage.getExtendName())) {
                        tableModelMessage.setExtendName(extendClassName);
                    }
                    // Table and multi-page models pass idHelper before layoutHelper, the reverse
                    // of the list model's argument order.
                    tableModelMessage.initData(this.stringHelper, this.idHelper, this.layoutHelper);
                }
                mTableModelMessages.put(tableModelResource, tableModelMessage);
            }
            return tableModelMessage.copyObject();
        } catch (Exception e) {
            LogUtils.e(TAG, "获取表格模型数据失败:" + e.getMessage());
        }
        return null;
    }

    /**
     * Returns null when TABLEMODEL_EXTEND is empty or the class cannot be loaded, created or cast.
     */
    public ITableModelViewConfig getTableModelViewExtend() {
        if (EmptyUtils.isNotEmpty(TABLEMODEL_EXTEND)) {
            try {
                Class<?> extendClass = Class.forName(TABLEMODEL_EXTEND);
                return (ITableModelViewConfig) extendClass.newInstance();
            } catch (Exception e) {
                LogUtils.e(TAG, "getTableModelViewExtend===>>" + e.getMessage());
            }
        }
        return null;
    }


    /**
     * 获取多页面基础数据
     *
     * @param multiPageResource
     * @return
     */
    public MultiPageMessage getMultiPageMessage(Object multiPageResource) {
        try {
            MultiPageMessage multiPageMessage = this.mMultiPageMessages.get(multiPageResource);
            if (multiPageMessage == null) {
                String textMsg = getEngineMessage(multiPageResource);
                if (EmptyUtils.isNotEmpty(textMsg)) {
                    multiPageMessage = JSON.parseObject(textMsg, MultiPageMessage.class);
                    String extendClassName = mAnnotationUtil.getMultiPageExtendClass(multiPageResource);
                    if (EmptyUtils.isEmpty(multiPageMessage.getExtendName())) {
                        multiPageMessage.setExtendName(extendClassName);
                    }
                    multiPageMessage.initData(this.stringHelper, this.idHelper, this.layoutHelper);
                }
                mMultiPageMessages.put(multiPageResource, multiPageMessage);
            }
            return multiPageMessage.copyObject();
        } catch (Exception e) {
            LogUtils.e(TAG, "获取多页面模型数据失败:" + e.getMessage());
        }
        return null;
    }

    /**
     * Returns null when MULTIPAGE_EXTEND is empty or the class cannot be loaded, created or cast.
     */
    public IMultiPageModelConfig getMultiPageViewExtend() {
        if (EmptyUtils.isNotEmpty(MULTIPAGE_EXTEND)) {
            try {
                Class<?> extendClass = Class.forName(MULTIPAGE_EXTEND);
                return (IMultiPageModelConfig) extendClass.newInstance();
            } catch (Exception e) {
                LogUtils.e(TAG, "getMultiPageViewExtend===>>" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * 通过资源文件名称获取或者资源ID获取请求工具类和请求提交数据类
     *
     * @param data
     * @return
     */
    public RequestMsg getRequestMessage(Object data) {
        try {
            // containsKey decides the hit, so an entry in the map is returned as-is; on a miss
            // each call parses and initialises a new RequestMsg from the decoded text.
            if (this.mRequestMessages.containsKey(data)) {
                return this.mRequestMessages.get(data);
            } else {
                String engineMessageText = this.getRequestMessageText(data);
                if (EmptyUtils.isNotEmpty(engineMessageText)) {
                    RequestMsg requestMsg = JSON.parseObject(engineMessageText, RequestMsg.class);
                    // Request messages are initialised with only the string and id helpers.
                    requestMsg.initData(this.stringHelper, this.idHelper);
                    return requestMsg;
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "获取请求对象数据失败:" + e.getMessage());
        }
        return null;
    }


    /**
     * 获取请求文本数据
     *
     * @param data
     * @return
     */
    public String getRequestMessageText(Object data) {
        // Any exception from reading or decoding is dropped and empty text becomes null, so
        // callers see either null or non-empty text.
        try {
            String engineMessageText = this.getEngineMessage(data);
            if (EmptyUtils.isNotEmpty(engineMessageText)) {
                return engineMessageText;
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * 获取JSON包装JSON的对象
     *
     * @param resName
     * @return
     */
    public JSONObject getJSONMessage(Object resName) {
        try {
            // A hit returns the shared cached object, not a copy.
            if (this.jsonObjectMessages.containsKey(resName)) {
                return this.jsonObjectMessages.get(resName);
            } else {
                String engineMessageText = this.getEngineMessage(resName);
                if (EmptyUtils.isNotEmpty(engineMessageText)) {
                    JSONObject jsonObject = JSON.parseObject(engineMessageText);
                    // Only successful parses are stored; empty text leaves no entry, so a later
                    // call tries the resource again.
                    this.jsonObjectMessages.put(resName, jsonObject);
                    return jsonObject;
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "获取JSON包装JSON对象失败:" + e.getMessage());
        }
        return null;
    }

    /**
     * Integer keys are read as raw resource ids and String keys as raw resource names. Any other
     * type leaves the text null; a null key returns null without consulting the overall extension.
     */
    private String getEngineMessage(Object data) {
        String result = null;
        if (data != null) {
            String engineMessageText = null;
            if (data instanceof Integer) {
                engineMessageText = this.rawHelper.readText((int) data);
            } else if (data instanceof String) {
                engineMessageText = this.rawHelper.readText((String) data);
            }
            //全局扩展可在解码前替换引擎数据文本
            if (getOverallExtend() != null) {
                // The hook receives the still-encoded text, which is null for unsupported key
                // types. A non-null return is used as-is and skips Base64 decoding, so it must
                // already be plain JSON text.
                String extendText = getOverallExtend().onBeforeReadEngineDataText(data, engineMessageText);
                if (extendText != null) {
                    return extendText;
                }
            }
            //Base64解码
            if (EmptyUtils.isNotEmpty(engineMessageText)) {
                // The decoded bytes become a String using the platform default charset.
                engineMessageText = new String(EncodeUtils.base64Decode(engineMessageText));
                result = engineMessageText;
            }
        }
        return result;
    }

    /**
     * Creates a new IOverallConfig by reflection on every call, or returns null when
     * OVERALL_EXTEND is empty or loading, instantiation or the cast fails.
     */
    public IOverallConfig getOverallExtend() {
        if (EmptyUtils.isNotEmpty(OVERALL_EXTEND)) {
            try {
                Class<?> extendClass = Class.forName(OVERALL_EXTEND);
                return (IOverallConfig) extendClass.newInstance();
            } catch (Exception e) {
                LogUtils.e(TAG, "getOverallExtend===>>" + e.getMessage());
            }
        }
        return null;
    }
}
