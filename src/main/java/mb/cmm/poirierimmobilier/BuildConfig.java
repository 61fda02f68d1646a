package mb.cmm.poirierimmobilier;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
