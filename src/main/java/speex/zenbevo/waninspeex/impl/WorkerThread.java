package speex.zenbevo.waninspeex.impl;

/**
 * 工作執行緒: calls its runnable's start() once, then run() over and over until 停止(), then stop(), all on
 * this thread. 停止() waits for it to end.
 */
public class WorkerThread extends Thread {
    public interface IThreadRunnable {
        void start();

        void run();

        void stop();
    }

    private final IThreadRunnable runnable;
    private volatile boolean running = false;

    public WorkerThread(IThreadRunnable runnable) {
        this.runnable = runnable;
    }

    public void 啟動() {
        running = true;
        start();
    }

    public void 停止() {
        running = false;
        try {
            join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void run() {
        runnable.start();
        while (running)
            runnable.run();
        runnable.stop();
    }
}
