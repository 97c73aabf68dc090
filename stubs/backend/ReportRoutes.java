package backend;

/** The backend stand-in's endpoints for reports (issue 13). */
final class ReportRoutes {

    private ReportRoutes() {
    }

    static void install(Backend b) {
    }
}
