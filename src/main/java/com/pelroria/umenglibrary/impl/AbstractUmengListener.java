package com.pelroria.umenglibrary.impl;

import com.pelroria.umenglibrary.inter.IUmengListener;

/**
 * UMeng分享登录回调监听器，可用于扩展用于需要额外操作数据
 */
public class AbstractUmengListener implements IUmengListener {

}
