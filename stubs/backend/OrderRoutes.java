package backend;

/** The backend stand-in's endpoints for orders, refunds and handover (issue 8). */
final class OrderRoutes {

    private OrderRoutes() {
    }

    static void install(Backend b) {
    }
}
