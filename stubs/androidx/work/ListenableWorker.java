/*
 * Stand-in for androidx.work.ListenableWorker: androidx is not served here.
 * The base of Worker: the application context, the input data and the Result type.
 */
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {

    private final Context appContext;
    private final WorkerParameters workerParams;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext;
        this.workerParams = workerParams;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final Data getInputData() {
        return workerParams.inputData;
    }

    public static final class Result {
        private static final Result SUCCESS = new Result();
        private static final Result FAILURE = new Result();

        private Result() {
        }

        public static Result success() {
            return SUCCESS;
        }

        public static Result failure() {
            return FAILURE;
        }
    }
}
