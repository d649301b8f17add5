// Replacement for the RxHttp library's RxHttp entry point: makes form-POST requests against a base
// URL.
package rxhttp.wrapper.param;

public class RxHttp {

    /** Prefix of every request path; the app sets it from its setting. */
    public static String baseUrl = "";

    /** A form POST to baseUrl + path. */
    public static RxHttpFormParam postForm(String path) {
        // Always prefixes; RxHttp leaves absolute URLs as they are.
        return new RxHttpFormParam(baseUrl + path);
    }
}
