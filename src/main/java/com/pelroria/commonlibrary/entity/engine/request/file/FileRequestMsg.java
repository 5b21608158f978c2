package com.pelroria.commonlibrary.entity.engine.request.file;

import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;

/**
 * A file request of a RequestMsg (RequestMsg.fileRequest); the engine runs none yet.
 */
public class FileRequestMsg extends BaseRequestMsg {
}
