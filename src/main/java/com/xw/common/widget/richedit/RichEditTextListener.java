package com.xw.common.widget.richedit;

/**
 * 富文本加载（含其中图片的下载）的监听。
 * 进度以 onLoadProgress 或 onProgress 接收，前者默认转给后者，实现其中任意一个即可。
 */
public interface RichEditTextListener {

    /** @param loaded 已下载的图片数 @param total 图片总数 */
    void onLoadProgress(int loaded, int total);

    void onLoadSuccess();

    void onLoadFailed();
}
