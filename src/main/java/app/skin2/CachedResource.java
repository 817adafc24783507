package app.skin2;

/**
 * A resource id found by name, with where it came from: 2 the skin package, 1 the application.
 */
public final class CachedResource {
    public final int id;
    public final int source;

    public CachedResource(int id, int source) {
        this.id = id;
        this.source = source;
    }
}
