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
    private static volatile boolean Og;

    /**
     * 冷却时间，也就是流量限制下反应时长
     */
    private static volatile long KZx;

    /**
     * 单例实例
     */
    private static volatile pA pA_4;

    /**
     * 记录请求的队列
     */
    private final Queue<pA_2> ZZv = new LinkedList<>();

    /**
     * Created lazily on the first delay request and bound to the main looper, so limit resets
     * always run on the main thread, whichever thread asked for them.
     */
    private Handler ML;

    /**
     * 频率限制配置
     */
    private final JG JG = aBv.ZZv();

    /**
     * 请求记录内部类。存储请求的时间，以及请求资源的key
     */
    private static class pA_2 {
        private final long pA;
        private final String Og;

        private pA_2(long timestamp, String key) {
            this.pA = timestamp;
            this.Og = key;
        }
    }

    /**
     * 获取单例
     * @return 当前类实例
     */
    public static pA pA() {
        // Double-checked locking; the field is volatile, so a second thread never sees a partly
        // built instance.
        if (pA_4 == null) {
            synchronized (pA.class) {
                if (pA_4 == null) {
                    pA_4 = new pA();
                }
            }
        }
        return pA_4;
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
    private boolean Og(String key) {
        // Same monitor as the synchronized methods, so the queue is only read or changed under one
        // lock.
        synchronized (this) {
            long currentTime = System.currentTimeMillis();
            // Limits are re-read on every call rather than cached.
            int maxRequests = JG.WQf();
            long interval = JG.BF();
            // With an empty queue the request is always recorded and allowed.
            if (ZZv.size() <= 0) {
                ZZv.offer(new pA_2(currentTime, key));
                return false;
            } else if (ZZv.size() >= maxRequests) {
                // abs keeps the elapsed time positive if the system clock moves backwards.
                long timeElapsed = Math.abs(currentTime - ZZv.peek().pA);
                if (timeElapsed <= interval) {
                    // A limited request is not recorded; only the remaining wait is stored for the
                    // reset.
                    Og(interval - timeElapsed);
                    return true;
                } else {
                    // Exactly one record is evicted per allowed request, so a full queue stays at
                    // its size.
                    ZZv.poll();
                    ZZv.offer(new pA_2(currentTime, key));
                    return false;
                }
            } else {
                ZZv.offer(new pA_2(currentTime, key));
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
        // Og(key) stores the cooldown before returning true, so the reset scheduled next uses this
        // call's remaining wait. Each limited call posts its own reset.
        if(Og(key)) {
            pA(true);
            pA(KZx);
        } else {
            pA(false);
        }
        return Og;
    }

    /**
     * 在指定的延迟后重置限制。
     *
     * @param delayMillis 延迟时间（毫秒）
     */
    private synchronized void pA(long delayMillis) {
        if (ML == null) {
            ML = new Handler(Looper.getMainLooper());
        }
        ML.postDelayed(new Runnable() {
            @Override
            public void run() {
                pA(false);
            }
        }, delayMillis);
    }

    /**
     * 设置是否受限状态
     *
     * @param limited 是否受限
     */
    private synchronized void pA(boolean limited) {
        Og = limited;
    }

    /**
     * 获取是否受限状态
     *
     * @return 是否受限
     */
    public synchronized boolean Og() {
        return Og;
    }

    /**
     * 设置冷却时间
     *
     * @param cooldownMillis 冷却时间（毫秒）
     */
    private synchronized void Og(long cooldownMillis) {
        KZx = cooldownMillis;
    }

    /**
     * @return 请求队列中出现最多的key
     */
    public synchronized String KZx() {
        HashMap<String, Integer> countMap = new HashMap<>();
        for (pA_2 record: ZZv) {
            if (countMap.containsKey(record.Og)) {
                countMap.put(record.Og, countMap.get(record.Og) + 1);
            } else {
                countMap.put(record.Og, 1);
            }
        }
        String key = "";
        // This is Integer.MIN_VALUE, so the first counted key always replaces the start value. An
        // empty queue returns the initial key. On a tie the key HashMap iterates first wins.
        int value = 0x80000000;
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
