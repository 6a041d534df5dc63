/*
 * Adds no members to EditInfoFragment.
 */
package com.xw.merchant.view;

public abstract class MEditInfoFragment extends EditInfoFragment{
	
}
