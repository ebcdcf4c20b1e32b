// Stand-in for the SayPromo SDK (the product's own promo SDK, always a stand-in): only its version name.
package pellevan.saypromo;

public final class SayPromo {
    public static final class Version {
        public static final String name = "0.0.0-stub";
    }
}
