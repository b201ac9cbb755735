/*
 * The answer of a message search for keyword: the messages found, or null when none matched.
 */
package com.fenvanor.chat.bean

class SearchResult(val keyword: String, val data: List<SearchMsgBean>?)
