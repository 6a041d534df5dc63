/*
 * Turns an EditText into a styled editor whose content round-trips as HTML. A TextWatcher styles
 * each inserted range through applyStyle with the current bold and fontColor settings, and setBold
 * and setFontColor also restyle the current selection. The settingText flag is raised around every
 * change the class makes itself, so that text skips the styling. setRichText parses HTML with a
 * placeholder drawable per img tag and downloads each image on its own thread. Each bitmap is then
 * swapped in on the main thread through mainHandler, which also keeps the progress count and makes
 * the final success or failure callback.
 */
package com.xw.common.widget.richedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图文编辑框：可设粗体、文字颜色（作用于选中文字和此后输入的文字），可插入图片；
 * 内容以 HTML 读写（getRichText / setRichText），setRichText 时下载其中的图片并通知监听者进度和结果。
 */
public class RichEditText extends EditText {

    /**
     * Download threads hand results to the main looper here, so UI updates and the shared counters
     * in setRichText all run on one thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RichEditTextListener listener;
    private boolean bold;
    private int fontColor = 0xff424242;
    /**
     * True while the class edits the text itself; the TextWatcher then leaves those characters
     * unstyled.
     */
    private boolean settingText;

    public RichEditText(Context context) {
        this(context, null);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted; a pure deletion has count 0 and
                // is skipped, so only new text takes the current bold and color.
                if (!settingText && count > 0) {
                    applyStyle(getText(), start, start + count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setRichEditTextListener(RichEditTextListener listener) {
        this.listener = listener;
    }

    /** 此后输入的文字（及当前选中的文字）是否粗体 */
    public void setBold(boolean bold) {
        this.bold = bold;
        applyToSelection();
    }

    /** 此后输入的文字（及当前选中的文字）的颜色 */
    public void setFontColor(int color) {
        this.fontColor = color;
        applyToSelection();
    }

    private void applyToSelection() {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // A collapsed cursor (end == start) or no selection (-1) restyles nothing; the settings
        // then apply only to later typing.
        if (start >= 0 && end > start) {
            applyStyle(getText(), start, end);
        }
    }

    private void applyStyle(Spannable text, int start, int end) {
        // Only color spans lying wholly inside the range are dropped; one reaching past either end
        // stays, and the new span is laid over it.
        for (ColorSpan old : text.getSpans(start, end, ColorSpan.class)) {
            if (text.getSpanStart(old) >= start && text.getSpanEnd(old) <= end) {
                text.removeSpan(old);
            }
        }
        // Bold spans touching the range are cut, and the parts outside it are kept with their old
        // flags. Example: bold over 0–10 and range 3–5 leave bold on 0–3 and 5–10, and 3–5 is bold
        // again only if bold is true, so turning bold off un-bolds the selection.
        for (BoldSpan old : text.getSpans(start, end, BoldSpan.class)) {
            int oldStart = text.getSpanStart(old);
            int oldEnd = text.getSpanEnd(old);
            int oldFlags = text.getSpanFlags(old);
            text.removeSpan(old);
            if (oldStart < start) {
                text.setSpan(new BoldSpan(), oldStart, start, oldFlags);
            }
            if (oldEnd > end) {
                text.setSpan(new BoldSpan(), end, oldEnd, oldFlags);
            }
        }
        // Exclusive on both ends, so text typed at either edge does not stretch this span; it gets
        // its own spans from the TextWatcher.
        text.setSpan(new ColorSpan(fontColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            text.setSpan(new BoldSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** 在光标处插入图片；url 为图片的网络地址，写入 HTML 的 img 标签 */
    public void insertImage(Bitmap bitmap, String url) {
        if (bitmap == null) {
            return;
        }
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        fitWidth(drawable, bitmap.getWidth(), bitmap.getHeight());
        // One object replacement character carries the ImageSpan, whose source is the url that
        // Html.toHtml writes as the img src.
        SpannableString image = new SpannableString("\uFFFC");
        image.setSpan(new ImageSpan(drawable, url), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = Math.max(getSelectionStart(), 0);
        // Inserts newline, image character and newline, three characters in all, so the image sits
        // on its own line and the cursor ends at start + 3; with no cursor, start falls back from
        // -1 to 0.
        settingText = true;
        getText().insert(start, "\n");
        getText().insert(start + 1, image);
        getText().insert(start + 2, "\n");
        settingText = false;
        setSelection(start + 3);
    }

    private void fitWidth(Drawable drawable, int w, int h) {
        // Available width is the view width minus horizontal padding; before the first layout this
        // is 0 or less, so the screen width is used.
        int max = getWidth() - getPaddingLeft() - getPaddingRight();
        if (max <= 0) {
            max = getResources().getDisplayMetrics().widthPixels;
        }
        int width = Math.min(w, max);
        // Height scales by the width ratio: a 2000×1000 bitmap with 1000 px available becomes
        // 1000×500, while a narrower bitmap keeps its size. A zero width leaves the height as
        // given.
        int height = w > 0 ? h * width / w : h;
        drawable.setBounds(0, 0, width, height);
    }

    /** 内容的 HTML */
    public String getRichText() {
        return Html.toHtml(getText());
    }

    /** 显示 HTML 内容并下载其中的图片；全部完成后 onLoadSuccess，有图片下载失败时 onLoadFailed */
    public void setRichText(String html) {
        // Null or empty HTML clears the text and reports success at once, with no progress call.
        if (TextUtils.isEmpty(html)) {
            setText("");
            if (listener != null) {
                listener.onLoadSuccess();
            }
            return;
        }
        final java.util.List<String> sources = new java.util.ArrayList<String>();
        final java.util.List<LevelListDrawable> holders = new java.util.ArrayList<LevelListDrawable>();
        // The getter runs once per img tag and returns a 1×1 transparent LevelListDrawable at
        // level 0. Source and holder are stored at the same index, so download i later fills
        // holder i.
        Spanned spanned = Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                LevelListDrawable holder = new LevelListDrawable();
                holder.addLevel(0, 0, new ColorDrawable(0x00000000));
                holder.setBounds(0, 0, 1, 1);
                sources.add(source);
                holders.add(holder);
                return holder;
            }
        }, null);
        settingText = true;
        setText(spanned);
        settingText = false;
        if (sources.isEmpty()) {
            if (listener != null) {
                listener.onLoadSuccess();
            }
            return;
        }
        final int total = sources.size();
        // One-element arrays let the inner classes change the counters; only runnables posted to
        // mainHandler touch them, so every change happens on the main thread.
        final int[] done = {0};
        final boolean[] failed = {false};
        for (int i = 0; i < total; i++) {
            final String source = sources.get(i);
            final LevelListDrawable holder = holders.get(i);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = download(source);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                Drawable d = new BitmapDrawable(getResources(), bitmap);
                                // The bitmap becomes level 1 of the holder already in the text,
                                // and fitWidth gives the holder its real bounds.
                                holder.addLevel(1, 1, d);
                                fitWidth(holder, bitmap.getWidth(), bitmap.getHeight());
                                holder.setLevel(1);
                                settingText = true;
                                // Setting the same text again makes the editor lay it out anew, so
                                // the image span takes its new size.
                                setText(getText());
                                settingText = false;
                            } else {
                                failed[0] = true;
                            }
                            // Every image counts toward done, loaded or not. After the last one,
                            // onLoadFailed fires if any image failed, otherwise onLoadSuccess;
                            // with no listener the count still advances.
                            done[0]++;
                            if (listener != null) {
                                listener.onLoadProgress(done[0], total);
                                if (done[0] == total) {
                                    if (failed[0]) {
                                        listener.onLoadFailed();
                                    } else {
                                        listener.onLoadSuccess();
                                    }
                                }
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Returns the decoded bitmap or null. Any exception, including a 15 s connect or read timeout,
     * and data BitmapFactory cannot decode all give null, which setRichText counts as a failure.
     */
    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
