/*
 * Plain mutable static fields shared across the app, with no synchronization and no defaults.
 */
package com.xw.common.config;

/**
 * 运行期设置：设置值（AppConfig.getSettingsValue()）与照片、图片的存放目录（AppInitializer 设置）
 */
public class SettingsHolder {
    public static String settingsValue;
    /** 拍照存放目录 */
    public static String photoDir;
    /** 裁剪等处理后的图片存放目录 */
    public static String imageDir;
}
