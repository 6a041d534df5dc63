/*
 * Lets recommendation beans report whether they are sample entries.
 */
package com.xw.merchant.protocolbean.recommendation;

import com.xw.fwcore.interfaces.IProtocolBean;

public interface IRecommendationExampleBean extends IProtocolBean{

	boolean isExample();
}
