/*
 * Throttles requests with one sliding window for the whole process: each call to pA(key)
 * timestamps the request into a FIFO queue and reports whether it was limited. Once the queue
 * holds as many records as settings.WQf() returns, a new request passes only if the oldest record
 * is older than the settings.BF() interval. Otherwise the request is rejected, the rest of the
 * window is stored as the cooldown, and a main-thread Handler clears the limited flag after that
 * delay. Og() reads the flag, and KZx() reports the most frequent key among recorded requests.
 */
package com.bytedance.sdk.openadsdk.core.SD;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.aBv;
import com.bytedance.sdk.openadsdk.core.settings.JG;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 请求节流器
 * 如果请求的频率超过限定值，进行节流
 */
public class pA {

    /**
     * 请求限制
     */
    private static volatile boolean limited;

    /**
     * 冷却时间，也就是流量限制下反应时长
     */
    private static volatile long cooldownMillis;

    /**
     * 单例实例
     */
    private static volatile pA instance;

    /**
     * 记录请求的队列
     */
    private final Queue<RequestRecord> requests = new LinkedList<>();

    private Handler handler;

    /**
     * 频率限制配置
     */
    private final JG settings = aBv.ZZv();

    /**
     * 请求记录内部类。存储请求的时间，以及请求资源的key
     */
    private static class RequestRecord {
        private final long timestamp;
        private final String key;

        private RequestRecord(long timestamp, String key) {
            this.timestamp = timestamp;
            this.key = key;
        }
    }

    /**
     * 获取单例
     * @return 当前类实例
     */
    public static pA pA() {
        // Double-checked locking: instance is volatile, so a thread that skips the lock sees a
        // fully built object.
        if (instance == null) {
            synchronized (pA.class) {
                if (instance == null) {
                    instance = new pA();
                }
            }
        }
        return instance;
    }

    /**
     * 私有构造
     */
    private pA() {
    }

    /**
     * 检查并记录操作
     *
     * @return 操作是否受限
     */
    private boolean checkAndRecord(String key) {
        synchronized (this) {
            long currentTime = System.currentTimeMillis();
            int maxRequests = settings.WQf();
            long interval = settings.BF();
            // The first request is always recorded and allowed, whatever the limit.
            if (requests.size() <= 0) {
                requests.offer(new RequestRecord(currentTime, key));
                return false;
            } else if (requests.size() >= maxRequests) {
                long timeElapsed = Math.abs(currentTime - requests.peek().timestamp);
                if (timeElapsed <= interval) {
                    setCooldown(interval - timeElapsed);
                    // Rejected requests are not queued, so they never extend the window.
                    return true;
                } else {
                    requests.poll();
                    requests.offer(new RequestRecord(currentTime, key));
                    return false;
                }
            } else {
                requests.offer(new RequestRecord(currentTime, key));
                return false;
            }
        }
    }

    /**
     * 尝试执行操作
     *
     * @return 是否受限
     */
    public synchronized boolean pA(String key) {
        // checkAndRecord(key) stores the cooldown before returning true, so the reset scheduled next
        // uses this call's remaining wait. Each limited call posts its own reset.
        if(checkAndRecord(key)) {
            setLimited(true);
            resetLimitAfter(cooldownMillis);
        } else {
            setLimited(false);
        }
        // setLimited and the posted reset lock this same instance, so the reset cannot change the
        // flag between the set above and this read.
        return limited;
    }

    /**
     * 在指定的延迟后重置限制。
     *
     * @param delayMillis 延迟时间（毫秒）
     */
    private synchronized void resetLimitAfter(long delayMillis) {
        // Created on the first limited call and bound to the main looper, so every reset runs on
        // the main thread whichever thread called pA(key).
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setLimited(false);
            }
        }, delayMillis);
    }

    /**
     * 设置是否受限状态
     *
     * @param limited 是否受限
     */
    private synchronized void setLimited(boolean limited) {
        pA.limited = limited;
    }

    /**
     * 获取是否受限状态
     *
     * @return 是否受限
     */
    public synchronized boolean Og() {
        // Stays true after a limited call until a posted reset runs, even if no further requests
        // arrive.
        return limited;
    }

    /**
     * 设置冷却时间
     *
     * @param cooldownMillis 冷却时间（毫秒）
     */
    private synchronized void setCooldown(long cooldownMillis) {
        pA.cooldownMillis = cooldownMillis;
    }

    /**
     * @return 请求队列中出现最多的key
     */
    public synchronized String KZx() {
        HashMap<String, Integer> countMap = new HashMap<>();
        for (RequestRecord record: requests) {
            if (countMap.containsKey(record.key)) {
                countMap.put(record.key, countMap.get(record.key) + 1);
            } else {
                countMap.put(record.key, 1);
            }
        }
        String key = "";
        // The first counted key always replaces the start value. An empty queue returns the initial
        // key. On a tie the key HashMap iterates first wins.
        int value = Integer.MIN_VALUE;
        for (String mapKey: countMap.keySet()) {
            int mapValue = countMap.get(mapKey);
            if (value < mapValue) {
                key = mapKey;
                value = mapValue;
            }
        }
        return key;
    }
}
