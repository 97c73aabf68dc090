package backend;

/** The backend stand-in's endpoints for members, member cards, frequency cards and customers (issue 11). */
final class MemberRoutes {

    private MemberRoutes() {
    }

    static void install(Backend b) {
    }
}
