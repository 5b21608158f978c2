/*
 * Turns a string HTTP response into typed success or error callbacks. onResponse moves parsing to
 * a new thread. That thread runs the optional IOverallConfig hooks, parses the JSON with fastjson,
 * checks the success code named by respConfigMsg, optionally picks out the msgKey field, and
 * converts it to resultClass or the subclass's type argument. Results and errors are posted
 * through the HandlerUtils instance with what SUCCESS or ERROR, and onHandleMessage turns them
 * into onSuccess or onError, which call the global hooks and then the OnHttpListener. The setters
 * must be called before a response arrives, since parsing reads those fields.
 */
package com.pelroria.commonlibrary.callback;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.entity.engine.request.network.ResponseConfigMsg;
import com.pelroria.commonlibrary.inter.IOverallConfig;
import com.pelroria.commonlibrary.inter.OnHttpListener;
import com.pelroria.commonlibrary.util.JSONUtils;
import com.pelroria.commonlibrary.util.ValueUtils;
import com.pelroria.httplibrary.callback.StringCallback;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.HandlerUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.RegexUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;

import okhttp3.Call;

public class CommonCallback<T> extends StringCallback implements HandlerUtils.OnHandlerListener {
    private final String TAG = CommonCallback.class.getName();

    /**
     * Each error code is a random UUID made when the class loads, so it only equals these
     * constants and can never clash with a code sent by the server.
     */
    public static final String NOTDATAERRORCODE = UUID.randomUUID().toString();
    public static final String CALLBACKERRORCODE = UUID.randomUUID().toString();
    public static final String EXCEPTIONERRORCODE = UUID.randomUUID().toString();

    /**
     * These are the Message what values shared by errorData and successData, which send them, and
     * onHandleMessage, which routes on them.
     */
    private final int SUCCESS = 0;
    private final int ERROR = 1;

    /**
     * Last object parsed from the response, overwritten by onSuccess and parse, and handed to
     * onAnalysisResult in both callback paths.
     */
    private Object result;
    private Class responseClass;
    private Class resultClass;
    private Map<String, Object> replaceParam;//替换的集合;
    private String msgKey;
    private OnHttpListener onHttpListener;

    private CommonConfig mCommonConfig;
    private IOverallConfig mOverallConfig;
    private ResponseConfigMsg respConfigMsg;

    private HandlerUtils mHandler;
    public CommonCallback(){
        mCommonConfig = CommonConfig.getInstance();
        mOverallConfig = mCommonConfig.getOverallExtend();
        // Registers this callback as the handler's listener so messages sent through mHandler
        // reach onHandleMessage.
        this.mHandler = HandlerUtils.getInstance().setOnHandlerListener(this);
    }

    @Override
    public void onError(Call call, Exception e, final int id, final String url) {
        CallBackMsg msg = new CallBackMsg(id, url, e.getLocalizedMessage(), null);
        msg.setErrorCode(EXCEPTIONERRORCODE);
        errorData(msg);
    }

    @Override
    public void onResponse(final String response, final int id, final String url) {
        // Each response gets its own thread so the network callback returns at once; listeners
        // hear about results only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonCallback.this.onSuccess(response, id, url);
            }
        }).start();
    }

    public void onSuccess(String msg, int id, String url) {
        try {
            if(null != mOverallConfig){
                Object serviceMsg = mOverallConfig.onBeforeResponse(url, id, msg);
                if(null != serviceMsg){
                    msg = String.valueOf(serviceMsg);
                }
                // A true return stops all further handling, so neither a success nor an error is
                // posted for this response.
                if(mOverallConfig.onInterceptRequestSuccess(msg, id, url, this)){
                    return;
                }
            }

            // If the response class parses to a Collection, it is delivered as is. Any other
            // object goes through parse, which parses msg again as a JSONObject and passes the
            // typed object along as oldResult.
            if(responseClass != null){
                Object object = JSON.parseObject(msg, responseClass);
                if (object instanceof Collection) {
                    this.result = object;
                    successData(url,id, msg, object, object);
                } else {
                    this.result = object;
                    parse(msg, id, url, object);
                }
            }else{
                parse(msg, id, url, null);
            }
        } catch (Exception e) {
            // Any exception, including a JSON syntax failure, becomes an error with
            // EXCEPTIONERRORCODE.
            LogUtils.e(TAG, e.getMessage() + "请求失败:" + msg);
            CallBackMsg errorMsg = new CallBackMsg(id, url, e.getLocalizedMessage(), null);
            errorMsg.setErrorCode(EXCEPTIONERRORCODE);
            errorData(errorMsg);
        }
    }

    private void parse(String msg,  int id, String url, Object oldResult){
        JSONObject data = JSON.parseObject(msg);
        this.result = data;

        // parseByRespConfig returns true only when there is no config or no data, or when it
        // threw. Only then does parse deliver the msgKey value or the whole JSONObject itself.
        boolean isNext = parseByRespConfig(data, id, url);
        if(isNext){
            if(EmptyUtils.isNotEmpty(msgKey)){
                parseByMsgKey(data, id, url);
            }else{
                successData(url,id, msg, data, oldResult);
            }
        }
    }

    private boolean parseByRespConfig(JSONObject data, int id, String url){
        try {
            if(null == respConfigMsg || data == null){
                return true;
            }

            String codeName = respConfigMsg.getCodeName();
            String dataName = respConfigMsg.getDataName();
            String msgName = respConfigMsg.getMsgName();
            String succeedCode = respConfigMsg.getSucceedCode();

            // Codes compare as strings: with codeName "code" and succeedCode "200", a body
            // {"code":200} gives String.valueOf(200) = "200", a match. A missing code gives
            // "null". A mismatch sends an error carrying that code, the msgName text and the
            // dataName value.
            Object respCode = data.get(codeName);
            if (succeedCode.equals(String.valueOf(respCode))) {
                if (EmptyUtils.isNotEmpty(msgKey)) {
                    parseByMsgKey(data, id, url);
                } else {
                    Object object = JSONUtils.getJSONValue(data, dataName);
                    success(data.getString(msgName), String.valueOf(object), id, url, data);
                }
            } else {
                Object object = JSONUtils.getJSONValue(data, dataName);
                CallBackMsg msg = new CallBackMsg(id, url, data.getString(msgName), object);
                msg.setErrorCode(respCode);
                errorData(msg);
            }
            // False tells parse that a success or error for this response has already been sent.
            return false;
        }catch (Exception e){
        }
        // Reached when the try threw, for example on a null succeedCode, so parse falls back to
        // handling the response as if no config were set.
        return true;
    }

    private void parseByMsgKey(JSONObject data, int id, String url){
        try{
            // A non-null value at msgKey is passed as both the message and the data to convert, as
            // its toString. A missing value becomes an error with NOTDATAERRORCODE.
            Object object = JSONUtils.getJSONValue(data, msgKey);
            if (object != null) {
                success(object.toString(), object.toString(), id, url, data);
            }else{
                CallBackMsg msg = new CallBackMsg(id, url, "没有请求到数据...", null);
                msg.setErrorCode(NOTDATAERRORCODE);
                errorData(msg);
            }
        }catch (Exception e){
            CallBackMsg msg = new CallBackMsg(id, url, e.getLocalizedMessage(), null);
            msg.setErrorCode(EXCEPTIONERRORCODE);
            errorData(msg);
        }
    }

    private void success(String msg, String data, int id, String url, Object oldResult){
        // The target class is resultClass if set, else the first type argument of the generic
        // superclass. That only exists when this object is a subclass, e.g. new
        // CommonCallback<User>(){} gives User.
        Class entityClass = null;
        if(EmptyUtils.isNotEmpty(resultClass)){
            entityClass = resultClass;
        }else{
            Type superclass = getClass().getGenericSuperclass();
            if (EmptyUtils.isNotEmpty(superclass) && superclass instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superclass;
                if(EmptyUtils.isNotEmpty(parameterized.getActualTypeArguments())){
                    entityClass = (Class) parameterized.getActualTypeArguments()[0];
                }
            }
        }

        // Conversion tries a single object, then a list, then delivers the raw data string. For
        // data "[{...}]", parseObject fails and parseArray returns a List whose elements each get
        // replaceData.
        if(EmptyUtils.isNotEmpty(entityClass)){
            try {
                Object object = JSON.parseObject(data, entityClass);
                replaceData(object);
                successData(url, id, msg, object, oldResult);
            } catch (Exception e1) {
                LogUtils.e(getClass(), e1.getLocalizedMessage());
                try {
                    List object = JSON.parseArray(data, entityClass);
                    replaceData(object);
                    successData(url, id, msg, object, oldResult);
                } catch (Exception e2) {
                    LogUtils.e(TAG, e2.getLocalizedMessage());
                    successData(url, id, msg, data, oldResult);
                }
            }
        }else{
            // With no target class, the whole message is parsed as generic JSON. If that fails,
            // the data string is delivered unparsed.
            try {
                Object jsonObject = JSONObject.parse(msg);
                successData(url, id, msg, jsonObject, oldResult);
            } catch (Exception e1) {
                LogUtils.e(TAG, e1.getLocalizedMessage());
                successData(url, id, msg, data, oldResult);
            }
        }
    }

    private void replaceData(List datas){
        if (EmptyUtils.isNotEmpty(datas)) {
            for (Object object : datas) {
                replaceData(object);
            }
        }
    }

    /**
     * 功能：---用于--- 数据替换
     */
    public void replaceData(Object object){
        // For each key, the object's field of that name is read. If it is non-empty, every ${name}
        // in the template text is replaced by that field's value and the text is written back.
        // Example: field "7" with template "img/${id}.png" stores "img/7.png". A placeholder equal
        // to the field's own value is skipped. With no replacement, the original value is written
        // back.
        if (EmptyUtils.isEmpty(replaceParam)) {
            return;
        }
        for (String key : replaceParam.keySet()) {
            Object value = ValueUtils.getObjValue(object, key);
            if (EmptyUtils.isNotEmpty(value)) {
                String fieldValue = String.valueOf(value);
                String text = String.valueOf(replaceParam.get(key));
                Matcher matcher = RegexUtils.getMatche("\\$\\{(.*?)\\}", text);
                while (matcher.find()) {
                    String subValue = matcher.group(1);
                    if(object != null){
                        if (("${" + subValue + "}").equals(fieldValue)) {//没找到替换的途中断!不让递归循环
                            continue;
                        } else {
                            text = text.replace("${" + subValue + "}", fieldValue);
                            value = text;
                        }
                    }else{
                        LogUtils.e("替换" + "${}", "intent没有传入" + subValue + "参数,请传入!");
                    }
                }
                ValueUtils.putObjValue(object, key, value);
            }
        }
    }

    public void errorData(CallBackMsg msg){
        if(null != mOverallConfig){
            // The global hook may swap in another message; a null return keeps the original.
            CallBackMsg callBackMsg = mOverallConfig.onBeforeRequestError(msg);
            if(null != callBackMsg){
                msg = callBackMsg;
            }
        }
        // Posted with what ERROR, so onError(url, ...) runs from onHandleMessage rather than on
        // the parsing thread.
        mHandler.put(msg).putWhat(ERROR).send();
    }

    /**
     * @param msg 后台返回的数据
     * @param data 解析后的数据
     */
    public void successData(String url, int id, String msg, Object data, Object oldResult) {

        if(null != mOverallConfig){
            // A non-null value from onAfterResponse replaces the parsed data sent to listeners.
            Object serviceMsg = mOverallConfig.onAfterResponse(url, id, msg, data, oldResult);
            if(null != serviceMsg){
                data = serviceMsg;
            }
        }

        mHandler.put(new CallBackMsg(id, url, msg, data)).putWhat(SUCCESS).send();
    }

    @Override
    public void onHandleMessage(Message msg) {
        int what = msg.what;
        // Messages whose obj is not a CallBackMsg are ignored in both branches.
        if(SUCCESS == what){
            Object obj = msg.obj;
            if(null != obj && obj instanceof CallBackMsg){
                CallBackMsg callBackMsg = (CallBackMsg) obj;
                // The data is cast to T unchecked, so a mismatch surfaces in the listener code
                // that uses it.
                onSuccess(callBackMsg.getUrl(),
                        callBackMsg.getId(),
                        callBackMsg.getMsg(),
                        (T) callBackMsg.getData());
            }
        }else if(ERROR == what){
            Object obj = msg.obj;
            if(null != obj && obj instanceof CallBackMsg){
                CallBackMsg callBackMsg = (CallBackMsg) obj;
                onError(callBackMsg.getUrl(),
                        callBackMsg.getId(),
                        callBackMsg.getErrorCode(),
                        callBackMsg.getMsg(),
                        callBackMsg.getData());
            }
        }
    }

    public void onSuccess(String url, int id, String msg, T response){
        try{
            if(null != mOverallConfig){
                mOverallConfig.onSuccess(url, id, msg, response);
            }
            if(null != onHttpListener){
                // The listener first gets result, the last parsed object, then the converted
                // response.
                onHttpListener.onAnalysisResult(url, id, msg, result);
                onHttpListener.onSuccess(url, id, msg, response);
            }
        }catch (Exception e){
            // An exception from either hook or the listener becomes an error with
            // CALLBACKERRORCODE. That error is called directly, not posted.
            LogUtils.e(TAG, e.getMessage());
            onError(url, id, CALLBACKERRORCODE, msg, response);
        }
    }

    /**
     * Unlike onSuccess, nothing is caught here, so an exception from a hook or listener propagates
     * to the caller.
     */
    public void onError(String url, int id, Object errorCode, String msg, Object response) {
        if(null != mOverallConfig){
            mOverallConfig.onError(url, id, errorCode, msg, response);
        }
        if(null != onHttpListener){
            onHttpListener.onAnalysisResult(url, id, msg, result);
            onHttpListener.onError(url, id, errorCode, msg,  response);
        }
    }

    @Override
    public void inProgress(float progress, long total, int id, String url) {

        if(null != mOverallConfig){
            mOverallConfig.inProgress(progress, total, id, url);
        }

        if(null != onHttpListener) {
            onHttpListener.inProgress(progress, total, id, url);
        }
    }

    /**
     * Each setter returns this for chaining. The parsing thread reads these fields, so set them
     * before the request completes.
     */
    public CommonCallback setMsgKey(String msgKey) {
        this.msgKey = msgKey;
        return this;
    }

    public CommonCallback setOnHttpListener(OnHttpListener onHttpListener) {
        this.onHttpListener = onHttpListener;
        return this;
    }

    public CommonCallback setReplaceParam(Map<String, Object> replaceParam) {
        this.replaceParam = replaceParam;
        return this;
    }

    public CommonCallback setResultClass(Class resultClass) {
        this.resultClass = resultClass;
        return this;
    }

    public Class getResponseClass() {
        return responseClass;
    }

    public CommonCallback setResponseClass(Class responseClass) {
        this.responseClass = responseClass;
        return this;
    }

    public ResponseConfigMsg getRespConfigMsg() {
        return respConfigMsg;
    }

    public CommonCallback setRespConfigMsg(ResponseConfigMsg respConfigMsg) {
        this.respConfigMsg = respConfigMsg;
        return this;
    }
}
