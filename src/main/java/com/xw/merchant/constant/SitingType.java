/*
 * Two recommendation categories with no attached codes beyond their ordinals.
 */
package com.xw.merchant.constant;

/**
 * 推荐的类别：找店（选址）或转店
 */
public enum SitingType {
    FindShop,
    TransferShop
}
