package unnamed;

/**
 * Source of a value of type T; release ends its use.
 */
public interface DataSource2<T> {

    /** Scheme: HTTP */
    String HTTP_SCHEME = "http";

    /** Scheme: HTTPS */
    String HTTPS_SCHEME = "https";

    /** Scheme: file (local) */
    String FILE_SCHEME = "file";


    T data();

    void release();
}
