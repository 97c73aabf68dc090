package backend;

/** The backend stand-in's endpoints for finance, withdrawal, merchant info and account settings (issue 12). */
final class FinanceRoutes {

    private FinanceRoutes() {
    }

    static void install(Backend b) {
    }
}
