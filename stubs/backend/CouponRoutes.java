package backend;

/** The backend stand-in's endpoints for coupons, write-off and franchisee coupons (issue 10). */
final class CouponRoutes {

    private CouponRoutes() {
    }

    static void install(Backend b) {
    }
}
