package backend;

/** The backend stand-in's endpoints for HuaBei, WaiMai, Sunfood, smart business and the remaining screens (issue 15). */
final class MiscRoutes {

    private MiscRoutes() {
    }

    static void install(Backend b) {
    }
}
