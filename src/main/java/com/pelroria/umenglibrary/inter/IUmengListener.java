package com.pelroria.umenglibrary.inter;

/**
 * UMeng分享登录回调监听器，可用于扩展用于需要额外操作数据
 */
public interface IUmengListener {

}
