package com.pelroria.app_library.constants;

import com.pelroria.app_library.R;
import com.pelroria.app_library.ui.LibraryApplication;

/**
 * Web page addresses; the server root is the string resource server_root_url.
 */
public class UrlConstant {
    /**
     * 服务器根地址
     */
    public static final String ROOT_URL = LibraryApplication.getInstance().getString(R.string.server_root_url);
    /**
     * H5页面根地址
     */
    public static final String WAP_ROOT_URL = ROOT_URL + "wap/";
    /**
     * 服务协议
     */
    public static final String SERVICE_AGREEMENT_PAGE_URL = WAP_ROOT_URL + "service_agreement.html";
    /**
     * 隐私政策
     */
    public static final String PRIVACY_AGREEMENT_PAGE_URL = WAP_ROOT_URL + "privacy_agreement.html";
    /**
     * 常见问题
     */
    public static final String FAQ_WEB_URL = WAP_ROOT_URL + "faq.html";
    /**
     * 真题考试结果
     */
    public static final String EXAM_RESULT_PAGE_URL = WAP_ROOT_URL + "exam_result.html";
}
