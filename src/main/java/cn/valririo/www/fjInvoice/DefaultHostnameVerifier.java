/*
 * Hostname check for the certificate-based HTTPS request thread that defers entirely to the
 * platform's default HttpsURLConnection verifier, keeping a reference to the thread it was built
 * with.
 */
package cn.valririo.www.fjInvoice;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class DefaultHostnameVerifier implements HostnameVerifier {

    final VSDCApiProxy.HttpsRequestWithCertThread thread;

    DefaultHostnameVerifier(VSDCApiProxy.HttpsRequestWithCertThread thread) {
        this.thread = thread;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
