/*
 * Result callback: one method receives a string on success, and the other signals failure with no
 * data.
 */
package unnamed;

public interface HttpDnsCallback {
    void httpDNSDataSuccess(String str);

    void httpDNSDataFail();
}
