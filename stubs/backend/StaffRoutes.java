package backend;

/** The backend stand-in's endpoints for staff, groups, stores and terminals (issue 9). */
final class StaffRoutes {

    private StaffRoutes() {
    }

    static void install(Backend b) {
    }
}
