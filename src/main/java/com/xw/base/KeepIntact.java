package com.xw.base;

/**
 * 保证东西完整性，proguard不混淆
 */
public interface KeepIntact {

}
