package com.ixrelin.fr.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background tasks on fixed pools of two threads, one pool per level key, created lazily on
 * first use and kept in a shared map. Callers submit through add and release threads through
 * shutdown.
 */
public class ThreadPoolUtil {

    private ThreadPoolUtil() {
    }

    private static final int POOL_SIZE = 2;  //默认单个线程池的大小为2
    private static ConcurrentHashMap<Integer, ExecutorService> threadPools = new ConcurrentHashMap<Integer, ExecutorService>();
    public final static Integer LEVEL_NOMARL = 0;
    public final static Integer LEVEL_IMAGE_DOWNLOAD = 1;
    public final static Integer LEVEL_SQL_BATCH_UPDATE = 2;


    public static void add(Runnable runnable) {
        add(LEVEL_NOMARL, runnable);
    }

    /**
     * Synchronized so that two threads adding to a new level cannot each create a pool for it;
     * exceptions from submit are caught and only printed.
     */
    public static synchronized void add(Integer level, Runnable runnable) {
        try {
            ExecutorService pool = threadPools.get(level);
            if (pool == null) {
                pool = Executors.newFixedThreadPool(POOL_SIZE);
                threadPools.put(level, pool);
            }
            pool.submit(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A shut-down pool stays in the map, so later adds for that level are rejected by it instead
     * of getting a new pool.
     */
    public static void shutdown(Integer level) {
        ExecutorService pool = threadPools.get(level);
        if (pool != null) {
            pool.shutdown();
        }
    }

    public static void shutdown() {
        for (Map.Entry<Integer, ExecutorService> entry : threadPools.entrySet()) {
            entry.getValue().shutdown();
        }
    }

}
