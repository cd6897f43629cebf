/* Stand-in for the platform's URL service; the domain comes from the setting mal.domainUrl. */
package kd.bos.url;

public class UrlService {
    public static String getDomainContextUrl() {
        return System.getProperty("mal.domainUrl", "http://localhost:8080/ierp");
    }

    public static String getImageFullUrl(String path) {
        return getDomainContextUrl() + "/attachment/download.do?path=" + path;
    }
}
