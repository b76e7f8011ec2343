package com.mobile.base.data.protocol

/** The server's envelope: the payload stands under "result". */
class BaseResp<T>(val result: T?)
