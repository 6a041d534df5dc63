/*
 * Lets a result fragment receive the keyword submitted on the search screen.
 */
package com.xw.merchant.view.common;

import com.xw.base.KeepIntact;

public interface ISearchList extends KeepIntact {
    void setKey(String key);

}
