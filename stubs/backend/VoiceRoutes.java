package backend;

/** The backend stand-in's endpoints for voice broadcast and push (issue 14). */
final class VoiceRoutes {

    private VoiceRoutes() {
    }

    static void install(Backend b) {
    }
}
