/*
 * Fills ${name} placeholders in strings and fastjson JSONObjects from Intents, JSONObjects or
 * other objects, turns RAW{...} and STR{...} values into app resource results, and finds which
 * keys hold placeholders. getReplaceKeys produces a map from dotted data path to placeholder name,
 * which replace uses to copy source values into the data through ValueUtils and JSONUtils. Unless
 * isReplace is set, entries whose source value is missing are deleted while they still hold a
 * placeholder. The replace$ overloads substitute placeholders directly inside strings or string
 * values.
 */
package com.pelroria.commonlibrary.util;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.IntentUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desce 正则表达式替换数据
 */
public class RegexHelper {

    private static final String TAG = "RegexHelper";

    /**
     * 1:通过jsKeys替换data中的数据
     */
    public static void replace(JSONObject data, JSONObject replaceKeys, Object replaceData) {
        // With isReplace false, keys whose source value is missing are removed from data when they
        // still hold a placeholder.
        replace(data, replaceKeys, replaceData, false);
    }

    /**
     * 1:通过jsKeys替换data中的数据
     */
    public static void replace(JSONObject data, JSONObject replaceKeys, Object replaceData, boolean isReplace) {
        //1:当jsData,isKeys,replaceData 有为空时,返回数据即可
        if (EmptyUtils.isEmpty(data) || EmptyUtils.isEmpty(replaceKeys) || EmptyUtils.isEmpty(replaceData)) return;
        //2:获得要替换的key
        for (String key : replaceKeys.keySet()) {
            // Each replaceKeys entry maps a dotted path in data to a key in replaceData, for
            // example {"user.name":"name"} as produced by getReplaceKeys; an exception for one
            // entry is logged and the loop moves on to the next entry.
            try {
                //3:获得数据中的key
                String dataKey = replaceKeys.getString(key);
                boolean isIn = false;
                //4:通过key判断原数据是否存在要替换的key
                if (replaceData instanceof JSONObject) {
                    // containsKey only sees top-level keys of the source JSONObject.
                    isIn = ((JSONObject) replaceData).containsKey(dataKey);
                } else if (replaceData instanceof Intent) {
                    // An Intent source forces isReplace to true, so with an Intent nothing is ever
                    // removed; an Intent without extras makes getExtras() return null, and the
                    // resulting exception is logged for that key.
                    isIn = ((Intent) replaceData).getExtras().containsKey(dataKey);
                    isReplace = true;
                } else {
                    // Any other source, including Maps that are not JSONObjects, skips the
                    // presence check: a non-null value is written and a null one counts as
                    // missing.
                    Object dataVal = ValueUtils.getObjValue(replaceData, dataKey);
                    if (dataVal != null) {
                        JSONUtils.putJSONValue(data, key, dataVal);
                    } else if (!isReplace) removeReplaceJSON(data, key);
                    continue;
                }
                //5:如果包含,替换数据
                if (isIn) {
                    JSONUtils.putJSONValue(data, key, ValueUtils.getObjValue(replaceData, dataKey));
                } else if (!isReplace) removeReplaceJSON(data, key);//6:否则,在jsData中删除数据
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * 删除jsData中替换表达式
     */
    public static void removeReplaceJSON(JSONObject jsData, String jsKey) {
        // Example: with jsData {"title":"${name}"} and key "title" the entry is removed once a
        // placeholder is found; a value with no ${...} such as "Home" is kept.
        Object jsDataVal = JSONUtils.getJSONValue(jsData, jsKey);
        //如果prd中data.xxx==${xxx},就在页面map中删除xxx属性
        if (EmptyUtils.isNotEmpty(jsDataVal)) {
            Matcher matcher = Pattern.compile("\\$\\{(.*?)\\}").matcher(String.valueOf(jsDataVal));
            while (matcher.find()) {
                //循环这个属性
                JSONUtils.removeJSONValue(jsData, jsKey);
            }
        }
    }

    /**
     * 替换字符串中带有表达式$:表达式中的数据
     */
    public static String replace$(String params, Intent data) {
        // When the whole string is exactly one placeholder, the result is the value's toString;
        // otherwise each occurrence is replaced in the text. Example: "id=${id}&n=${n}" with extra
        // id=7 and no n gives "id=7&n=${n}", and the missing n is logged.
        if (EmptyUtils.isNotEmpty(params)) {//参数不为空
            //定义正则表达式
            String replaceCond = "\\$\\{(.*?)\\}";
            Matcher matcher = Pattern.compile(replaceCond).matcher(params);
            while (matcher.find()) {
                //循环这个属性
                String group = matcher.group(1);
                Object dataValue = IntentUtils.get(data, group);
                if (dataValue != null) {
                    if (("${" + group + "}").equals(params)) {
                        params = dataValue.toString();
                    } else {
                        params = params.replace("${" + group + "}", String.valueOf(dataValue));
                    }
                } else {
                    LogUtils.e("替换${}", "intent没有传入" + group + "参数,请传入!");
                }
            }
        }
        return params;
    }

    /**
     * 替换表达式
     *
     * @param params 要替换数据的字符串
     * @param data   包含要替换的数据的JSONObject
     * @return 替换之后的结果
     */
    public static String replace$(String params, JSONObject data) {
        if (EmptyUtils.isNotEmpty(params) && EmptyUtils.isNotEmpty(data)) {//参数不为空
            // Groups are read with getJSONValue, so "${user.name}" resolves through
            // data["user"]["name"]; the string handling matches the Intent overload.
            String result = new String(params);
            //定义正则表达式
            String replaceCond = "\\$\\{(.*?)\\}";
            Matcher matcher = Pattern.compile(replaceCond).matcher(result);
            while (matcher.find()) {
                //循环这个属性
                String group = matcher.group(1);
                Object dataValue = JSONUtils.getJSONValue(data, group);
                if (dataValue != null) {
                    if (("${" + group + "}").equals(result)) {
                        result = dataValue.toString();
                    } else {
                        result = result.replace("${" + group + "}", String.valueOf(dataValue));
                    }
                } else {
                    LogUtils.e("替换${}", "intent没有传入" + group + "参数,请传入!");
                }
            }
            return result;
        }
        return params;
    }

    /**
     * 替换表达式
     *
     * @param params   要替换数据的JSONObject
     * @param dataJson 包含要替换的数据的JSONObject
     * @return 替换之后的结果
     */
    public static JSONObject replace$(JSONObject params, JSONObject dataJson) {
        // Only String values are rewritten, and nested JSONObjects are changed in place by
        // recursion; JSONArrays and other values are left as they are.
        if (dataJson == null) return params;
        if (params != null) {//参数不为空
            //定义正则表达式
            String replaceCond = "\\$\\{(.*?)\\}";
            //遍历params的key
            Set<String> keys = params.keySet();
            for (String key : keys) {
                Object value = params.get(key);
                if (value instanceof String) {
                    Matcher matcher = Pattern.compile(replaceCond).matcher(value.toString());
                    //开始循环匹配replaceCond
                    while (matcher.find()) {
                        //循环这个属性
                        String group = matcher.group(1);
                        // This is a plain top-level lookup, so dotted group names are not resolved
                        // here, unlike the String overload.
                        Object dataValue = dataJson.get(group);
                        if (dataValue != null) {
                            // A value that is exactly one placeholder takes the data value with
                            // its own type, for example "${count}" with count 3 becomes the
                            // Integer 3 rather than "3".
                            if (("${" + group + "}").equals(value)) {
                                value = dataValue;
                            } else {
                                value = ((String) value).replace("${" + group + "}", String.valueOf(dataValue));
                            }
                        } else {
                            LogUtils.e("替换${}", "intent没有传入" + group + "参数,请传入!");
                        }
                    }
                    params.put(key, value);
                } else if (value instanceof JSONObject) {
                    replace$((JSONObject) value, dataJson);
                }
            }
        }
        return params;
    }

    /**
     * 替换所有系统参数
     */
    public static JSONObject replaceSys(JSONObject params) {
        // Only top-level String values go through replaceSys; nested objects are not visited, and
        // every key is put back even when its value is unchanged.
        if (params != null) {//参数不为空
            //遍历params的key
            Set<String> keys = params.keySet();
            for (String key : keys) {
                Object value = params.get(key);
                if (value instanceof String) {
                    value = replaceSys(value);
                }
                params.put(key, value);
            }
        }
        return params;
    }

    /**
     * 替换所有系统参数
     */
    public static Object replaceSys(Object val) {
        // The whole value is replaced, not only the matched part, and only the first match of each
        // pattern counts: "x RAW{a}" becomes the raw resource id alone. Because the STR check runs
        // on val after the RAW step, a RAW match means STR is tested against the looked-up value
        // instead of the original text. A null val throws, the stack trace is printed, and null is
        // returned.
        try {
            //判断字符串中是否包含RAW{}表达式
            Matcher matcher = Pattern.compile("RAW\\{(.*?)\\}").matcher(val.toString());
            if (matcher.find()) {
                String groupStr = matcher.group(1);
                val = IdHelper.newInstance(ApplicationUtil.getApplication()).getIdByName(groupStr, IdHelper.ResType.raw);
            }
            //判断字符串中是否包含STR{}表达式
            Matcher strMatcher = Pattern.compile("STR\\{(.*?)\\}").matcher(val.toString());
            if (strMatcher.find()) {
                String groupStr = strMatcher.group(1);
                val = StringHelper.newInstance(ApplicationUtil.getApplication()).getStringText(groupStr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Example: {"a":"${x}","b":{"c":"${y}"},"d":5} gives {"a":"x","b.c":"y"}; null or empty data
     * gives null, which adds nothing at the outer level.
     */
    public static JSONObject getReplaceKeys(JSONObject data) {
        if (EmptyUtils.isNotEmpty(data)) {
            JSONObject object = new JSONObject();
            for (String key : data.keySet()) {
                JSONObject entryKeys = getReplaceKey(key, data.get(key));
                if (EmptyUtils.isNotEmpty(entryKeys)) {
                    object.putAll(entryKeys);
                }
            }
            return object;
        }
        return null;
    }

    /**
     * Each match overwrites the previous one under the same key, so "${a}-${b}" maps to "b".
     * Non-string values go through String.valueOf, so 5 gives "5", no match and an empty object.
     */
    private static JSONObject getReplaceKey(String key, Object value) {
        try {
            JSONObject object = new JSONObject();
            if (value instanceof JSONObject) {
                JSONObject replaceKeys = getReplaceKeys((JSONObject) value);
                if (EmptyUtils.isNotEmpty(replaceKeys)) {
                    for (String reKey : replaceKeys.keySet()) {
                        object.put(key + "." + reKey, replaceKeys.get(reKey));
                    }
                }
            } else {
                //定义正则表达式
                String replaceCond = "\\$\\{(.*?)\\}";
                Matcher matcher = Pattern.compile(replaceCond).matcher(String.valueOf(value));
                while (matcher.find()) {
                    //循环这个属性
                    String group = matcher.group(1);
                    object.put(key, group);
                }
            }
            return object;
        } catch (Exception e) {
            LogUtils.e(TAG, "getReplaceKey:" + e.getMessage());
        }
        return null;
    }

    /**
     * 替换param中的参数
     */
    public static void replaceJSONByRawName(String resName, JSONObject params) {
        // Every top-level entry of the configured JSON is copied into params, overwriting equal
        // keys. When params is null the entries go into an object local to this method, so only a
        // non-null params from the caller receives them.
        try {
            //通过resName获得类容
            JSONObject jsonMessage = CommonConfig.getInstance().getJSONMessage(resName);
            if (EmptyUtils.isNotEmpty(jsonMessage)) {
                if (params == null) params = new JSONObject();
                Set<String> keys = jsonMessage.keySet();
                for (String key : keys) {
                    params.put(key, jsonMessage.get(key));
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "replaceJSONByRawName:" + e.getMessage());
        }
    }
}
