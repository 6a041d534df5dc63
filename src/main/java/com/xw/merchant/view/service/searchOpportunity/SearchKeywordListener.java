/*
 * Callback through which a search result view is handed a new keyword.
 */
package com.xw.merchant.view.service.searchOpportunity;

/**
 * 搜索结果页：关键字变化时按新关键字重新加载
 */
public interface SearchKeywordListener {
    void setKeyword(String keyword);
}
