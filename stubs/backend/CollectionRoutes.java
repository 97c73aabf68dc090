package backend;

/** The backend stand-in's endpoints for collection and payment (issue 7). */
final class CollectionRoutes {

    private CollectionRoutes() {
    }

    static void install(Backend b) {
    }
}
