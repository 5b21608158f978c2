package com.pelroria.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelroria.stubserver.StubServer.ApiError;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * The study card's routes of the stub server (module_user's study card), registered by
 * StubServer: the card of the caller's exam type with its types and the caller's open state, the
 * activities (ways to buy) of a card type, and placing an order, which answers the payment
 * parameters of the chosen way (WeChat Pay or Alipay). No payment can be made here, so an order stays
 * unpaid and the card unopened.
 * <p>
 * Data lists: "studyCards" (one per exam type), "studyCardTypes" (by studyCardId), "studyCardActivities"
 * (by cardTypeId), "orders"; "payConfig" holds the merchant ids. The caller's open state is kept in the
 * caller's exam type (userExamType: openState, expirationDate, activitySynopsis, activityNumber ...).
 */
final class StudyCardRoutes {
    static final String NOT_OPEN = "8000", OPEN = "8001", EXPIRED = "8002";
    static final String BIZ_STUDY_CARD = "200801";
    static final String ALIPAY = "201003", WXPAY = "201004";
    static final String UNPAID = "unpaid", PAID = "paid";

    private final StubServer server;
    /** the merchant key pair of this run, signing the Alipay order strings (RSA2) */
    private KeyPair alipayKeys;

    private StudyCardRoutes(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        new StudyCardRoutes(server).register();
    }

    private void register() {
        // the card of the caller's exam type: its types (each with its lowest activity price), the
        // number who opened it, and the caller's open state, invitees and latest order
        server.route("studyCard/get", r -> {
            JSONObject user = r.loggedIn();
            JSONObject examType = examTypeOf(user);
            JSONObject card = server.find("studyCards", "examTypeCode", examType.getString("examTypeCode"));
            if (card == null) {
                throw new ApiError(StubServer.ERROR, "当前考试分类暂无学习卡", null);
            }
            JSONObject info = (JSONObject) card.clone();
            JSONArray types = new JSONArray();
            for (Object item : server.list("studyCardTypes")) {
                JSONObject type = (JSONObject) item;
                if (card.getString("studyCardId").equals(type.getString("studyCardId"))) {
                    JSONObject view = (JSONObject) type.clone();
                    view.put("lowestPrice", lowestPrice(type));
                    types.add(view);
                }
            }
            info.put("studyCardTypeInfos", types);
            info.put("buyNumber", card.getIntValue("fakeBuyNumber") + openedCount(examType.getString("examTypeCode")));
            info.put("openState", openState(examType));
            for (String key : new String[]{"expirationDate", "studyCardStatus", "activitySynopsis", "activityNumber", "activityDayNumber"}) {
                info.put(key, examType.get(key));
            }
            JSONObject order = latestOrder(user, card);
            info.put("orderId", order == null ? null : order.getString("orderId"));
            info.put("userInviteInfos", server.invitees(user));
            return info;
        });
        // the activities of a card type (the app sends the type's cardTypeId as studyCardId), each
        // with the number of its paid orders
        server.route("studyCard/activity/list", r -> {
            String cardTypeId = r.param("studyCardId");
            if (cardTypeId == null || server.find("studyCardTypes", "cardTypeId", cardTypeId) == null) {
                throw new ApiError(StubServer.ERROR, "学习卡类型不存在", null);
            }
            JSONArray activities = new JSONArray();
            for (Object item : server.list("studyCardActivities")) {
                JSONObject activity = (JSONObject) item;
                if (cardTypeId.equals(activity.getString("cardTypeId"))) {
                    JSONObject view = (JSONObject) activity.clone();
                    view.put("buyNumber", paidOrders(activity.getString("activityId")));
                    activities.add(view);
                }
            }
            return activities;
        });
        // an order of an activity (bizKey) for the caller, kept unpaid; answers what the chosen way
        // pays with: WeChat Pay's request fields, or Alipay's signed order string as body
        server.route("order/place", r -> {
            JSONObject user = r.loggedIn();
            if (!BIZ_STUDY_CARD.equals(r.param("bizType"))) {
                throw new ApiError(StubServer.ERROR, "不支持的业务类型", null);
            }
            String payWay = r.param("payWay");
            if (!ALIPAY.equals(payWay) && !WXPAY.equals(payWay)) {
                throw new ApiError(StubServer.ERROR, "不支持的支付方式", null);
            }
            JSONObject activity = server.find("studyCardActivities", "activityId", r.param("bizKey"));
            if (activity == null) {
                throw new ApiError(StubServer.ERROR, "活动不存在", null);
            }
            JSONObject type = server.find("studyCardTypes", "cardTypeId", activity.getString("cardTypeId"));
            JSONObject card = server.find("studyCards", "studyCardId", type.getString("studyCardId"));
            JSONObject examType = examTypeOf(user);
            if (!card.getString("examTypeCode").equals(examType.getString("examTypeCode"))) {
                throw new ApiError(StubServer.ERROR, "该学习卡不属于当前考试分类", null);
            }
            if (OPEN.equals(openState(examType))) {
                throw new ApiError(StubServer.ERROR, "学习卡已开通，无需重复购买", null);
            }
            JSONObject order = new JSONObject(true);
            order.put("orderId", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", server.list("orders").size() + 1));
            order.put("accountId", user.getString("accountId"));
            order.put("studyCardId", card.getString("studyCardId"));
            order.put("orderName", r.param("orderName"));
            order.put("bizType", BIZ_STUDY_CARD);
            order.put("bizKey", activity.getString("activityId"));
            order.put("payWay", payWay);
            order.put("orderAmount", activity.getBigDecimal("activityPrice"));
            order.put("payState", UNPAID);
            order.put("createTime", System.currentTimeMillis());
            server.list("orders").add(order);
            server.log("order " + order.getString("orderId") + " of " + user.getString("accountId") + ": " + order.getString("orderName")
                    + " ¥" + order.get("orderAmount") + " (" + (WXPAY.equals(payWay) ? "WeChat Pay" : "Alipay") + ", unpaid)");
            return WXPAY.equals(payWay) ? wxPayParams(order) : aliPayParams(order);
        });
    }

    /** WeChat Pay's app request: the fields PayReq takes, signed MD5 with the merchant's API key. */
    private JSONObject wxPayParams(JSONObject order) throws Exception {
        JSONObject config = server.data().getJSONObject("payConfig");
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", config.getString("wxAppId"));
        fields.put("partnerid", config.getString("wxPartnerId"));
        fields.put("prepayid", "wx" + order.getString("orderId") + StubServer.uuidWithoutDashes().substring(0, 10));
        fields.put("noncestr", StubServer.uuidWithoutDashes());
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        fields.put("package", "Sign=WXPay");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        text.append("key=").append(config.getString("wxApiKey"));
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02X", b));
        }
        JSONObject params = new JSONObject(true);
        params.put("orderId", order.getString("orderId"));
        params.put("appId", fields.get("appid"));
        params.put("partnerId", fields.get("partnerid"));
        params.put("prepayId", fields.get("prepayid"));
        params.put("nonceStr", fields.get("noncestr"));
        params.put("timestamp", fields.get("timestamp"));
        params.put("package", fields.get("package"));
        params.put("sign", sign.toString());
        return params;
    }

    /** Alipay's app order string (alipay.trade.app.pay) as body, signed SHA256withRSA. */
    private JSONObject aliPayParams(JSONObject order) throws Exception {
        JSONObject config = server.data().getJSONObject("payConfig");
        JSONObject content = new JSONObject(true);
        content.put("out_trade_no", order.getString("orderId"));
        content.put("total_amount", order.getBigDecimal("orderAmount").setScale(2).toPlainString());
        content.put("subject", order.getString("orderName"));
        content.put("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> fields = new TreeMap<>();
        fields.put("app_id", config.getString("alipayAppId"));
        fields.put("biz_content", JSON.toJSONString(content));
        fields.put("charset", "utf-8");
        fields.put("method", "alipay.trade.app.pay");
        fields.put("sign_type", "RSA2");
        fields.put("timestamp", StubServer.now());
        fields.put("version", "1.0");
        StringBuilder text = new StringBuilder(), body = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
            body.append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8")).append('&');
        }
        synchronized (this) {
            if (alipayKeys == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                alipayKeys = generator.generateKeyPair();
            }
        }
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(alipayKeys.getPrivate());
        signature.update(text.toString().getBytes(StandardCharsets.UTF_8));
        body.append("sign=").append(URLEncoder.encode(Base64.getEncoder().encodeToString(signature.sign()), "UTF-8"));
        JSONObject params = new JSONObject(true);
        params.put("orderId", order.getString("orderId"));
        params.put("body", body.toString());
        return params;
    }

    /** The caller's open state: an open card past its expiration date (yyyy-MM-dd, inclusive) has expired. */
    static String openState(JSONObject examType) {
        String state = examType.getString("openState") == null ? NOT_OPEN : examType.getString("openState");
        String expiration = examType.getString("expirationDate");
        if (OPEN.equals(state) && expiration != null
                && expiration.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
            return EXPIRED;
        }
        return state;
    }

    /** The lowest price among the type's activities (null when it has none). */
    private BigDecimal lowestPrice(JSONObject type) {
        BigDecimal lowest = null;
        for (Object item : server.list("studyCardActivities")) {
            JSONObject activity = (JSONObject) item;
            if (type.getString("cardTypeId").equals(activity.getString("cardTypeId"))) {
                BigDecimal price = activity.getBigDecimal("activityPrice");
                lowest = lowest == null || price.compareTo(lowest) < 0 ? price : lowest;
            }
        }
        return lowest;
    }

    /** How many users have the card of the exam type open now. */
    private int openedCount(String examTypeCode) {
        int count = 0;
        for (Object item : server.list("users")) {
            JSONObject examType = ((JSONObject) item).getJSONObject("userExamType");
            if (examType != null && examTypeCode.equals(examType.getString("examTypeCode")) && OPEN.equals(openState(examType))) {
                count++;
            }
        }
        return count;
    }

    private int paidOrders(String activityId) {
        int count = 0;
        for (Object item : server.list("orders")) {
            JSONObject order = (JSONObject) item;
            if (activityId.equals(order.getString("bizKey")) && PAID.equals(order.getString("payState"))) {
                count++;
            }
        }
        return count;
    }

    /** The caller's newest order of the card (paid or not), or null. */
    private JSONObject latestOrder(JSONObject user, JSONObject card) {
        JSONObject latest = null;
        for (Object item : server.list("orders")) {
            JSONObject order = (JSONObject) item;
            if (user.getString("accountId").equals(order.getString("accountId")) && card.getString("studyCardId").equals(order.getString("studyCardId"))
                    && (latest == null || order.getLongValue("createTime") >= latest.getLongValue("createTime"))) {
                latest = order;
            }
        }
        return latest;
    }

    private static JSONObject examTypeOf(JSONObject user) {
        JSONObject examType = user.getJSONObject("userExamType");
        if (examType == null) {
            throw new ApiError(StubServer.ERROR, "请先选择考试分类", null);
        }
        return examType;
    }
}
