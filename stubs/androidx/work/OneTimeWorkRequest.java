/*
 * Stand-in for androidx.work.OneTimeWorkRequest: androidx is not served here.
 * Names the Worker class to run once and its input data.
 */
package androidx.work;

public final class OneTimeWorkRequest {

    final Class<? extends ListenableWorker> workerClass;
    final Data inputData;

    private OneTimeWorkRequest(Class<? extends ListenableWorker> workerClass, Data inputData) {
        this.workerClass = workerClass;
        this.inputData = inputData;
    }

    public static final class Builder {
        private final Class<? extends ListenableWorker> workerClass;
        private Data inputData = Data.EMPTY;

        public Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
        }

        public Builder setInputData(Data inputData) {
            this.inputData = inputData;
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(workerClass, inputData);
        }
    }
}
