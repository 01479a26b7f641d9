package mall.orange.ui.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *    desc   : 后台任务线程池
 */
public final class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    /** 守护线程：不拦着进程退出 */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), runnable -> {
                Thread thread = new Thread(runnable, "ThreadPoolManager");
                thread.setDaemon(true);
                return thread;
            });

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
