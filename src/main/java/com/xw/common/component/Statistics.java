/*
 * Counts events in memory and appends one tab-separated line per event, or per finished page
 * visit, to xw_statistics_<channel>.log. Page timing pairs onPageStart with onPageEnd by page
 * name. Until init sets the file, records go only to the debug log, and only when debug mode is
 * on.
 */
package com.xw.common.component;

import android.content.Context;

import com.xw.base.util.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 统计：记录事件与页面停留时长，逐条写入应用私有目录的统计文件（init 之后），调试模式下同时打印。
 * 每条一行：时间戳、类型（event/page）、名称与标签（页面为停留毫秒数）。
 */
public class Statistics {
    private final String channel;
    private final Map<String, Long> pageStarts = new HashMap<String, Long>();
    private final Map<String, Integer> eventCounts = new HashMap<String, Integer>();
    private File file;
    private boolean debugMode;

    /** @param channel 统计通道（文件名的一部分） */
    public Statistics(String channel) {
        this.channel = channel;
    }

    public void init(Context context) {
        // A channel of "main", for example, gives xw_statistics_main.log.
        file = new File(context.getFilesDir(), "xw_statistics_" + channel + ".log");
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** 事件：编号与标签 */
    public synchronized void onEvent(Context context, String eventId, String label) {
        String key = eventId + "/" + label;
        Integer count = eventCounts.get(key);
        // Counts live only in memory, keyed by eventId + "/" + label. Two calls with ("share",
        // "wx") leave a count of 2 under "share/wx".
        eventCounts.put(key, count == null ? 1 : count + 1);
        record("event", eventId, label);
    }

    /** 某事件（编号与标签）记录过的次数 */
    public synchronized int getEventCount(String eventId, String label) {
        Integer count = eventCounts.get(eventId + "/" + label);
        return count == null ? 0 : count;
    }

    public synchronized void onPageStart(Context context, String pageName) {
        // A second start for the same page before its end replaces the first start time.
        pageStarts.put(pageName, System.currentTimeMillis());
    }

    /** 页面结束：记录自 onPageStart 起的停留时长 */
    public synchronized void onPageEnd(Context context, String pageName) {
        // remove makes each start usable once, so an end without a start records nothing. A start
        // at 1000 and an end at 4500 write 3500 as the label.
        Long start = pageStarts.remove(pageName);
        if (start != null) {
            record("page", pageName, String.valueOf(System.currentTimeMillis() - start));
        }
    }

    private void record(String type, String name, String label) {
        String line = System.currentTimeMillis() + "\t" + type + "\t" + name + "\t" + label;
        if (debugMode) {
            Logger.debug("Statistics", channel + ":" + line);
        }
        if (file == null) {
            return;
        }
        try {
            FileWriter writer = new FileWriter(file, true);
            try {
                writer.write(line + "\n");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            // A failed write is logged and the line is lost; the in-memory count was already
            // updated.
            Logger.logException(e);
        }
    }
}
