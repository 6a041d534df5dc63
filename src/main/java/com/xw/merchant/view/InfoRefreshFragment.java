/*
 * Adds nothing. It fixes the parent's item type to InfoItem.
 */
package com.xw.merchant.view;

import com.xw.fwcore.model.InfoItem;

public abstract class InfoRefreshFragment extends BaseExRefreshableFragment<InfoItem>{    
    
    
}
