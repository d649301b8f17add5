// Replacement for the RxHttp library's RxHttp entry point: makes form-POST requests against a base
// URL.
package l.f.i;

public class q {

    /** Prefix of every request path; the app sets it from its setting. */
    public static String baseUrl = "";

    /** A form POST to baseUrl + path. */
    public static s o(String path) {
        return new s(baseUrl + path);
    }
}
