/*
 * One message found by a message search, with the keyword that found it (for highlighting).
 */
package com.fenvanor.chat.bean

import com.netease.nimlib.sdk.msg.model.IMMessage

class SearchMsgBean(val message: IMMessage?, val keyword: String)
