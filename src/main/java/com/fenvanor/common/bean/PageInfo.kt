/*
 * Mutable paging cursor: increment advances one page and resetPage returns to page 1.
 */
package com.fenvanor.common.bean

data class PageInfo(var page:Int = 1, var pageSize:Int = 20){
    fun increment(){
        page+=1
    }
    fun resetPage(){
        page = 1
    }
}
